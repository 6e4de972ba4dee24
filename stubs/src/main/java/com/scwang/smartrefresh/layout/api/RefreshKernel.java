package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshKernel, the handle a header or footer receives in
 * onInitialized. The code here only receives it.
 */
public interface RefreshKernel {
}
