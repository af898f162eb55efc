/*
 * Shows area names in a recycler list, one text row per entry, and reports each tapped row to the
 * listener supplied at construction.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.base.BaseRecycleAdapter;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.zm.wtb.R;
import com.zm.wtb.bean.ProvinceBean;

import java.util.List;

public class PopAreaAdapter extends BaseRecycleAdapter<ProvinceBean.DataBean> {

    /**
     * Called on every row tap, so it must be non-null.
     */
    private OnItemClickListener onItemClickListener;

    public PopAreaAdapter(Context context, List<ProvinceBean.DataBean> datas, OnItemClickListener onItemClickListener) {
        super(context, datas);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.text;
    }

    @Override
    public void initViewAndData(final BaseRecycleViewHolder holder, ProvinceBean.DataBean dataBean, final int pos) {
        TextView text = (TextView) holder.getView(R.id.pop_city_txt);
        text.setText(dataBean.getArea_name());
        // pos is captured when the row is bound, and the listener gets that bound position
        // together with the holder and the row view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onItemClickListener.itemClick(holder, holder.itemView, pos);
            }
        });
    }

}
