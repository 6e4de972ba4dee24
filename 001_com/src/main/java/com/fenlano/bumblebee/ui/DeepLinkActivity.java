/*
 * Receives a deep-link intent, forwards it elsewhere, then closes itself. On a cold start it
 * passes the whole URI and its main-tab query value to the launch screen. Otherwise routeUri turns
 * the URI into a router path, handles login and web-view paths itself, and passes query pairs to
 * the router as extras. finish() runs in the finally block, so the activity closes even when
 * routing throws.
 */
package com.fenlano.bumblebee.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.login.ui.LoginUiHelper;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;

public class DeepLinkActivity extends BaseActivity {
    @Override
    public int getLayoutView() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(3071);
        super.onCreate(savedInstanceState);
        String schemaUri = null;
        if (getIntent() != null && getIntent().getData() != null) {
            schemaUri = getIntent().getData().toString();
        }
        try {
            // A cold start is taken to mean this activity is the task root and flag bit 0x400000
            // is clear. A null intent throws here and is caught below.
            if (isTaskRoot() && (getIntent().getFlags() & 0x400000) == 0) {
                //冷启动
                openLaunchActivity(this, schemaUri, getIntent().getData() == null ? "" : getIntent().getData().getQueryParameter(MainActivity.KEY_MAIN_TAB));
            } else {
                if (!TextUtils.isEmpty(schemaUri)) {
                    routeUri(this, schemaUri);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            finish();
            MethodBeat.o(3071);
        }
    }

    private static void openLaunchActivity(Context context, String schemaUri, String tab) {
        MethodBeat.i(3072);
        Router.build("/app/LaunchActivity")
                .with("schemaUri", schemaUri)
                .with("tabName", tab)
                .go(context);
        MethodBeat.o(3072);
    }

    private static void routeUri(Context context, String schemaUri) {
        MethodBeat.i(3073);
        String path = schemaUri;
        if (schemaUri.contains("sampleapp://m.app.example")) {
            path = schemaUri.substring("sampleapp://m.app.example".length(), schemaUri.contains("?") ? schemaUri.indexOf("?") : schemaUri.length());
        }
        if (path.equals("/app/LoginActivity")) {
            // A user who is already logged in gets no navigation at all.
            if (!UserSession.isLoggedIn()) {
                LoginUiHelper.openLogin(context);
            }
            MethodBeat.o(3073);
            return;
        }
        if (path.equals("/app/WebViewActivity")) {
            int paramsIndex = schemaUri.indexOf("?");
            // The text after the first '?' becomes the URL, with every "webview_url=" removed.
            // Without a '?', indexOf gives -1, so the whole URI is used.
            String url = schemaUri.substring(paramsIndex + 1).replace("webview_url=", "");
            ApiRequest.WebViewOptions webViewOptions = new ApiRequest.WebViewOptions();
            webViewOptions.url = url;
            com.fenlano.bumblebee.common.util.WebViewLauncher.openWebView(context, webViewOptions);
            MethodBeat.o(3073);
            return;
        }
        IRouter router = Router.build(path);
        //解析参数
        if (schemaUri.contains("?")) {
            int paramsIndex = schemaUri.indexOf("?");
            String params = schemaUri.substring(paramsIndex + 1);
            String[] arr = params.split("&");
            for (String param : arr) {
                // A limit of 2 keeps any later '=' inside the value. A key without '=' gets an
                // empty value. Values are not URL-decoded.
                String[] paramArr = param.split("=", 2);
                router.with(paramArr[0], paramArr.length > 1 ? paramArr[1] : "");
            }
        }
        router.go(context);
        MethodBeat.o(3073);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }
}
