package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout's RefreshState: the states a refresh layout goes through.
 * isOpening is true while the header or footer is held open.
 */
public enum RefreshState {
    /**
     * The library's enum has more states than these, such as the canceled and finish ones.
     */
    None(false), PullDownToRefresh(false), PullUpToLoad(false), ReleaseToRefresh(false), ReleaseToLoad(false),
    Refreshing(true), Loading(true);

    public final boolean isOpening;

    RefreshState(boolean isOpening) {
        this.isOpening = isOpening;
    }
}
