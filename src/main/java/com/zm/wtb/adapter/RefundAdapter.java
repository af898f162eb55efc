/*
 * Shows the goods of an order being refunded in a recycler list: image, quantity, a name and type
 * read from each item's goods_array JSON, and the real price. A row tap is forwarded to the
 * listener with its holder and position.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.base.BaseRecycleAdapter;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.bean.Refund;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款adapter
 */
public class RefundAdapter extends BaseRecycleAdapter<Refund.DataBean> {

    private OnItemClickListener onItemClickListener;

    public RefundAdapter(Context context, List<Refund.DataBean> datas, OnItemClickListener onItemClickListener) {
        super(context, datas);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_act_refund;
    }

    @Override
    public void initViewAndData(final BaseRecycleViewHolder holder, final Refund.DataBean listBean, final int pos) {
        ImageView ivImg = (ImageView) holder.getView(R.id.iv_food_img);
        TextView txtFoodName = (TextView) holder.getView(R.id.txt_food_name);
        TextView txtFoodCount = (TextView) holder.getView(R.id.txt_food_count);
        TextView txtFoodType = (TextView) holder.getView(R.id.txt_food_type);
        TextView txtFoodPrice = (TextView) holder.getView(R.id.txt_food_price);
        ImageLoader.loadImage(mContext, ivImg, listBean.getImg(), "");
        // Quantity is shown after a lowercase "x", for example "x3".
        txtFoodCount.setText("x" + listBean.getGoods_nums());
        try {
            // A name longer than 14 trimmed characters is cut, so 15 characters become the first
            // 14 and 14 show whole. optString yields an empty string for a missing key, so only
            // malformed JSON reaches the catch, which skips name, type and price for that row.
            JSONObject jsonObject = new JSONObject(listBean.getGoods_array());
            txtFoodName.setText(jsonObject.optString("name").trim().length() >= 15 ?
                    jsonObject.optString("name").trim().substring(0, 14) : jsonObject.optString("name").trim());
            txtFoodType.setText(jsonObject.optString("value"));
            txtFoodPrice.setText("¥" + listBean.getReal_price());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener must be non-null, and pos is the position at binding time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.itemClick(holder, holder.itemView, pos);
            }
        });

    }
}
