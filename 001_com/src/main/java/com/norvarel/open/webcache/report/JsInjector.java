/*
 * Injects one script fetched over HTTP into WebViews whose url contains an offline url pattern,
 * with parallel paths for the android WebView and the smtt WebView. injectIfNeeded posts an inject
 * task to the view. If the static cache holds a script it is evaluated; otherwise a prefetch task
 * on WebCacheThreadPool downloads the script and posts a fallback task that injects only what is
 * cached. A failed download therefore ends without a retry until the next injection attempt. All
 * views share the cached script.
 */
package com.norvarel.open.webcache.report;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.open.webcache.core.OfflineManager;
import com.norvarel.open.webcache.util.WebCacheThreadPool;
import com.norvarel.platform.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * js注入工具类
 */
public class JsInjector {
    /**
     * Script text shared by every view; while it is empty or null, each injectScript call starts a
     * background fetch instead of injecting.
     */
    private static String injectedScript;
    /**
     * Set only while a fetch runs inside fetchScript.
     */
    private static volatile boolean loading = false;

    /**
     * Posting runs the injection on the view's own thread, as WebView calls require.
     */
    public static void injectIfNeeded(final WebView webView, String url) {
        if (shouldInject(url)) {
            webView.post(LocalInjectTask.create(webView));
        }
    }

    static void injectScript(WebView webView) {
        if (!TextUtils.isEmpty(injectedScript)) {
            // evaluateJavascript exists from API 19; older versions run the script through a
            // javascript: url.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                webView.evaluateJavascript(injectedScript, null);
            }else{
                webView.loadUrl("javascript:" + injectedScript);
            }
            Logger.debug("H5LocalInjectSDK", "injectJsResponse");
        }else{
            // Nothing is cached, so fetch in the background and inject from there.
            prefetchScript(webView);
        }
    }

    /**
     * Same flow for the smtt WebView, through the Smtt task classes.
     */
    public static void injectIfNeeded(final com.tencent.smtt.sdk.WebView webView, String url) {
        if (shouldInject(url)) {
            webView.post(SmttInjectTask.create(webView));
        }
    }

    static void injectScript(com.tencent.smtt.sdk.WebView webView) {
        if (!TextUtils.isEmpty(injectedScript)) {
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
                webView.evaluateJavascript(injectedScript, null);
            }else{
                webView.loadUrl("javascript:" + injectedScript);
            }
            Logger.debug("H5LocalInjectSDK", "injectJsResponse");
        }else{
            prefetchScript(webView);
        }
    }

    private static void prefetchScript(WebView webView) {
        WebCacheThreadPool.executor.execute(LocalPrefetchTask.create(webView));
    }

    static void loadAndInject(WebView webView) {
        fetchScript();
        // Posted after the blocking fetch returns, so the injection sees its result and runs on
        // the view's thread.
        webView.post(LocalFallbackTask.create(webView));
    }

    static void injectCached(WebView webView) {
        injectCachedScript(webView);
    }

    private static void prefetchScript(com.tencent.smtt.sdk.WebView webView) {
        WebCacheThreadPool.executor.execute(SmttPrefetchTask.create(webView));
    }

    static void loadAndInject(com.tencent.smtt.sdk.WebView webView) {
        fetchScript();
        webView.post(SmttFallbackTask.create(webView));
    }

    static void injectCached(com.tencent.smtt.sdk.WebView webView) {
        injectCachedScript(webView);
    }

    /**
     * Synchronized so only one fetch runs at a time. A failed request is only printed and leaves
     * any previous script in place.
     */
    private static synchronized void fetchScript() {
        if (!loading) {
            loading = true;
            try {
                injectedScript = HttpClient.getInstance().request(Method.Get, "https://static.assets.example/offline/performance/performance.js", new HashMap<>(), new ArrayList<>());
            } catch (Exception e) {
                e.printStackTrace();
            }
            loading = false;
        }
    }

    /**
     * Injects only what is cached and never fetches, which ends the fetch chain after one attempt.
     */
    private static void injectCachedScript(WebView webView) {
        if (!TextUtils.isEmpty(injectedScript)) {
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
                webView.evaluateJavascript(injectedScript, null);
            }else{
                webView.loadUrl("javascript:" + injectedScript);
            }
            Logger.debug("H5LocalInjectSDK", "injectJsResponse");
        }
    }

    private static void injectCachedScript(com.tencent.smtt.sdk.WebView webView) {
        if (!TextUtils.isEmpty(injectedScript)) {
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
                webView.evaluateJavascript(injectedScript, null);
            }else{
                webView.loadUrl("javascript:" + injectedScript);
            }
            Logger.debug("H5LocalInjectSDK", "injectJsResponse");
        }
    }

    /**
     * A plain substring match against OfflineManager's url patterns: pattern /app/ matches url
     * host/app/index. An empty url, a null or empty pattern set, or no match returns false.
     */
    public static boolean shouldInject(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Set<String> set = OfflineManager.getInstance().getUrlPatterns();
        if (set != null && !set.isEmpty()) {
            Iterator<String> it = set.iterator();

            while (it.hasNext()) {
                String temp = it.next();
                //当前url包含在离线包中才进行注入
                if (url != null && temp != null && url.indexOf(temp) != -1) {
                    return true;
                }
            }
        }
        return false;
    }
}
