// Stand-in for the ad SDK's JSCallback (the SDK can't be had): the bridge between an ad page and the playable-ad screen.
package com.elvenor.advlib.__remote__.framework.Ch4omeFw;

import android.webkit.WebView;

import com.elvenor.advlib.__remote__.ui.incite.tryplay.IInciteGameH5Method;

public class JSCallback {
    private final WebView webView;
    private IInciteGameH5Method inciteGameH5Method;

    public JSCallback(WebView webView) {
        this.webView = webView;
    }

    public void setInciteGameH5Method(IInciteGameH5Method method) {
        this.inciteGameH5Method = method;
    }

    public IInciteGameH5Method getInciteGameH5Method() {
        return inciteGameH5Method;
    }

    /** Calls the page's JS function named by callback with the given result. */
    public void loadCallback(String callback, String result) {
        if (callback == null || callback.length() == 0 || webView == null) return;
        webView.loadUrl("javascript:" + callback + "('" + result + "')");
    }
}
