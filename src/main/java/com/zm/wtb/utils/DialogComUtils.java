/*
 * Builds a bottom-anchored dialog whose only content is a ListView of courier rows, and reports
 * the tapped row to an OnCouponClickSpace listener before dismissing itself. build must run before
 * refresh, because refresh reaches the adapter that build creates. The click handler and refresh
 * share comList, so a tap reads the list most recently passed to refresh.
 */
package com.zm.wtb.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zm.wtb.R;
import com.zm.wtb.adapter.ReturnComAdapter;
import com.zm.wtb.bean.ReturnCom;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog listing the couriers; a tap hands the courier to the listener and closes it.
 */
public class DialogComUtils {

    private Context mContext;
    private OnCouponClickSpace onCouponClickSpace;
    private Dialog dialog;
    private ReturnComAdapter adapter;
    private List<ReturnCom.DataBean> comList = new ArrayList<>();

    public DialogComUtils(Context context, OnCouponClickSpace onCouponClickSpace) {
        this.mContext = context;
        this.onCouponClickSpace = onCouponClickSpace;
    }

    public Dialog build() {
        ListView listView = new ListView(mContext);
        adapter = new ReturnComAdapter(mContext, comList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes comList, the same list the adapter was last given, so the
                // courier passed on matches the row tapped.
                onCouponClickSpace.OnCouponClickSpace(comList.get(position));
                dialog.dismiss();
            }
        });
        dialog = new Dialog(mContext, R.style.Theme_Light_Dialog);
        dialog.setContentView(listView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    public void refresh(List<ReturnCom.DataBean> list) {
        // Keeps comList pointing at the list the adapter now shows; without it the click handler
        // would index the old list.
        comList = list;
        adapter.refreshView(list);
    }

    public interface OnCouponClickSpace {
        void OnCouponClickSpace(ReturnCom.DataBean dataBean);
    }
}
