/*
 * Placeholder page with layout fm_error and no view setup, used for a tab whose page class is
 * null.
 */
package com.caltatra.applib;

import android.view.View;

import com.caltatra.applib.base.BaseFragment;

/**
 * fragment如果返回null的时候，会指向该页面
 */
public class ErrorFragment extends BaseFragment{

    @Override
    protected int getLayoutId() {
        return R.layout.fm_error;
    }

    @Override
    public void initView(View rootView) {

    }
}
