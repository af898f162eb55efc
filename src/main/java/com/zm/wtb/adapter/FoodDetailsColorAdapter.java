/*
 * Shows a dish's spec values as cells, each with its value's val text, and highlights at most one
 * of them: the cell whose position equals index. focused sets index and redraws the list, so every
 * cell is repainted.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.widget.TextView;

import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.bean.FoodDetailsBean;

import java.util.List;

/**
 * 颜色等规格适配器
 */
public class FoodDetailsColorAdapter extends BaseListAdapter<FoodDetailsBean.DataBean.SpecArrayBean.ValueBean> {

    /**
     * -1 matches no position, so no cell is highlighted until focused is called. A value past the
     * list's end has the same effect.
     */
    private int index = -1;

    private boolean isColor;

    public FoodDetailsColorAdapter(Context context, List<FoodDetailsBean.DataBean.SpecArrayBean.ValueBean> data, boolean isColor) {
        super(context, data);
        this.isColor = isColor;
    }

    /**
     * Marks one position as chosen and redraws, so the previously chosen cell is un-highlighted.
     */
    public void focused(int i) {
        index = i;
        notifyDataSetChanged();
    }

    @Override
    public int initLayoutId(int pos) {
        return R.layout.item_details_spec;
    }

    @Override
    public void initChildViews(ViewHolder holder, int position) {
        // For example, after focused(2), cell 2 shows red_00 with white text, and every other cell
        // shows gray_f2 with black text.
        TextView txtName = holder.getView(R.id.txt_item_details_spec);
        txtName.setText(mData.get(position).getVal());

        // Both branches set the colours, because a reused view may carry the last cell's highlight.
        if (index == position) {
            txtName.setBackgroundColor(UIUtil.getColor(R.color.red_00));
            txtName.setTextColor(UIUtil.getColor(R.color.white));
        } else {
            txtName.setBackgroundColor(UIUtil.getColor(R.color.gray_f2));
            txtName.setTextColor(UIUtil.getColor(R.color.black));
        }
    }

}
