/*
 * Runnable posted to an smtt WebView after a fetch; it injects the cached script if present and
 * never fetches again.
 */
package com.norvarel.open.webcache.report;

final class SmttFallbackTask implements Runnable {
    private final com.tencent.smtt.sdk.WebView view;

    private SmttFallbackTask(com.tencent.smtt.sdk.WebView view) {
        this.view = view;
    }

    public static Runnable create(com.tencent.smtt.sdk.WebView view) {
        return new SmttFallbackTask(view);
    }

    @Override
    public void run() {
        JsInjector.injectCached(view);
    }
}
