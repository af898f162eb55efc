package com.zm.wtb.view.StickyHeaderGridView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Positions that return the same header id are grouped under one header.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

	/**
	 * 获取发送的标头的标头 ID
	 */
	long getHeaderId(int position);

	/**
	 * Get a header view for the specified section. This behaves similarly to {@link ListAdapter#getView(int, android.view.View, android.view.ViewGroup)}.
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

}
