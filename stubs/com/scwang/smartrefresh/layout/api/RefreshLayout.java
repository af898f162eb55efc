/*
 * Stand-in for SmartRefreshLayout's layout interface (com.scwang.smartrefresh.layout.api): what the
 * refresh and load-more listeners get to end their work.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends a refresh: the header closes. */
    void finishRefresh();

    /** Ends a load-more: the footer closes. */
    void finishLoadmore();
}
