package com.norvarel.qu.open.web.qruntime.interfaces;

import android.graphics.Bitmap;
import android.view.View;

public interface IPageLifeCycleListener {
    void pageStart(View view, String url, Bitmap favicon);

    void pageFinish(View view, String url);

    /**
     * Only main-frame failures come here. errorUrl is the url of the failed request.
     */
    void pageError(View view, String errorUrl);

    /** Returns true when the listener handled the url and the page must not load it. */
    boolean shouldOverrideUrlLoading(View view, String url);
}
