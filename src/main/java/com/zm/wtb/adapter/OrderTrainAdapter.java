/*
 * Binds training orders into the same card layout as OrderGoodsAdapter. It fills one OrderItemView
 * per goods line and shows a line count and the paid amount. status() sets the card's label and
 * buttons for training orders, where statuses 2 and 8 both offer a "培训码" button. Every tap goes to
 * one OnItemClickListener along with the tapped view and the position. Unlike the goods adapter,
 * it neither checks the order type nor writes the label back to the bean.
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

public class OrderTrainAdapter extends BaseRecycleAdapter<Order.DataBean.ListBean> {


    /**
     * A single listener receives card, delete and pay taps; the view argument tells them apart.
     */
    private OnItemClickListener clickListener ;

    public OrderTrainAdapter(Context context, List<Order.DataBean.ListBean> datas, OnItemClickListener clickListener) {
        super(context, datas);
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_fg_order;
    }

    @Override
    public void initViewAndData(final BaseRecycleViewHolder viewHolder, final Order.DataBean.ListBean listBean, final int pos) {
        TextView itemStore = (TextView) viewHolder.getView(R.id.item_fg_orer_store); //店名
        LinearLayout item_fg_order = (LinearLayout) viewHolder.getView(R.id.item_fg_order); //订单
        TextView itemState = (TextView) viewHolder.getView(R.id.item_fg_order_state_pay); //状态
        LinearLayout llContainer = (LinearLayout) viewHolder.getView(R.id.ll_food_container);
        TextView txtStoreNo = (TextView) viewHolder.getView(R.id.item_fg_order_store_no);
        TextView txtFoodCount = (TextView) viewHolder.getView(R.id.item_fg_order_shop_amounts);//总件数

        TextView txtTotalPrice = (TextView) viewHolder.getView(R.id.item_fg_order_shop_moneys);//总价
        TextView txtDeleteOrder = (TextView) viewHolder.getView(R.id.item_fg_order_shop_delete);//删除
        TextView item_fg_order_shop_pay = (TextView) viewHolder.getView(R.id.item_fg_order_shop_pay);//付款

        // Clears the goods views left from the order this recycled card showed before.
        llContainer.removeAllViews();
        List<Order.DataBean.ListBean.SubListBean> sub_list = listBean.getSub_list();
        if (sub_list != null && sub_list.size() > 0) {
            for (int i = 0; i <sub_list.size() ; i++) {
                OrderItemView  itemView = new OrderItemView(mContext);
                // Type 0 is always passed, so training prices are never struck through.
                itemView.setData(sub_list.get(i),0);
                llContainer.addView(itemView);
            }
        }
        itemStore.setText(listBean.getSeller_name());

        // status() resets both buttons before configuring them, so nothing from a recycled card
        // carries over.
        String status = status(listBean.getStatus(), txtDeleteOrder, item_fg_order_shop_pay);
        itemState.setText(status);
        // The count is goods lines, not quantities; no list shows 共0.
        txtFoodCount.setText("共" + (sub_list == null ? 0 : sub_list.size()) + "件商品  实付款 :");
        txtTotalPrice.setText("¥" + listBean.getOrder_amount());


        txtDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button is hidden for statuses 2 and 8, so this tap can only come from
                // a card whose status code is not 2 or 8.
                clickListener.itemClick(viewHolder,txtDeleteOrder, pos);
            }
        });
        item_fg_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.itemClick(viewHolder,item_fg_order, pos);
            }
        });
        item_fg_order_shop_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.itemClick(viewHolder,item_fg_order_shop_pay, pos);
            }
        });
    }

    /**
     * Statuses 2 and 8 both hide delete and label pay "培训码", differing only in the returned text.
     * Status 5 keeps delete and hides pay. Any other code keeps both buttons visible with their
     * last text and returns "".
     */
    public String status(int status, TextView delete, TextView pay) {
        String state = "";
        delete.setVisibility(View.VISIBLE);
        pay.setVisibility(View.VISIBLE);
        if (status == 1) {
            delete.setText("删除订单");
            pay.setText("去支付");
            state = "未支付";
        } else  if (status == 2){
            delete.setVisibility(View.GONE);
            pay.setText("培训码");
            state = "已经支付";
        } else if (status == 5) {
            delete.setText("删除订单");
            pay.setVisibility(View.GONE);
            state = "完成订单";
        } else if (status == 8) {
            delete.setVisibility(View.GONE);
            pay.setText("培训码");
            state = "已经发货";
        }
        return state;
    }
}
