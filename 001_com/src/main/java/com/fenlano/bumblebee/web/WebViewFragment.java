package com.fenlano.bumblebee.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.web.qruntime.interfaces.IPageLifeCycleListener;
import com.norvarel.qu.open.web.qruntime.interfaces.IWebChromeClientListener;
import com.norvarel.qu.open.web.qruntime.webview.QX5WebView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.common.bottomtab.BottomTabHost;
import com.fenlano.bumblebee.common.service.MusicNotificationManager;
import com.fenlano.bumblebee.common.observer.ClickTracker;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.MainTabNavigator;
import com.fenlano.bumblebee.common.statusbar.StatusBarUtils;
import com.fenlano.bumblebee.common.view.fragment.SupportVisibleListenFragment;
import com.fenlano.bumblebee.common.widgets.WebErrorView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Route(value = "qkan://app/fragment/web_container")
public class WebViewFragment extends SupportVisibleListenFragment implements
        IPageLifeCycleListener,
        IWebChromeClientListener,
        ClickTracker.QueryListener {

    /**
     * Read from the "url" argument in initViews and stays null when the fragment has no arguments.
     */
    private String url;
    private ProgressBar progressBar;
    private QX5WebView webView;
    private RelativeLayout rootLayout;
    /**
     * Elapsed-realtime milliseconds of the last onVisibleStateChanged; 0 means no duration is
     * pending, and reportPageUseTime then skips reporting.
     */
    private long lastResumeTime;

    /**
     * Overlay that pageError shows and pageStart hides again; its retry action reloads the
     * WebView.
     */
    private WebErrorView errorView = null;

    @Override
    protected int initialize() {
        // The layout must contain the ids that initViews looks up and casts: rl_root,
        // vcw_view_msg, q_x5_web_view and pb_web_progress.
        return R.layout.fragment_web_view;
    }

    @Override
    protected void initViews() {
        MethodBeat.i(11745);

        errorView = (WebErrorView) rootView.findViewById(R.id.vcw_view_msg);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        errorView.setListener(new WebErrorView.ErrorActionListener() {
            @Override
            public void onRetry() {
                MethodBeat.i(11766);

                // Retry does nothing if no WebView was found in the layout.
                if (webView != null) {
                    webView.reload();
                }

                MethodBeat.o(11766);
            }

            @Override
            public void onReport() {
            }

            @Override
            public void onContactService() {
            }
        });
        webView = (QX5WebView) rootView.findViewById(R.id.q_x5_web_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_web_progress);

        // The listeners are attached before the first loadUrl, so callbacks for that first load
        // come to this fragment.
        setupWebView();
        Bundle arguments = getArguments();
        // Without arguments, no page is loaded and the cpcAndroid object is not added.
        if (arguments != null) {
            url = arguments.getString("url");
            webView.loadUrl(url);
            injectAdJavascriptInterface();
        }

        isResumedState();

        MethodBeat.o(11745);
    }

    /**
     * 上报当前所在 tab 的页面曝光
     */
    private void isResumedState() {
        // Sends one page view when the views are created. The task tab is checked first, so when
        // both tabs report enabled only task_center is sent, and when neither does nothing is
        // sent.
        MethodBeat.i(11746);

        if (isTaskTabSelected()) {
            EventTracker.reportPageView("task_center");
        } else if (isMineTabSelected()) {
            EventTracker.reportPageView("personal_center");
        }

        MethodBeat.o(11746);
    }

    @SuppressLint("JavascriptInterface")
    private void injectAdJavascriptInterface() {
        MethodBeat.i(11747);

        // Loads the ad browser class by name and calls its static getADJavaScriptInterface with
        // the application context and a null second argument. The returned object is exposed to
        // page scripts under the name cpcAndroid.
        try {
            Class iCh4omeLikeClass = Class.forName("com.elvenor.advlib.__remote__.framework.Ch4omeFw.ICh4omeLike");
            Class adBrowserClass = Class.forName("com.elvenor.advlib.ui.front.ADBrowser");
            Method getADJavaScriptInterface = adBrowserClass.getDeclaredMethod(
                    "getADJavaScriptInterface", Context.class, iCh4omeLikeClass);
            Object jsInterface = getADJavaScriptInterface.invoke(null, QApp.get().getContext(), null);
            webView.addJavascriptInterface(jsInterface, "cpcAndroid");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        MethodBeat.o(11747);
    }

    private void setupWebView() {
        MethodBeat.i(11748);

        if (webView != null) {
            webView.setPageLifeCycleListener(this);
            webView.setWebChromeClientListener(this);
        }
        // Paired with removeObserver in onDestroy; until then, onQuery forwards tracked handler
        // names to the page.
        ClickTracker.getInstance().addObserver(this);

        MethodBeat.o(11748);
    }

    /**
     * Uses reflection to set the static sConfigCallback field of the platform BrowserFrame class
     * to null, so the field no longer holds a reference once the WebView is destroyed. Below Jelly
     * Bean, the class is reached through the types of WebView.mWebViewCore and its mBrowserFrame
     * field; from Jelly Bean on, it is looked up by name. A missing class or field, or denied
     * access, is silently ignored, and the method then changes nothing.
     */
    private static void clearWebViewConfigCallback() {
        MethodBeat.i(11749);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Class sClassWebViewCore = WebView.class.getDeclaredField("mWebViewCore")
                        .getType();
                Class sClassBrowserFrame = sClassWebViewCore.
                        getDeclaredField("mBrowserFrame").getType();
                Field sConfigCallback = sClassBrowserFrame.getDeclaredField("sConfigCallback");
                sConfigCallback.setAccessible(true);
                // The field is static, so the target object passed to set is null.
                sConfigCallback.set(null, null);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        } else {
            try {
                Class sClassBrowserFrame = Class.forName("android.webkit.BrowserFrame");
                Field sConfigCallback = sClassBrowserFrame.getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (NoSuchFieldException e) {
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            }
        }

        MethodBeat.o(11749);
    }

    private void updateStatusBar() {
        MethodBeat.i(11750);

        // The status bar is styled only when either tab check holds; otherwise its current style
        // is left unchanged.
        if (isMineTabSelected() || isTaskTabSelected()) {
            StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
            StatusBarUtils.setStatusBarColor2(getActivity(), Color.TRANSPARENT);
        }

        MethodBeat.o(11750);
    }

    @Override
    public void onVisibleStateChanged(boolean visible, boolean isFirst) {
        MethodBeat.i(11751);

        updateStatusBar();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }

        // When visible is false, the page's switchScreenLocked handler gets "0"; onInvisible sends
        // "1".
        if (!visible) {
            setScreenLocked(0);
        }

        // Logged-in users get clickCurrentTab when visible is false. Users who are not logged in
        // are sent to the default tab whenever MainTabNavigator returns a non-empty one.
        if (UserSession.isLoggedIn()) {
            if (!visible) {
                clickCurrentTab();
            }
        } else {
            if (!TextUtils.isEmpty(MainTabNavigator.getDefaultTab())) {
                MainTabNavigator.openDefaultTab(getContext());
            }
        }

        // Opens the timing window that reportPageUseTime closes; each call restarts it, so only
        // the span since the latest call is reported.
        lastResumeTime = SystemClock.elapsedRealtime();

        ServiceLocator.get(MusicNotificationManager.class).onPageShow();

        MethodBeat.o(11751);
    }

    /**
     * Tells the page which tab it is in through the JS handler clickTaskTab or clickPersonalTab.
     * Task takes precedence, and nothing is sent when neither tab is enabled or the WebView is
     * null.
     */
    private void clickCurrentTab() {
        MethodBeat.i(11752);

        if (webView != null) {
            if (isTaskTabSelected()) {
                webView.callHandler("clickTaskTab");
            } else if (isMineTabSelected()) {
                webView.callHandler("clickPersonalTab");
            }
        }

        MethodBeat.o(11752);
    }

    @Override
    public void onInvisible() {
        MethodBeat.i(11753);

        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
        // The page is paused first and then told "1" through switchScreenLocked, and the use time
        // is reported last.
        setScreenLocked(1);
        reportPageUseTime();

        MethodBeat.o(11753);
    }

    /**
     * Reports the duration at most once per window: lastResumeTime must be positive, and resetting
     * it to 0 stops a second onInvisible from reporting the same span. For example, a window
     * started at elapsed 50000 ms is reported with start 50000, and lastResumeTime then stays 0
     * until onVisibleStateChanged runs again. The page name is task_center, else personal_center,
     * and stays null when neither tab is enabled.
     */
    private void reportPageUseTime() {
        MethodBeat.i(11754);

        if (lastResumeTime > 0) {
            String page = null;
            if (isTaskTabSelected()) {
                page = "task_center";
            } else if (isMineTabSelected()) {
                page = "personal_center";
            }
            EventTracker.reportDuration(page, "page_use_time", lastResumeTime);
            lastResumeTime = 0;
        }

        MethodBeat.o(11754);
    }

    private boolean isMineTabSelected() {
        MethodBeat.i(11755);

        // Asks the BottomTabHost found through ServiceLocator whether the tab keyed "mine" is
        // enabled.
        boolean myked = ServiceLocator.get(BottomTabHost.class).isTabEnabled("mine");

        MethodBeat.o(11755);
        return myked;
    }

    private boolean isTaskTabSelected() {
        MethodBeat.i(11756);

        // Same lookup as isMineTabSelected, for the tab keyed "task".
        boolean myked = ServiceLocator.get(BottomTabHost.class).isTabEnabled("task");

        MethodBeat.o(11756);
        return myked;
    }

    @Override
    public void pageError(View view, String errorUrl) {
        MethodBeat.i(11757);
        if (errorView != null) {
            // pageStart hides the overlay again on the next load, including a load started by
            // retry.
            errorView.setVisibility(View.VISIBLE);
        }
        MethodBeat.o(11757);
    }

    @Override
    public void pageStart(View v, String s, Bitmap bitmap) {
        MethodBeat.i(11758);

        // A new load shows the progress bar and clears any error shown for the previous load.
        progressBar.setVisibility(View.VISIBLE);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }

        MethodBeat.o(11758);
    }

    @Override
    public void pageFinish(View v, String s) {
        MethodBeat.i(11759);

        progressBar.setVisibility(View.GONE);

        MethodBeat.o(11759);
    }

    @Override
    public boolean shouldOverrideUrlLoading(View view, String url) {
        MethodBeat.i(11760);

        boolean isOpened = false;

        Logger.error("webViewFragment url = " + url);
        if (shouldOpenExternally(url)) {
            // Stops the current load and hides the progress bar before handing the URL to another
            // app.
            webView.stopLoading();
            progressBar.setVisibility(View.GONE);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                isOpened = true;
            } catch (Exception e) {
                Logger.error("ActivityNotFoundException: " + e.getLocalizedMessage());
                if (url.startsWith("alipay")) {
                    Toast.makeText(getContext().getApplicationContext(), "未检测到支付宝", Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("weixin")) {
                    Toast.makeText(getContext().getApplicationContext(), "未检测到微信", Toast.LENGTH_SHORT).show();
                }
            }
        }

        MethodBeat.o(11760);
        return isOpened;
    }

    @Override
    public void onProgressChanged(int newProgress) {
        MethodBeat.i(11761);
        progressBar.setProgress(newProgress);
        MethodBeat.o(11761);
    }

    @Override
    public void onTitleChanged(String title) {

    }

    @Override
    public void onQuery(String handlerName) {
        // Called by ClickTracker; forwards the handler name to the page as a parameterless JS
        // handler call, or does nothing when there is no WebView.
        MethodBeat.i(11762);
        if (webView != null) {
            webView.callHandler(handlerName);
        }
        MethodBeat.o(11762);
    }

    @Override
    public void onDestroy() {
        MethodBeat.i(11763);

        super.onDestroy();
        // The observer is removed first, so no onQuery reaches the WebView after destroy. The
        // WebView is then stopped, detached from its parent, emptied of child views and destroyed,
        // and only after that is the static field cleared.
        ClickTracker.getInstance().removeObserver(this);
        if (webView != null) {
            webView.stopLoading();

            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
                webView.removeAllViews();
            }
            webView.destroy();

            clearWebViewConfigCallback();
        }

        MethodBeat.o(11763);
    }

    private void setScreenLocked(int locked) {
        MethodBeat.i(11764);
        // The state travels as a one-element string array; callers pass 1 or 0, which become "1"
        // or "0".
        String[] params = new String[1];
        params[0] = String.valueOf(locked);
        webView.callHandler("switchScreenLocked", params);
        MethodBeat.o(11764);
    }

    /**
     * webView 拦截 加载 url
     *
     * @param url 指定的 url
     * @return 是否交给外部应用打开
     */
    private boolean shouldOpenExternally(String url) {
        MethodBeat.i(11765);
        boolean result = false;

        if (TextUtils.isEmpty(url)) {
            MethodBeat.o(11765);
        } else if (url.startsWith("alipay") || url.startsWith("weixin") || url.startsWith("qruntime")) {
            MethodBeat.o(11765);
            result = true;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            MethodBeat.o(11765);
        } else {
            MethodBeat.o(11765);
            result = true;
        }

        return result;
    }
}
