/*
 * Lists payment methods with a checkbox each and allows at most one to be checked, tracked by a
 * shared index. Binding checks only the row whose position equals that index. Tapping an unchecked
 * row records its position, reports it to the listener and refreshes every row so the previous
 * choice clears.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.base.BaseRecycleAdapter;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.bean.PayList;

import java.util.List;

public class PayAdapter extends BaseRecycleAdapter<PayList.DataBean> {

    private OnItemClickListener onItemClickListener;
    /**
     * Position of the chosen row, or -1 when none is chosen; it starts at -1, so no row is checked
     * at first.
     */
    int index = -1;

    public PayAdapter(Context context, List<PayList.DataBean> datas, OnItemClickListener onItemClickListener) {
        super(context, datas);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_pay;
    }

    @Override
    public void initViewAndData(final BaseRecycleViewHolder holder, PayList.DataBean dataBean, final int pos) {
        final TextView txt_name_act_pay = (TextView) holder.getView(R.id.txt_name_act_pay);
        final ImageView iv_act_pay = (ImageView) holder.getView(R.id.iv_act_pay);//图片
        final CheckBox cb_act_pay = (CheckBox) holder.getView(R.id.cb_act_pay);//cb
        txt_name_act_pay.setText(dataBean.getName());
        ImageLoader.loadImage(mContext, iv_act_pay, dataBean.getLogo(), null);
        cb_act_pay.setChecked(false);
        // The box is set explicitly on each binding, so a reused row never keeps the check state
        // of the row it showed before.
        if (pos == index) {
            cb_act_pay.setChecked(true);
        } else {
            cb_act_pay.setChecked(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the checked row only clears it locally: the listener is not told and no
                // refresh happens. Example: with index 1, tapping row 3 sets index to 3, the
                // listener gets 3, and the refresh unchecks row 1.
                if (cb_act_pay.isChecked()) {
                    cb_act_pay.setChecked(false);
                    index = -1;
                } else {
                    index = pos;
                    cb_act_pay.setChecked(true);
                    onItemClickListener.itemClick(holder, holder.itemView, pos);
                    notifyDataSetChanged();
                }
            }
        });
    }
}
