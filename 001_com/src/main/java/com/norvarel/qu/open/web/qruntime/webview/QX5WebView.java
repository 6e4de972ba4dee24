package com.norvarel.qu.open.web.qruntime.webview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page view for engine 2. The X5 engine can't be had here, so it runs on the system WebView
 * with the same bridge and listeners as QWebView.
 */
public class QX5WebView extends QWebView {
    /**
     * Adds no behavior. Each constructor only passes through to QWebView.
     */
    public QX5WebView(Context context) {
        super(context);
    }

    public QX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QX5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
