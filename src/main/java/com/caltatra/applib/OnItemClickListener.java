package com.caltatra.applib;

import android.view.View;

import com.caltatra.applib.base.BaseRecycleViewHolder;

/**
 * A click on a RecyclerView row, with its holder and position.
 */
public interface OnItemClickListener {
    void itemClick(BaseRecycleViewHolder holder, View view, int pos);
}
