package com.norvarel.qu.open.web.bridge.basic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvarel.bridge.base.JSApiResolver;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.apimodel.ResponseItem;
import com.norvarel.bridge.base.commoninterface.IWebView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A WebView with the JS bridge. A page calls {@code window.qbridge.call(name, args, cb)}: the call
 * goes to the handler registered with {@link JSApiResolver} under that name, and its result comes
 * back to {@code cb}. The host calls the page's {@code window.qbridge.handlers[name]} through
 * {@link #callHandler}.
 */
public class DWebView extends WebView implements IWebView {
    /**
     * Page-side bridge. The window.qbridge check keeps a second injection on the same page from
     * dropping pending callbacks. Calls get ids 'c0', 'c1', and so on. An undefined argument is
     * sent as null. _back runs a callback once and then deletes it.
     */
    static final String BOOTSTRAP = "javascript:(function(){if(window.qbridge)return;var cbs={},n=0;"
            + "window.qbridge={handlers:{},call:function(m,a,cb){var id='c'+(n++);if(cb)cbs[id]=cb;"
            + "_qbridge.call(m,JSON.stringify(a===undefined?null:a),id);},"
            + "register:function(k,f){this.handlers[k]=f;},"
            + "_back:function(id,r){var f=cbs[id];delete cbs[id];if(f)f(r);}};})()";

    /**
     * One context for every call from this view, handed to each dispatched handler.
     */
    private final HybridContext hybridContext = new HybridContext(this);

    public DWebView(Context context) {
        super(context);
        setup();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public DWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setup() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // The name must match the _qbridge object that the bootstrap script calls.
        addJavascriptInterface(new Bridge(), "_qbridge");
        // A subclass that sets its own client must extend BridgeClient, or the bootstrap is never
        // injected.
        setWebViewClient(new BridgeClient());
    }

    /** Puts the page-side half of the bridge into the loaded page. */
    protected void injectBridge() {
        loadUrl(BOOTSTRAP);
    }

    public void callHandler(String name) {
        callHandler(name, null);
    }

    @Override
    public void callHandler(String name, Object[] args) {
        // Each argument becomes one array element, which apply passes to the handler as a separate
        // parameter. A null args array calls it with none.
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(arg);
            }
        }
        // The name is JSON-quoted so it goes in as a string literal. A name with no registered
        // handler does nothing.
        final String js = "javascript:(function(){var h=window.qbridge&&window.qbridge.handlers["
                + JSONObject.quote(name) + "];if(h)h.apply(null," + array + ");})()";
        // Posted so loadUrl runs on the UI thread, whatever thread called this.
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl(js);
            }
        });
    }

    protected class BridgeClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            injectBridge();
        }
    }

    private class Bridge {
        @JavascriptInterface
        public void call(final String name, final String args, final String callbackId) {
            // JavascriptInterface methods run off the UI thread, so dispatch is moved onto it.
            post(new Runnable() {
                @Override
                public void run() {
                    Object param = null;
                    // Args that aren't a JSON object are passed on as the raw JSON text. A null or
                    // undefined argument arrives as the text "null".
                    try {
                        param = args == null ? null : new JSONObject(args);
                    } catch (Exception e) {
                        param = args;
                    }
                    JSApiResolver.dispatch(hybridContext, name, param, new CompletionHandler() {
                        @Override
                        public void complete(ResponseItem response) {
                            // callbackId is quoted as a string literal. _back ignores an id with
                            // no stored callback, as when the page passed no cb.
                            final String js = "javascript:window.qbridge&&window.qbridge._back("
                                    + JSONObject.quote(callbackId) + "," + response.toJson() + ")";
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    loadUrl(js);
                                }
                            });
                        }
                    });
                }
            });
        }
    }
}
