/*
 * Shows the steps of a logistics track as RecyclerView rows, each with the step text and its time.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.widget.TextView;

import com.caltatra.applib.base.BaseRecycleAdapter;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.zm.wtb.R;
import com.zm.wtb.bean.Logistical;

import java.util.List;

/**
 * 物流轨迹: time and text of each logistics step.
 */
public class LogisticalAdapter extends BaseRecycleAdapter<Logistical.DataBeanX.DataBean> {

    public LogisticalAdapter(Context context, List<Logistical.DataBeanX.DataBean> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_act_logistical;
    }

    @Override
    public void initViewAndData(BaseRecycleViewHolder holder, Logistical.DataBeanX.DataBean dataBean, int pos) {
        // The view named context holds the step's text from getContext on the bean; it is not an
        // Android Context.
        TextView context = (TextView) holder.getView(R.id.txt_context_item_act_logistical);
        TextView time = (TextView) holder.getView(R.id.txt_time_item_act_logistical);
        context.setText(dataBean.getContext());
        // Both fields are set on every bind, so a recycled row never keeps the previous step's
        // text.
        time.setText(dataBean.getTime());
    }
}
