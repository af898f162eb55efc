/*
 * Sets ActBaseMain to single-page mode, where initData shows only the initMainPage page. The five
 * tab page methods are final and return null; they matter only if a subclass overrides singlePage
 * to false, when checkNull turns each into ErrorFragment.
 */
package com.caltatra.applib;

import com.caltatra.applib.base.BaseFragment;

public abstract class ActSinglePage extends ActBaseMain {
    @Override
    protected boolean singlePage() {
        return true;
    }

    @Override
    protected final Class<? extends BaseFragment> createTb1Page() {
        return null;
    }

    @Override
    protected final Class<? extends BaseFragment> createTb2Page() {
        return null;
    }

    @Override
    protected final Class<? extends BaseFragment> createTb3Page() {
        return null;
    }

    @Override
    protected final Class<? extends BaseFragment> createTb4Page() {
        return null;
    }

    @Override
    protected final Class<? extends BaseFragment> createTb5Page() {
        return null;
    }

    @Override
    protected abstract Class<? extends BaseFragment> initMainPage();
}
