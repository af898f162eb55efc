/*
 * Binds product items into list rows whose product image is forced into a square sized from the
 * screen width. Each row shows the video time text, a brand and a name each cut to 9 characters
 * when they are 10 or longer, a price, the origin country name and the country image. The product
 * image is loaded through ImageLoader and the country image through Glide. Row clicks go to the
 * listener given at construction, along with the bound position.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.base.BaseRecycleAdapter;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.utils.ImageLoader;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.bean.CommodityBean;

import java.util.List;

/**
 * @desc 商品适配器
 */

public class ComodityAdapter extends BaseRecycleAdapter<CommodityBean.DataBean.ListBean> {

    /**
     * Called on every row tap without a null check, so a non-null listener is needed for taps to
     * work.
     */
    private OnItemClickListener onItemClickListener;

    public ComodityAdapter(Context context, List<CommodityBean.DataBean.ListBean> datas, OnItemClickListener onItemClickListener) {
        super(context, datas);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_fg_goods;
    }

    @Override
    public void initViewAndData(BaseRecycleViewHolder holder, CommodityBean.DataBean.ListBean listBean, final int pos) {
        // The side is half of the screen width less 60dp. On a 1080px screen where dp2px(60)
        // returns 180, this gives (1080 - 180) / 2 = 450px.
        int width = (UIUtil.getScreenWidth() - UIUtil.dp2px(60)) / 2;
        ImageView item_fg_home_goods_img = (ImageView) holder.getView(R.id.item_fg_home_goods_img);
        TextView item_fg_home_goods_title = (TextView) holder.getView(R.id.item_fg_home_goods_title);
        TextView item_fg_home_goods_details = (TextView) holder.getView(R.id.item_fg_home_goods_details);
        TextView item_fg_home_goods_money = (TextView) holder.getView(R.id.item_fg_home_goods_money);
        TextView txt_video_fg_home_special = (TextView) holder.getView(R.id.txt_video_fg_home_special);
        //原产国
        TextView txtCountry = (TextView) holder.getView(R.id.txt_country_item_fg_home_goods);
        ImageView ivCountry = (ImageView) holder.getView(R.id.iv_country_item_fg_home_goods);

        // These fresh RelativeLayout params give a width×width square and replace any layout rules
        // the image had from XML.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
        item_fg_home_goods_img.setLayoutParams(lp);

        txt_video_fg_home_special.setText(listBean.getVideo_time());
        ImageLoader.loadImage(mContext, item_fg_home_goods_img, listBean.getImg(), null);
        // Brands of 10 or more characters show only their first 9, so a 12-character brand shows
        // 9; unlike the cart adapters, no trim is applied.
        item_fg_home_goods_title.setText(listBean.getBrand_name().length() >= 10 ? listBean.getBrand_name().substring(0, 9) : listBean.getBrand_name());
        item_fg_home_goods_details.setText(listBean.getName().length() >= 10 ? listBean.getName().substring(0, 9) : listBean.getName());
        item_fg_home_goods_money.setText("¥  " + listBean.getSell_price());
        txtCountry.setText(listBean.getName_chinese());
        // The country image is loaded again on every bind, so a recycled row picks up the current
        // item's image.
        Glide.with(mContext).load(listBean.getCountry_img()).into(ivCountry);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is the position captured at bind time, passed with itemView so that the
                // listener knows which product was tapped.
                onItemClickListener.itemClick(holder, holder.itemView, pos);
            }
        });

    }
}
