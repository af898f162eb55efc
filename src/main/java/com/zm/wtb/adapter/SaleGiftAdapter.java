/*
 * Shows each gift entry as an image and a title cut to at most 11 characters; a null entry binds
 * nothing on its row.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.bean.SaleGift;

import java.util.List;

public class SaleGiftAdapter extends BaseListAdapter<SaleGift.DataBean> {
    public SaleGiftAdapter(Context context, List<SaleGift.DataBean> data) {
        super(context, data);
    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_act_gift;
    }

    @Override
    public void initChildViews(ViewHolder holder, int position) {
        ImageView imageView = holder.getView(R.id.img_act_gift);
        TextView txtTitle = holder.getView(R.id.txt_title_act_gift);
        TextView txtMoney = holder.getView(R.id.txt_money_act_gift);
        TextView txtSubmit = holder.getView(R.id.txt_submit_act_gift);
        SaleGift.DataBean dataBean = mData.get(position);
        // A null bean leaves the row's views as the previous binding left them.
        if (dataBean != null) {
            ImageLoader.loadImage(mContext, imageView, dataBean.getImg(), null);
            // The title is trimmed before it is measured. A 15-character name shows its first 11
            // characters, and an 11-character one shows whole. getName must be non-null or trim
            // throws.
            String title = dataBean.getName().trim();
            if (title.length() > 11) {
                title = title.substring(0, 11);
            }
            txtTitle.setText(title);
        }
    }
}
