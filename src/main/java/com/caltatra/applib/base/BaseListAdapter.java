/*
 * Handles the count, item and id plumbing of a ListView adapter, so subclasses only pick a layout
 * and bind a row. getView gets a ViewHolder for the row and then calls initChildViews to fill it.
 * The holder is reused when the recycled row has the same layout.
 */
package com.caltatra.applib.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over the caller's own list: each row inflates initLayoutId(position) and is
 * bound in initChildViews.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;

    public BaseListAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    public abstract int initLayoutId(int position);

    public abstract void initChildViews(ViewHolder holder, int position);

    /**
     * Shows data, which the adapter keeps by reference.
     */
    public void refreshView(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter built before data arrives shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids move when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // initLayoutId is asked for each position, so rows may differ in layout; ViewHolder.get
        // inflates a new row when the recycled one's layout does not match.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, initLayoutId(position));
        initChildViews(holder, position);
        return holder.getConvertView();
    }
}
