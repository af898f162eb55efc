/*
 * Is the RecyclerView counterpart of BaseListAdapter. onCreateViewHolder inflates the single
 * getLayoutId layout into a BaseRecycleViewHolder, and onBindViewHolder passes the item at that
 * position to initViewAndData. All rows share one view type, because getItemViewType is not
 * overridden.
 */
package com.caltatra.applib.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over the caller's own list: every row is getLayoutId, bound in
 * initViewAndData.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseRecycleViewHolder> {

    protected Context mContext;
    protected List<T> datas;

    public BaseRecycleAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    protected abstract int getLayoutId();

    public abstract void initViewAndData(BaseRecycleViewHolder holder, T t, int pos);

    /**
     * Shows datas, which the adapter keeps by reference.
     */
    public void refreshData(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves adding
        // the view to the RecyclerView.
        return new BaseRecycleViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        initViewAndData(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is not reached with it.
        return datas == null ? 0 : datas.size();
    }
}
