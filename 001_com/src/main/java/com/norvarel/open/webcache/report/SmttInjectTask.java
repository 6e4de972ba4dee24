/*
 * Runnable posted to an smtt WebView by injectIfNeeded; it injects the cached script or starts a
 * background fetch.
 */
package com.norvarel.open.webcache.report;

final class SmttInjectTask implements Runnable {
    private final com.tencent.smtt.sdk.WebView view;

    private SmttInjectTask(com.tencent.smtt.sdk.WebView view) {
        this.view = view;
    }

    public static Runnable create(com.tencent.smtt.sdk.WebView view) {
        return new SmttInjectTask(view);
    }

    @Override
    public void run() {
        JsInjector.injectScript(view);
    }
}
