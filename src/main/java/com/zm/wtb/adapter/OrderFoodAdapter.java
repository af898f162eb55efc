/*
 * Binds each order row in a RecyclerView-style list: store name, a status label, the order's
 * items, an item count and the total paid. The item views are rebuilt on every bind from the
 * order's sub list. The status code chooses the label and which action buttons show, and sets
 * their text. Taps on the delete button, the pay button or the whole row all go to the one
 * OnItemClickListener, which tells them apart by the view passed.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.base.BaseRecycleAdapter;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.zm.wtb.R;
import com.zm.wtb.bean.Order;

import java.util.List;

public class OrderFoodAdapter extends BaseRecycleAdapter<Order.DataBean.ListBean> {

    /**
     * Shared handler for all three tap targets in a row; it is called without a null check.
     */
    private OnItemClickListener clickListener;

    public OrderFoodAdapter(Context context, List<Order.DataBean.ListBean> datas, OnItemClickListener onItemClickListener) {
        super(context, datas);
        this.clickListener=onItemClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_fg_order;
    }

    @Override
    public void initViewAndData(final BaseRecycleViewHolder holder, Order.DataBean.ListBean dataBean, final int pos) {
       final TextView itemStore=holder.getView(R.id.item_fg_orer_store);
       final LinearLayout item_fg_order=holder.getView(R.id.item_fg_order);
       final TextView itemState=holder.getView(R.id.item_fg_order_state_pay);
       final LinearLayout llContainer = (LinearLayout) holder.getView(R.id.ll_food_container);
       final TextView txtStoreNo= holder.getView(R.id.item_fg_order_store_no);
       final TextView txtFoodCount = (TextView) holder.getView(R.id.item_fg_order_shop_amounts);
       final TextView txtTotalPrice = (TextView) holder.getView(R.id.item_fg_order_shop_moneys);
       final TextView txtDeleteOrder= (TextView) holder.getView(R.id.item_fg_order_shop_delete);
       final TextView item_fg_order_shop_pay= (TextView) holder.getView(R.id.item_fg_order_shop_pay);
        // Clears the item views from a previous bind first; otherwise items from another order
        // would pile up in the container.
        llContainer.removeAllViews();
        List<Order.DataBean.ListBean.SubListBean> sub_list=dataBean.getSub_list();

        if (sub_list != null && sub_list.size() > 0) {
            for (int i = 0; i < sub_list.size(); i++) {
                OrderItemView itemView = new OrderItemView(mContext);
                // Each item gets a fresh OrderItemView with a second argument of 0.
                itemView.setData(sub_list.get(i), 0);
                llContainer.addView(itemView);
            }
        }

        itemStore.setText(dataBean.getSeller_name());

       // status() both returns the label and sets the delete and pay buttons, so it must run
       // before the row is shown.
       String status= status(dataBean.getStatus(), txtDeleteOrder, item_fg_order_shop_pay);

        itemState.setText(status);

        // The count is the number of sub-list entries, not the summed quantity: 3 entries give
        // "共3件商品", and a null list gives 0.
        txtFoodCount.setText("共" + (sub_list == null ? 0 : sub_list.size()) + "件商品  实付款 :");
        txtTotalPrice.setText("¥" + dataBean.getOrder_amount());

        txtDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder, the tapped view and the position go to the listener, which checks
                // the view to pick delete, pay or open.
                clickListener.itemClick(holder,txtDeleteOrder,pos);
            }
        });

        item_fg_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.itemClick(holder,item_fg_order,pos);
            }
        });

        item_fg_order_shop_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.itemClick(holder,item_fg_order_shop_pay,pos);
            }
        });
    }

    /**
     * Makes both buttons visible first, then hides or relabels them per status. Status 1 (unpaid)
     * shows delete and pay. Status 2 (paid) and 8 (shipped) hide delete and relabel pay as the
     * pickup code. Status 5 (completed) hides pay.
     */
    public String status(int status,TextView delete,TextView pay) {
        delete.setVisibility(View.VISIBLE);
        pay.setVisibility(View.VISIBLE);
        // Any status other than 1, 2, 5 or 8 returns this empty label and skips every branch, so
        // both buttons stay visible with their current text.
        String s ="";
        if (status == 1) {
            delete.setText("删除订单");
            pay.setText("去支付");
            s="未支付";
        } else if (status == 2) {
            delete.setVisibility(View.GONE);
            pay.setText("取餐码");
            s="已经支付";
        } else if (status == 5) {// 订单已完成
            delete.setText("删除订单");
            pay.setVisibility(View.GONE);
            s="完成订单";
        } else if (status == 8) {// 订单已发货
            delete.setVisibility(View.GONE);
            pay.setText("取餐码");
            s="已经发货";
        }

        return s;
    }
}
