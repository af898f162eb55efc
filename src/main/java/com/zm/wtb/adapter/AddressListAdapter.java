/*
 * Binds each address record to a row of the address list. It fills in the receiver name, the phone
 * and a region line, and tints the state label by the record's default flag. The single listener
 * given at construction receives every click. The row itself, the delete text and the change text
 * all call the same itemClick, so the listener tells them apart only by the view it is handed,
 * along with the holder and the bound position.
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
import com.zm.wtb.bean.AddressList;

import java.util.List;

/**
 * @desc 选择地址适配器
 */

public class AddressListAdapter extends BaseRecycleAdapter<AddressList.DataBean> {

    /**
     * Shared by all rows and by all three clickable views in each row. It is called without a null
     * check, so a null listener makes any tap throw.
     */
    private OnItemClickListener onItemClickListener;

    public AddressListAdapter(Context context, List<AddressList.DataBean> datas, OnItemClickListener onItemClickListener) {
        super(context, datas);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_select_address;
    }

    @Override
    public void initViewAndData(BaseRecycleViewHolder holder, AddressList.DataBean dataBean, int pos) {
        LinearLayout addressItem = (LinearLayout) holder.getView(R.id.item_address);
        TextView item_select_address_name = (TextView) holder.getView(R.id.item_select_address_name);
        TextView item_select_address_state = (TextView) holder.getView(R.id.item_select_address_state);
        TextView item_select_address_phone = (TextView) holder.getView(R.id.item_select_address_phone);
        TextView item_select_address_address = (TextView) holder.getView(R.id.item_select_address_address);
        TextView item_select_address_change = (TextView) holder.getView(R.id.item_select_address_change);
        TextView item_select_address_delete = (TextView) holder.getView(R.id.item_select_address_delete);

        item_select_address_name.setText(dataBean.getAccept_name());
        item_select_address_phone.setText(dataBean.getMobile());
        // The parts are joined with no separator, so province "A", city "B" and area "C" show as
        // "ABC". A null part prints as the text "null".
        item_select_address_address.setText(dataBean.getProvince_name() + dataBean.getCity_name() + dataBean.getArea_name());
        //整个item布局点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is the position captured when the row was bound; it is not read again at
                // click time.
                onItemClickListener.itemClick(holder, holder.itemView, pos);
            }
        });
        //删除按钮点击监听
        item_select_address_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the delete view itself is what lets the listener recognise this click as
                // a delete rather than a row tap.
                onItemClickListener.itemClick(holder, item_select_address_delete, pos);
            }
        });
        //修改按钮点击监听
        item_select_address_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.itemClick(holder, item_select_address_change, pos);
            }
        });

        // Only a flag of exactly 0 gets the gray background; every other value, not just 1, gets
        // the red one.
        if (dataBean.getDefaultX() == 0) {
            item_select_address_state.setBackgroundResource(R.drawable.shape_gray_30);
        } else {
            item_select_address_state.setBackgroundResource(R.drawable.shape_red_30);
        }

    }
}
