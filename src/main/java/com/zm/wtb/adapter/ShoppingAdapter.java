/*
 * Recycler adapter for shopping entries on the shop item layout. The base recycle adapter asks
 * getLayoutId which layout to inflate and calls initViewAndData for every bound row with that
 * row's bean and position.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.base.BaseRecycleAdapter;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.zm.wtb.R;
import com.zm.wtb.bean.Shopping;

import java.util.List;

public class ShoppingAdapter extends BaseRecycleAdapter<Shopping.DataBean> {
    /**
     * Click callback handed in by whoever creates the adapter, kept for the adapter's lifetime.
     */
    private OnItemClickListener onItemClickListener;

    public ShoppingAdapter(Context context, List<Shopping.DataBean> datas, OnItemClickListener onItemClickListener) {
        super(context, datas);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_fg_shop;
    }

    @Override
    public void initViewAndData(BaseRecycleViewHolder holder, Shopping.DataBean dataBean, int pos) {
        TextView txtStore = holder.getView(R.id.item_fg_shop_store);
        ImageView ivImage = holder.getView(R.id.item_fg_shop_image);
        TextView txtName = holder.getView(R.id.item_fg_shop_name);
        TextView txtSize = holder.getView(R.id.item_fg_shop_size);
        TextView txtNumber = holder.getView(R.id.item_fg_shop_number);
        TextView txtMoney = holder.getView(R.id.item_fg_shop_money);
        TextView txtContent = holder.getView(R.id.item_fg_order_shop_content);
    }
}
