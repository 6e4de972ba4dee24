/*
 * Runnable posted to an android WebView after a fetch; it injects the cached script if present and
 * never fetches again.
 */
package com.norvarel.open.webcache.report;

import android.webkit.WebView;

final class LocalFallbackTask implements Runnable {
    private final WebView view;

    private LocalFallbackTask(WebView view) {
        this.view = view;
    }

    public static Runnable create(WebView view) {
        return new LocalFallbackTask(view);
    }

    @Override
    public void run() {
        JsInjector.injectCached(view);
    }
}
