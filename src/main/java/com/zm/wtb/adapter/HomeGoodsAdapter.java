/*
 * Fills each cell of the home goods grid with the goods picture, its name and its sell price,
 * using one shared layout.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.bean.HomeGoods;

import java.util.List;

/**
 * 首页商品grid: image, name and price of each goods.
 */
public class HomeGoodsAdapter extends BaseListAdapter<HomeGoods.DataBean.ListBean> {

    public HomeGoodsAdapter(Context context, List<HomeGoods.DataBean.ListBean> data) {
        super(context, data);
    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_fg_home_goods;
    }

    @Override
    public void initChildViews(ViewHolder holder, int position) {
        ImageView img = holder.getView(R.id.img_item_fg_home_goods);
        TextView name = holder.getView(R.id.txt_name_item_fg_home_goods);
        TextView money = holder.getView(R.id.txt_money_item_fg_home_goods);
        // The bean is looked up once and reused for all three fields.
        HomeGoods.DataBean.ListBean listBean = mData.get(position);
        // The image is requested on every bind, so a recycled cell is given the new goods'
        // picture.
        ImageLoader.loadImage(mContext, img, listBean.getImg(), null);
        name.setText(listBean.getName());
        // The price is shown after a yuan sign exactly as the bean returns it; for example 12.5
        // becomes ¥12.5, with no rounding or formatting here.
        money.setText("¥" + listBean.getSell_price());
    }
}
