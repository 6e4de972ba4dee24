/*
 * Runnable run on WebCacheThreadPool for an android WebView; it fetches the script there, then
 * posts the fallback injection.
 */
package com.norvarel.open.webcache.report;

import android.webkit.WebView;

final class LocalPrefetchTask implements Runnable {
    private final WebView view;

    private LocalPrefetchTask(WebView view) {
        this.view = view;
    }

    public static Runnable create(WebView view) {
        return new LocalPrefetchTask(view);
    }

    @Override
    public void run() {
        JsInjector.loadAndInject(view);
    }
}
