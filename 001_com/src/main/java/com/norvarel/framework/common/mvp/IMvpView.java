package com.norvarel.framework.common.mvp;

import android.app.Activity;

/**
 * View side of an MVP pair: the page states a presenter can switch to, and the host activity.
 */
public interface IMvpView {

    /**
     * A presenter moves the page between these four states.
     */
    void showLoadingView();

    void showEmptyView(String msg);

    void showNormalView();

    void showExceptionView(String msg);

    Activity getHostActivity();
}
