/*
 * Fixes ActBaseMain to multi-page mode: singlePage is final false and initMainPage final null, so
 * subclasses supply only the five tab page classes and the tab styling.
 */
package com.caltatra.applib;

import com.caltatra.applib.base.BaseFragment;

public abstract class ActMultiPage extends ActBaseMain {
    @Override
    protected final boolean singlePage() {
        return false;
    }

    @Override
    protected final Class<? extends BaseFragment> initMainPage() {
        return null;
    }

    @Override
    protected abstract Class<? extends BaseFragment> createTb1Page();

    @Override
    protected abstract Class<? extends BaseFragment> createTb2Page();

    @Override
    protected abstract Class<? extends BaseFragment> createTb3Page();

    @Override
    protected abstract Class<? extends BaseFragment> createTb4Page();

    @Override
    protected abstract Class<? extends BaseFragment> createTb5Page();
}
