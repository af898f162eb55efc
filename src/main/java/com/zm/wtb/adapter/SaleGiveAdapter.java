/*
 * Shows a row of icons in which the selected position gets getIcon1 and every other position gets
 * getIcon. focuse stores the selection and triggers a redraw, which calls initChildViews again for
 * each visible row.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.bean.SaleGiveGift;

import java.util.List;

public class SaleGiveAdapter extends BaseListAdapter<SaleGiveGift.DataBean> {
    /**
     * Selected position. It starts at 0, so the first row shows getIcon1 until focuse is called.
     * It is not range-checked, so a value outside the list highlights no row.
     */
    private int index;

    public SaleGiveAdapter(Context context, List<SaleGiveGift.DataBean> data) {
        super(context, data);
    }

    // Marks the item at the given position as selected and redraws the list
    public void focuse(int position) {
        index = position;
        notifyDataSetChanged();
    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_title_act_gift;
    }

    @Override
    public void initChildViews(ViewHolder holder, int position) {
        ImageView imageView = holder.getView(R.id.img_item_title_act_gift);
        SaleGiveGift.DataBean dataBean = mData.get(position);
        if (dataBean != null) {
            if(position == 0){
                ImageLoader.loadImage(mContext, imageView, dataBean.getIcon1(), null);
            }
            // Each row compares its own position with index. After focuse(2) and the redraw, row 2
            // shows icon1 and every other row shows icon.
            if (index == position) {
                ImageLoader.loadImage(mContext, imageView, dataBean.getIcon1(), null);
            } else {
                ImageLoader.loadImage(mContext, imageView, dataBean.getIcon(), null);
            }
        }
    }
}
