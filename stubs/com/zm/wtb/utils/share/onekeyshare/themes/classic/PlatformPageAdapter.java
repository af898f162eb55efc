/*
 * Stand-in for the share page's adapter (themes.classic.PlatformPageAdapter): one line of text
 * for each cell.
 */
package com.zm.wtb.utils.share.onekeyshare.themes.classic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PlatformPageAdapter extends BaseAdapter {

    private final PlatformPage page;
    private final ArrayList<Object> cells;

    public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells) {
        this.page = page;
        this.cells = cells;
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each cell is one line of the content to share, while the share panel's adapter shows the
        // platforms to share to.
        TextView view = convertView != null ? (TextView) convertView : new TextView(page.getContext());
        view.setText(String.valueOf(cells.get(position)));
        return view;
    }
}
