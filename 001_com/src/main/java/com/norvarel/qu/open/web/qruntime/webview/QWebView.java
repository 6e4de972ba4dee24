package com.norvarel.qu.open.web.qruntime.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.norvarel.qu.open.web.bridge.basic.DWebView;
import com.norvarel.qu.open.web.qruntime.interfaces.IPageLifeCycleListener;
import com.norvarel.qu.open.web.qruntime.interfaces.IWebChromeClientListener;

/** The bridge WebView that tells a listener about page loads, progress and title. */
public class QWebView extends DWebView {
    /**
     * Both listeners may be null, and every callback checks before use. They are read at each
     * callback, so setting one later takes effect at once.
     */
    private IPageLifeCycleListener pageLifeCycleListener;
    private IWebChromeClientListener webChromeClientListener;

    public QWebView(Context context) {
        super(context);
        init();
    }

    public QWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Replaces the client DWebView set. Extending BridgeClient keeps the bridge injection on
        // page finish.
        setWebViewClient(new BridgeClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (pageLifeCycleListener != null) {
                    pageLifeCycleListener.pageStart(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Keep this super call: it injects the bridge, and it must come before the
                // listener is told the page finished.
                super.onPageFinished(view, url);
                if (pageLifeCycleListener != null) {
                    pageLifeCycleListener.pageFinish(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of sub-resources are dropped. Only the main frame counts as a page
                // error.
                if (pageLifeCycleListener != null && request.isForMainFrame()) {
                    pageLifeCycleListener.pageError(view, request.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no listener set, the WebView loads every url itself.
                return pageLifeCycleListener != null && pageLifeCycleListener.shouldOverrideUrlLoading(view, url);
            }
        });
        // Replaces any chrome client set earlier on this view.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webChromeClientListener != null) {
                    webChromeClientListener.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (webChromeClientListener != null) {
                    webChromeClientListener.onTitleChanged(title);
                }
            }
        });
    }

    public void setPageLifeCycleListener(IPageLifeCycleListener listener) {
        this.pageLifeCycleListener = listener;
    }

    public void setWebChromeClientListener(IWebChromeClientListener listener) {
        this.webChromeClientListener = listener;
    }
}
