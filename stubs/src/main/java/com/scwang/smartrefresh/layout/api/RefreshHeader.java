package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshHeader: a view shown above the content while pulling
 * down and refreshing.
 */
public interface RefreshHeader extends RefreshInternal {
}
