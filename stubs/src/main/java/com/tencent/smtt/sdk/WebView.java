package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the Tencent X5 (TBS) WebView: here it is the system WebView, so script
 * injection and page loads run through android.webkit.
 */
public class WebView extends android.webkit.WebView {

    /**
     * This extends the system WebView; the X5 WebView is a FrameLayout instead.
     */
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
