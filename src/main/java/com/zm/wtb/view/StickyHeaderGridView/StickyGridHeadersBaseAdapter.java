package com.zm.wtb.view.StickyHeaderGridView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Sections come from per-header item counts: header i covers getCountForHeader(i) items.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

	/**
	 * 获取该行索引中的项目数头
	 */
	int getCountForHeader(int header);

	/**
	 * 获取标题头
	 */
	int getNumHeaders();

	/**
	 * Get a header view for the specified section. This behaves similarly to {@link ListAdapter#getView(int, android.view.View, android.view.ViewGroup)}.
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

}
