/*
 * Caches a RecyclerView row's child views by id, so later binds skip findViewById.
 */
package com.caltatra.applib.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A RecyclerView row that finds each view once.
 */
public class BaseRecycleViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseRecycleViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not in the row caches null and is searched again on the next call; the
        // cast to T is unchecked, so a wrong target type fails at the caller's assignment.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
