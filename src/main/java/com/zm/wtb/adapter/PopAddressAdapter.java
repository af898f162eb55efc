/*
 * Supplies address entries to a recycler list with rows from the item_select_address layout; the
 * base class owns the list and holders, and this class's binding step writes nothing to the row,
 * so each row shows the layout as inflated.
 */
package com.zm.wtb.adapter;

import android.content.Context;

import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.base.BaseRecycleAdapter;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.zm.wtb.R;
import com.zm.wtb.bean.AddressList;

import java.util.List;

public class PopAddressAdapter extends BaseRecycleAdapter<AddressList.DataBean> {

    private OnItemClickListener onItemClickListener;

    public PopAddressAdapter(Context context, List<AddressList.DataBean> datas, OnItemClickListener onItemClickListener) {
        super(context, datas);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_select_address;
    }

    @Override
    public void initViewAndData(BaseRecycleViewHolder holder, AddressList.DataBean addressItem, int pos) {
    }

}
