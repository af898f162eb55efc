/*
 * Fills a grid with the values of one SpaceBean spec group, one cell per value showing its val,
 * and highlights the single cell at index. focused moves that index and triggers a redraw that
 * repaints all cells.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.widget.TextView;

import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.bean.SpaceBean;

import java.util.List;

/**
 * 菜品规格grid of the spec dialog; the focused value is highlighted.
 */
public class FoodGridAdapter extends BaseListAdapter<SpaceBean.DataBean.ValueBean> {

    /**
     * Starts at -1, which no position equals, so no value is highlighted before the first focused
     * call.
     */
    private int index = -1;

    public FoodGridAdapter(Context context, List<SpaceBean.DataBean.ValueBean> data) {
        super(context, data);
    }

    /**
     * Marks one position as chosen and redraws, so the previously chosen value is un-highlighted.
     */
    public void focused(int i) {
        index = i;
        notifyDataSetChanged();
    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_food_grid;
    }

    @Override
    public void initChildViews(ViewHolder holder, int position) {
        TextView txtVal = holder.getView(R.id.txt_item_food_grid);
        txtVal.setText(mData.get(position).getVal());
        // Each branch sets both colours because a recycled cell could keep an old highlight. For
        // example, with index 0, cell 0 gets white text on app_main and the rest black_3 on
        // gray_f2.
        if (index == position) {
            txtVal.setTextColor(UIUtil.getColor(R.color.white));
            txtVal.setBackgroundColor(UIUtil.getColor(R.color.app_main));
        } else {
            txtVal.setTextColor(UIUtil.getColor(R.color.black_3));
            txtVal.setBackgroundColor(UIUtil.getColor(R.color.gray_f2));
        }
    }
}
