/*
 * Binds each seller list entry to a row, loading its head image through the shared image loader
 * and showing its true name as the title. Entries are fetched by position from the base adapter's
 * list and must be non-null.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.bean.SellerBean;

import java.util.List;

public class SellerAdapter extends BaseListAdapter<SellerBean.DataBean.ListBean> {
    public SellerAdapter(Context context, List<SellerBean.DataBean.ListBean> data) {
        super(context, data);
    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_fg_seller;
    }

    @Override
    public void initChildViews(ViewHolder holder, int position) {
        ImageView item_seller_img = holder.getView(R.id.item_seller_img);
        TextView item_seller_title = holder.getView(R.id.item_seller_title);
        ImageLoader.loadImage(mContext, item_seller_img, mData.get(position).getHead_img(), null);
        item_seller_title.setText(mData.get(position).getTrue_name());
    }
}
