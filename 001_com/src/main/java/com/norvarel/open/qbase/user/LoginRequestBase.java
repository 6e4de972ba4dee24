/*
 * Supplies login request details that keep the extra info null, take the environment from QBaseSdk
 * and send each login call through HttpClient.sendRequest. The handler forwards the raw response
 * string on success, the throwable on failure and a cancel signal to the given callback; with a
 * null callback the request still goes out but no result is delivered.
 */
package com.norvarel.open.qbase.user;

import android.support.annotation.Nullable;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.handler.StringResponseHandler;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.info.LoginDetails;
import com.norvarel.open.qbase.core.QBaseSdk;

import java.util.Map;

/**
 * Login request details that send login calls through HttpClient and forward the results to a
 * LoginCallback.
 */
public abstract class LoginRequestBase implements LoginDetails {
    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public boolean isTestEnv() {
        return QBaseSdk.isTestEnv();
    }

    @Override
    public void request(String url, Map<String, String> params, String method, LoginCallback callback) {
        HttpClient.getInstance().sendRequest(url, params, method, new StringResponseHandler() {
            @Override
            public void onSuccess(@Nullable HttpRequest request, int httpCode, Object resp) {
                // handleSuccess is called only from here, after the body is cast to String.
                handleSuccess(request, httpCode, (String) resp);
            }

            public void handleSuccess(@Nullable HttpRequest request, int httpCode, String resp) {
                if (callback != null) {
                    callback.onSuccess(resp);
                }
            }

            @Override
            public void onFailed(@Nullable HttpRequest request, String failMsg, Throwable flag) {
                if (callback != null) {
                    // failMsg is dropped; only the throwable reaches the callback.
                    callback.onFailure(flag);
                }
            }

            @Override
            public void onCancel(@Nullable HttpRequest request) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
