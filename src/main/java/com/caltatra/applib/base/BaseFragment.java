/*
 * Inflates the fragment's layout once and keeps the same root view when the fragment's view is
 * created again. Subclass hooks run in a fixed order: beforeContentView, then getLayoutId and
 * initView on the first creation only, and later initData followed by initListener once the
 * activity is created. Subclasses must supply the layout and initView; the other hooks do nothing
 * by default.
 */
package com.caltatra.applib.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context mContext;

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        beforeContentView();
        // The root view is cached, so initView runs only on the first onCreateView. On later calls
        // the old view is detached from its previous parent, because a view that still has a
        // parent cannot be added to the new container.
        if (rootView == null) {
            mContext = getActivity();
            // Inflated with a null parent, so no layout params from the container are applied to
            // the root.
            rootView = View.inflate(getActivity(), getLayoutId(), null);
            initView(rootView);
        } else {
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (group != null) {
                group.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Data and listener setup run before the superclass call and after onCreateView, so views
        // found in initView are ready here.
        initData();
        initListener();
        super.onActivityCreated(savedInstanceState);
    }

    protected void initListener() {
    }

    protected void beforeContentView() {
    }

    /**
     * The cast is unchecked, so a wrong target type fails only where the result is used; a null
     * rootView yields null.
     */
    public <T extends View> T getView(View rootView, int viewId) {
        return rootView != null ? (T) rootView.findViewById(viewId) : null;
    }

    protected void initData() {
    }

    public void refreshData() {
        //do nothing
    }

    @Override
    public void onClick(View v) {
    }

    protected abstract int getLayoutId();

    public abstract void initView(View rootView);
}
