/*
 * Runnable run on WebCacheThreadPool for an smtt WebView; it fetches the script there, then posts
 * the fallback injection to the view.
 */
package com.norvarel.open.webcache.report;

final class SmttPrefetchTask implements Runnable {
    private final com.tencent.smtt.sdk.WebView view;

    private SmttPrefetchTask(com.tencent.smtt.sdk.WebView view) {
        this.view = view;
    }

    public static Runnable create(com.tencent.smtt.sdk.WebView view) {
        return new SmttPrefetchTask(view);
    }

    @Override
    public void run() {
        JsInjector.loadAndInject(view);
    }
}
