package com.norvarel.qu.open;

/**
 * Starters and the page must use these same keys for the extras.
 */
public class Const {
    /** Intent extras of the web pages (QWebViewActivity, QX5WebViewActivity). */
    public static final String WEBVIEW_URL = "webview_url";
    public static final String WEBVIEW_MODE = "webview_mode";
}
