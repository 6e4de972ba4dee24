package com.norvarel.bridge.base.apimodel;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/** The page a call came from: its WebView and the activity that shows it. */
public class HybridContext {
    private final View webView;

    public HybridContext(View webView) {
        this.webView = webView;
    }

    public View getWebView() {
        return webView;
    }

    public Context getContext() {
        return webView == null ? null : webView.getContext();
    }

    public Activity getActivity() {
        Context context = getContext();
        // A WebView's context may be a wrapper around the activity, so the wrappers are unwrapped
        // in turn. The result is null when none of them is an activity.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
