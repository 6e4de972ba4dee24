package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout's SpinnerStyle: how a header or footer moves with the content.
 */
public enum SpinnerStyle {
    Translate
}
