package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshFooter: a view shown below the content while loading
 * more.
 */
public interface RefreshFooter extends RefreshInternal {
    /** Tells the footer whether all data is loaded; returns whether it shows that state itself. */
    boolean setNoMoreData(boolean noMoreData);
}
