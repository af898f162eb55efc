/*
 * Binds coupon rows that show the amount, name and validity span. Each row's colour and state text
 * come from one type value that is set for the whole list through setType, so the adapter shows a
 * single coupon status at a time. A row click goes to the listener given at construction, together
 * with the row's holder and its bind-time position.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.base.BaseRecycleAdapter;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.bean.CouponBean;

import java.util.List;

/**
 * @desc 优惠券适配器
 */
public class CouponAdapter extends BaseRecycleAdapter<CouponBean.DataBean> {

    /**
     * Receives every row click from initViewAndData.
     */
    private OnItemClickListener onItemClickListener;
    // 0: 未使用     1：已使用      2：已过期
    private int type;

    public CouponAdapter(Context context, List<CouponBean.DataBean> datas, OnItemClickListener onItemClickListener) {
        super(context, datas);
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Does not call notifyDataSetChanged, so rows that are already bound keep the old type's look
     * until they are bound again.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_act_coupon;
    }

    @Override
    public void initViewAndData(BaseRecycleViewHolder holder, CouponBean.DataBean dataBean, final int pos) {
        TextView txtAmount = (TextView) holder.getView(R.id.txt_amount_item_act_coupon);
        TextView txtName = (TextView) holder.getView(R.id.txt_name_item_act_coupon);
        TextView txtTime = (TextView) holder.getView(R.id.txt_time_item_act_coupon);
        TextView txtState = (TextView) holder.getView(R.id.txt_state_item_act_coupon);

        txtAmount.setText("¥" + dataBean.getAmount());
        txtName.setText(dataBean.getName());
        // The start and end times are shown as given, joined by " - ".
        txtTime.setText(dataBean.getStart_time() + " - " + dataBean.getEnd_time());
        // Only unused coupons keep the red amount; used and expired ones are grayed.
        if (type == 0) {
            txtAmount.setTextColor(UIUtil.getColor(R.color.color_red));
            txtState.setText("立即使用");
        } else if (type == 1) {
            txtAmount.setTextColor(UIUtil.getColor(R.color.gray_xxx));
            txtState.setText("已使用");
        } else {
            // Any type other than 0 or 1 ends up here and is shown with the third state text.
            txtAmount.setTextColor(UIUtil.getColor(R.color.gray_xxx));
            txtState.setText("已过期");
        }
        // A new listener is set on each bind so that the captured pos matches the item now in the
        // row; it is the position at bind time and does not follow later moves without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.itemClick(holder, holder.itemView, pos);
            }
        });
    }
}
