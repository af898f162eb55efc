/*
 * Lists the spec values (such as colors) of a product by name and highlights at most one. focused
 * stores the chosen position and rebinds; initChildViews marks that row selected with white text
 * and every other row unselected with black text.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.widget.TextView;

import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.bean.TrainDetailsBean;

import java.util.List;

/**
 * 颜色等规格适配器
  */

public class TrainDetailsColorAdapter extends BaseListAdapter<TrainDetailsBean.DataBean.SpecArrayBean.ValueBean> {

    /**
     * A position of -1 matches no row, so nothing is highlighted until focused is called.
     */
    private int index = -1;

    private boolean isColor;

    public TrainDetailsColorAdapter(Context context, List<TrainDetailsBean.DataBean.SpecArrayBean.ValueBean> data, boolean isColor) {
        super(context, data);
        this.isColor = isColor;
    }

    public void focused(int i) {
        index = i;
        notifyDataSetChanged();
    }

    @Override
    public int initLayoutId(int pos) {
        return R.layout.text_bolid;
    }

    @Override
    public void initChildViews(ViewHolder holder, int position) {
        TextView txtName = holder.getView(R.id.pop_details_txt);
        txtName.setText(mData.get(position).getName());

        // Selection and color are reset on every bind, so a reused row never keeps a highlight
        // from another position.
        txtName.setSelected(false);
        if (index == position)  {
            txtName.setSelected(true);
            txtName.setTextColor(UIUtil.getColor(R.color.white));
        } else {
            txtName.setSelected(false);
            txtName.setTextColor(UIUtil.getColor(R.color.black));
        }
    }

}
