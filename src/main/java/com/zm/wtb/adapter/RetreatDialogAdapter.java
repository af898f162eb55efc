/*
 * Shows a single-choice list of reason strings, where a checkbox marks the row at focusePosition.
 * A row tap hands that row's checkbox and position to the OnItemClick callback without changing
 * the selection. The caller moves the mark by calling focuse, which rebinds all rows.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.zm.wtb.R;

import java.util.List;

public class RetreatDialogAdapter extends BaseListAdapter<String> {

    private OnItemClick onItemClick;

    /**
     * Starts at 0, so the first row is checked before any call to focuse.
     */
    private int focusePosition;

    public RetreatDialogAdapter(Context context, List<String> data, OnItemClick onItemClick) {
        super(context, data);
        this.onItemClick = onItemClick;
    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_pop_act_retreat;
    }

    /**
     * Any int is accepted; a value outside the list leaves every row unchecked.
     */
    public void focuse(int i) {
        focusePosition = i;
        notifyDataSetChanged();
    }

    @Override
    public void initChildViews(ViewHolder holder, final int position) {
        final TextView textView = (TextView) holder.getView(R.id.text);
        final CheckBox checkBox = (CheckBox) holder.getView(R.id.checkBox);//复选框
        RelativeLayout relative = (RelativeLayout) holder.getView(R.id.lin_dialog_act_retreat);
        textView.setText(mData.get(position));
        // Both branches set the box, so after a rebind every row matches focusePosition.
        if (focusePosition == position) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onRetreatClick(checkBox, position);
            }
        });
    }

    public interface OnItemClick {
        /**
         * 传递信息
         */
        void onRetreatClick(CheckBox checkBox, int position);
    }
}
