/*
 * Hosts a QWebView in a fragment, loading the "url" argument and routing page and chrome callbacks
 * back here so a progress bar and an error view follow each load. Visibility callbacks resume or
 * pause the web view, send a screen-lock flag to the page through the "switchScreenLocked"
 * handler, and record when the page became visible. That time and a page view are reported under a
 * name picked from the bottom tab host. ClickTracker queries are forwarded to the page as handler
 * calls, and an ad JavaScript bridge is attached by reflection. On destroy the view is detached
 * and destroyed, then a static WebView callback field is cleared.
 */
package com.fenlano.bumblebee.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.common.R;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.web.qruntime.interfaces.IPageLifeCycleListener;
import com.norvarel.qu.open.web.qruntime.interfaces.IWebChromeClientListener;
import com.norvarel.qu.open.web.qruntime.webview.QWebView;
import com.fenlano.bumblebee.common.bottomtab.BottomTabHost;
import com.fenlano.bumblebee.common.observer.ClickTracker;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.statusbar.StatusBarUtils;
import com.fenlano.bumblebee.common.view.fragment.SupportVisibleListenFragment;
import com.fenlano.bumblebee.common.widgets.WebErrorView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BaseWebViewFragment extends SupportVisibleListenFragment implements IPageLifeCycleListener, IWebChromeClientListener, ClickTracker.QueryListener {
    private RelativeLayout rootLayout;
    private WebErrorView errorView = null;
    private QWebView webView;
    private ProgressBar progressBar;
    /**
     * Page address from the "url" argument; shouldOverrideUrlLoading uses its host as the only
     * allowed host, so it stays null when no arguments are given.
     */
    private String url;
    /**
     * Elapsed-realtime milliseconds when the fragment last became visible; 0 means nothing is
     * pending, which stops reportPageUseTime from reporting twice.
     */
    private long resumeTime;

    @Override
    protected int initialize() {
        return R.layout.fragmet_web_view_normal;
    }

    @Override
    protected void initViews() {
        errorView = (WebErrorView) rootView.findViewById(R.id.vcw_view_msg);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        errorView.setListener(new WebErrorView.ErrorActionListener() {
            @Override
            public void onRetry() {

                // Reloading starts a new load, and pageStart then hides this error view again.
                if (webView != null) {
                    webView.reload();
                }

            }

            @Override
            public void onReport() {

            }

            @Override
            public void onContactService() {

            }
        });
        webView = (QWebView) rootView.findViewById(R.id.q_web_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_web_progress);
        // Must run after webView is looked up; with a null webView the page and chrome listeners
        // would be skipped and only the ClickTracker observer added.
        registerListeners();

        WebSettings settings = webView.getSettings();
        // setMediaPlaybackRequiresUserGesture exists only from API 17 (JELLY_BEAN_MR1), so older
        // devices skip it.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (settings != null)
                settings.setMediaPlaybackRequiresUserGesture(false);
        }

        Bundle bundle = getArguments();
        // Without arguments nothing is loaded and the ad bridge is not attached.
        if (bundle != null) {
            url = bundle.getString("url");
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
            injectAdJavascriptInterface();
        }
        isResumedState();
    }

    /**
     * 判断当前处在 任务 或者 我的 tab
     */
    private void isResumedState() {
        // Task is checked before mine, so when both tabs exist the page view is reported as
        // "task_center".
        if (isTaskTabSelected()) {
            EventTracker.reportPageView("task_center");
        } else if (isMineTabSelected()) {
            EventTracker.reportPageView("personal_center");
        }
    }

    /**
     * 使用反射 注入联盟sdk的JS交互类
     */
    @SuppressLint("JavascriptInterface")
    private void injectAdJavascriptInterface() {
        try {
            String ns = "com.elvenor.advlib.__remote__.framework.Ch4omeFw.ICh4omeLike";
            Class ICh4omeLike = Class.forName(ns);
            Class ADBrowser =
                    Class.forName("com.elvenor.advlib.ui.front.ADBrowser");
            Method method =
                    ADBrowser.getDeclaredMethod("getADJavaScriptInterface", Context.class, ICh4omeLike);
            // Calls the static method with a null receiver, the app context and a null second
            // argument, then exposes the result to page scripts as "cpcAndroid"; any of the four
            // caught reflection failures is printed and the page simply gets no bridge.
            Object mAdJsImp = method.invoke(null, QApp.get().getContext(), null);
            webView.addJavascriptInterface(mAdJsImp, "cpcAndroid");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void registerListeners() {
        if (webView != null) {
            webView.setPageLifeCycleListener(this);
            webView.setWebChromeClientListener(this);

        }
        ClickTracker.getInstance().addObserver(this);
    }

    private static void clearWebViewConfigCallback() {

        // Below API 16 the static field is reached through the types of WebView's mWebViewCore and
        // mBrowserFrame fields; from 16 up BrowserFrame is looked up by name. Either way
        // sConfigCallback is set to null and any missing member ends the attempt quietly.
        if (Build.VERSION.SDK_INT < 16) {
            try {
                Field webviewField = WebView.class.getDeclaredField("mWebViewCore");
                Field browserFrameField =
                        webviewField.getType().getDeclaredField("mBrowserFrame");
                Field configCallbackField =
                        browserFrameField.getType().getDeclaredField("sConfigCallback");
                configCallbackField.setAccessible(true);
                configCallbackField.set(null, null);
            } catch (NoSuchFieldException e) {
                // failed, give up
            } catch (IllegalAccessException ie) {
                // failed, give up
            }
        } else {
            try {
                Class<?> cls = Class.forName("android.webkit.BrowserFrame");
                Field configCallbackField = cls.getDeclaredField("sConfigCallback");
                if (configCallbackField != null) {
                    configCallbackField.setAccessible(true);
                    configCallbackField.set(null, null);
                }

            } catch (NoSuchFieldException e) {
                // failed, give up
            } catch (ClassNotFoundException e) {
                // failed, give up
            } catch (IllegalAccessException e) {
                // failed, give up
            }
        }
    }

    private void updateStatusBar() {
        // Status bar is changed only when the tab host has a mine or task tab.
        if (isMineTabSelected() || isTaskTabSelected()) {
            StatusBarUtils.setStatusBarDarkMode(getHostActivity(), true);
            StatusBarUtils.setStatusBarColor2(getHostActivity(), Color.TRANSPARENT);
        }
    }

    @Override
    public void onVisibleStateChanged(boolean isVisible, boolean isFromUser) {
        updateStatusBar();
        // The web view is resumed on every call, including when isVisible is false.
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
        if (!isVisible) {
            // "0" is sent here only when isVisible is false; onInvisible sends "1".
            setScreenLocked(0);
        }
        // Restarted on every call, so the reported start is the last visibility change.
        resumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onInvisible() {
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
        setScreenLocked(1);
        reportPageUseTime();
    }

    private void reportPageUseTime() {
        // Passes the stored start timestamp, not a difference, then resets it to 0 so a second
        // onInvisible without a new visibility change reports nothing.
        if (resumeTime > 0) {
            // Stays null when neither tab exists, and the duration is still reported with a null
            // name.
            String pageName = null;
            if (isTaskTabSelected()) {
                pageName = "task_center";
            } else if (isMineTabSelected()) {
                pageName = "personal_center";
            }
            EventTracker.reportDuration(pageName, "page_use_time", resumeTime);
            resumeTime = 0;
        }

    }

    /**
     * True whenever the tab host reports a "mine" tab; the current selection is not checked.
     */
    private boolean isMineTabSelected() {
        return ServiceLocator.get(BottomTabHost.class).hasTab("mine");
    }

    private boolean isTaskTabSelected() {
        return ServiceLocator.get(BottomTabHost.class).hasTab("task");
    }

    @Override
    public void pageError(View webView, String url) {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void pageStart(View webView, String url, Bitmap favIcon) {
        // Showing the bar and hiding the error view on each start clears a previous error once a
        // retry begins.
        progressBar.setVisibility(View.VISIBLE);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void pageFinish(View webView, String url) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(View webView, String url) {
        // Pages can call the ad bridge, so only pages on the host of the page this fragment was
        // opened with are loaded here.
        String host = TextUtils.isEmpty(this.url) ? null : Uri.parse(this.url).getHost();
        // Example: opened on host h, a link whose host differs from h only in letter case returns
        // false and loads here; a link on any other host, or any link when no url was given,
        // returns true.
        return host == null || !host.equalsIgnoreCase(Uri.parse(url).getHost());
    }


    @Override
    public void onTitleChanged(String title) {

    }

    @Override
    public void onProgressChanged(int newProgress) {
        progressBar.setProgress(newProgress);
    }

    @Override
    public void onQuery(String handlerName) {

        if (webView != null) {
            // The handler name from ClickTracker is passed to the page unchanged.
            webView.callHandler(handlerName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the observer first stops onQuery from calling into the web view while it is
        // torn down.
        ClickTracker.getInstance().removeObserver(this);
        if (webView != null) {
            webView.stopLoading();
            // The view is detached before destroy; removeAllViews runs only when it had a parent.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
                webView.removeAllViews();
            }
            webView.destroy();
            // The static callback field is cleared after every destroyed instance.
            clearWebViewConfigCallback();
        }
    }

    private void setScreenLocked(int locked) {
        String data = String.valueOf(locked);
        // Sends the flag as a one-element string array, "1" when locked and "0" when not; webView
        // is assigned in initViews, so this relies on views already being set up.
        webView.callHandler("switchScreenLocked", new String[]{data});
    }

}
