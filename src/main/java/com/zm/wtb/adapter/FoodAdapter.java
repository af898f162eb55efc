package com.zm.wtb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The menu and seller pages of the food and training screens; the page titles are their tab titles,
 * which TabLayout.setupWithViewPager shows.
 */
public class FoodAdapter extends FragmentPagerAdapter {

    private final String[] titles = {"点餐", "商家"};
    private List<Fragment> fragments;

    public FoodAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
