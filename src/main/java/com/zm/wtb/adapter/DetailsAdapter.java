/*
 * Pages a fixed list of ready-made views for the goods detail header, adding each view to the
 * pager when it is shown and removing it when the pager drops it.
 */
package com.zm.wtb.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * @desc 商品详情顶部 viewpager 适配器，每页是列表中的一个 View
 */
public class DetailsAdapter extends PagerAdapter {

    private List<View> views;

    public DetailsAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The view must not already have a parent; destroyItem detaches it before the page is
        // instantiated again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
