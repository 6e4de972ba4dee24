/*
 * Runnable posted to an android WebView by injectIfNeeded; it injects the cached script or starts
 * a background fetch.
 */
package com.norvarel.open.webcache.report;

import android.webkit.WebView;

final class LocalInjectTask implements Runnable {
    private final WebView view;

    private LocalInjectTask(WebView view) {
        this.view = view;
    }

    public static Runnable create(WebView view) {
        return new LocalInjectTask(view);
    }

    @Override
    public void run() {
        JsInjector.injectScript(view);
    }
}
