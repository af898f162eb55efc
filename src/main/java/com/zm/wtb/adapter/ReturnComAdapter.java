/*
 * Binds each freight entry to the single-text row layout, showing only its freight name, while the
 * base list adapter supplies the data list, the holder and the calls per position.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.widget.TextView;

import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.zm.wtb.R;
import com.zm.wtb.bean.ReturnCom;

import java.util.List;

public class ReturnComAdapter extends BaseListAdapter<ReturnCom.DataBean> {
    public ReturnComAdapter(Context context, List<ReturnCom.DataBean> datas) {
        super(context, datas);
    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.text;
    }

    @Override
    public void initChildViews(ViewHolder holder, int position) {
        TextView text = holder.getView(R.id.pop_city_txt);
        // The bean is read by position from the list held by the base class, so it must be
        // non-null for the name lookup to work.
        text.setText(mData.get(position).getFreight_name());
    }
}
