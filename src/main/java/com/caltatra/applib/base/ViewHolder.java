/*
 * Ties a list row's view to a cache of its children through the row's tag, so getView recycles the
 * view and the holder together.
 */
package com.caltatra.applib.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row's views, kept in the row's tag. A row of another layout is not reused.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final int layoutId;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.layoutId = layoutId;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get finds this holder again through this tag when the row comes back as convertView.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // Reuse happens only when the recycled row carries a ViewHolder with the same layout id; a
        // row inflated for layout A and offered for a position that uses layout B is discarded and
        // a new one is inflated.
        if (convertView != null && convertView.getTag() instanceof ViewHolder
                && ((ViewHolder) convertView.getTag()).layoutId == layoutId) {
            return (ViewHolder) convertView.getTag();
        }
        return new ViewHolder(context, parent, layoutId);
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // Lookups are cached per id; an id absent from the row is stored as null and searched
        // again.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }
}
