/*
 * Binds a recycler list of orders in which each card shows the seller, a status label, one
 * OrderItemView per goods line, a line count and the paid amount. status() sets the label and also
 * configures the two card buttons, and then order type 3 overrides some of those buttons. Taps on
 * the card, the delete button or the pay button all go to one OnItemClickListener. The listener
 * receives the tapped view and the position, so the caller tells the actions apart by which view
 * it gets. The status label is also written back onto the bean.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.base.BaseRecycleAdapter;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.zm.wtb.R;
import com.zm.wtb.bean.Order;

import java.util.List;

public class OrderGoodsAdapter extends BaseRecycleAdapter<Order.DataBean.ListBean> {


    /**
     * A single listener receives all three kinds of tap; the view argument tells them apart.
     */
    private OnItemClickListener clickListener;

    public OrderGoodsAdapter(Context context, List<Order.DataBean.ListBean> datas, OnItemClickListener clickListener) {
        super(context, datas);
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutId() {
        // OrderTrainAdapter uses this same card layout.
        return R.layout.item_fg_order;
    }

    @Override
    public void initViewAndData(final BaseRecycleViewHolder viewHolder,final Order.DataBean.ListBean listBean, final int pos) {
        TextView itemStore = (TextView) viewHolder.getView(R.id.item_fg_orer_store); //店名
        LinearLayout item_fg_order = (LinearLayout) viewHolder.getView(R.id.item_fg_order); //订单
        TextView itemState = (TextView) viewHolder.getView(R.id.item_fg_order_state_pay); //状态
        LinearLayout llContainer = (LinearLayout) viewHolder.getView(R.id.ll_food_container);
        TextView txtStoreNo = (TextView) viewHolder.getView(R.id.item_fg_order_store_no);
        TextView txtFoodCount = (TextView) viewHolder.getView(R.id.item_fg_order_shop_amounts);//总件数
        ImageView ivPoint = (ImageView) viewHolder.getView(R.id.iv_point_item_fg_order);

        TextView txtTotalPrice = (TextView) viewHolder.getView(R.id.item_fg_order_shop_moneys);//总价
        TextView txtDeleteOrder = (TextView) viewHolder.getView(R.id.item_fg_order_shop_delete);//删除
        TextView item_fg_order_shop_pay = (TextView) viewHolder.getView(R.id.item_fg_order_shop_pay);//付款

        // The card may be recycled, so the goods views from its previous order are removed first;
        // otherwise lines from earlier orders would pile up.
        llContainer.removeAllViews();
        List<Order.DataBean.ListBean.SubListBean> sub_list = listBean.getSub_list();
        if (sub_list != null && sub_list.size() > 0) {
            for (int i = 0; i <sub_list.size() ; i++) {
                OrderItemView  itemView = new OrderItemView(mContext);
                // The order type is passed down so that each goods line can strike through its
                // price when the type is 3.
                itemView.setData(sub_list.get(i),listBean.getType());
                llContainer.addView(itemView);
            }
        }
        itemStore.setText(listBean.getSeller_name());

        // status() also sets the text and visibility of both buttons. The type check below runs
        // afterwards: type 3 hides delete as well.
        final String status = status(listBean.getStatus(), txtDeleteOrder, item_fg_order_shop_pay);
        itemState.setText(status);
        // The bean keeps the same label text that the card shows, so code holding the list can
        // read an order's label without the view.
        listBean.setStatusTxt(status);
        // The count is goods lines, not quantities: two lines of x3 show 共2; no list shows 共0.
        txtFoodCount.setText("共" + (sub_list == null ? 0 : sub_list.size()) + "件商品  实付款 :");
        txtTotalPrice.setText("¥" + listBean.getOrder_amount());
        // status() has just made the delete button visible again, so this branch decides it afresh
        // on every bind. Type 3 shows the point icon and hides delete whatever the status is.
        if (listBean.getType() ==3){
            ivPoint.setVisibility(View.VISIBLE);
            txtDeleteOrder.setVisibility(View.GONE);
        }else {
            ivPoint.setVisibility(View.GONE);
        }

        txtDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the tapped view itself; the pay button's label, and so its
                // meaning, depends on status.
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
     * Both buttons are made visible first, so a recycled card never keeps hidden buttons from its
     * previous order. For example, status 2 hides both buttons, while status 8 relabels them
     * "查看物流" and "确认收货". Any other code shows both buttons with whatever text they last had and
     * returns an empty label.
     */
    public String status(int status, TextView delete, TextView pay) {
        String state = "";
        delete.setVisibility(View.VISIBLE);
        pay.setVisibility(View.VISIBLE);
        if (status == 1) {
            delete.setText("删除订单");
            pay.setText("去支付");
            state = "未支付";
        } else if (status == 2) {
            pay.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            state = "待发货";
        } else if (status == 5) {
            pay.setText("查看物流");
            delete.setText("删除订单");
            state = "完成订单";
        }  else if (status == 8) {
            delete.setText("查看物流");
            pay.setText("确认收货");
            state = "待收货";
        }
        return state;
    }
}
