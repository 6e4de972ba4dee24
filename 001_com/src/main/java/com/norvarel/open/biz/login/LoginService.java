package com.norvarel.open.biz.login;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.info.LoginDetails;
import com.norvarel.open.biz.login.model.LoginWaysConfig;
import com.norvarel.open.biz.login.model.SmsCaptchaModel;
import com.norvarel.open.biz.login.model.WechatLoginInfo;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.ui.util.LoginConfig;
import com.norvarel.platform.album.request.ApiResponse2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The login module's requests to the passport server (phone + captcha, account + password,
 * WeChat code, one-tap, history, binding, logout). Answers are the {code,message,data} envelope;
 * a non-zero code fails with LoginApiException. WeChat steps go through the WeChat SDK first and
 * continue when LoginWXEntryActivity hands back its answer.
 */
public class LoginService {
    /**
     * Gson needs the full generic type to fill data with the right class, so there is one type per
     * answer shape.
     */
    private static final Type USER = new TypeToken<ApiResponse2<UserModel>>() {
    }.getType();
    private static final Type WECHAT = new TypeToken<ApiResponse2<WechatLoginInfo>>() {
    }.getType();
    private static final Type ANY = new TypeToken<ApiResponse2<Object>>() {
    }.getType();
    private static final Gson GSON = new Gson();
    /**
     * Created on first use under the class lock, then shared by every caller.
     */
    private static LoginService instance;

    // The WeChat step waiting for the SDK's answer: the server path to send the code to.
    private String wxPath;
    /**
     * Params, answer type and callback of that same step. A second authorize before the answer
     * replaces all four.
     */
    private Map<String, String> wxParams;
    private Type wxType;
    private LoginCallback wxCallback;

    public static synchronized LoginService getInstance() {
        if (instance == null) {
            instance = new LoginService();
        }
        return instance;
    }

    public void loginByAccount(Context context, String account, String password, LoginCallback<ApiResponse2<UserModel>> callback) {
        call("POST", "/login/account", params("account", account, "password", password), USER, callback);
    }

    public void loginByCaptcha(Context context, String phone, String code, int type, LoginCallback<ApiResponse2<UserModel>> callback) {
        call("POST", "/login/captcha", params("phone", phone, "code", code, "type", String.valueOf(type)), USER, callback);
    }

    public void sendCaptcha(Context context, String phone, int type, String imageCode, int channel,
                            LoginCallback<ApiResponse2<SmsCaptchaModel>> callback) {
        call("POST", "/login/captcha/send", params("phone", phone, "type", String.valueOf(type), "img_code", imageCode,
                "channel", String.valueOf(channel)), new TypeToken<ApiResponse2<SmsCaptchaModel>>() {
        }.getType(), callback);
    }

    /** One-tap login for the number this device last logged in with. */
    public void fastLogin(Context context, LoginCallback<ApiResponse2<UserModel>> callback) {
        // A null phone number is sent as an empty value, because params turns null into "".
        call("POST", "/login/fast", params("phone", details().getPhoneNumber()), USER, callback);
    }

    /** Logs in again with the session's token (history row of this account). */
    public void login(final Context context, final LoginCallback<ApiResponse2<UserModel>> callback, final boolean quiet) {
        // On success the account is saved and the login announced before the caller's onSuccess. A
        // cancel is not passed on, so the caller then gets only onComplete.
        call("POST", "/login/info", params("token", details().getSessionToken()), USER, new LoginCallback<ApiResponse2<UserModel>>() {
            @Override
            public void onSuccess(ApiResponse2<UserModel> response) {
                LoginConfig.getProvider().saveUserModel(context, response.data);
                LoginConfig.getProvider().notifyLoginSuccess(context, "qtt_login", "history");
                if (!quiet) {
                    LoginConfig.showToast(context, "登录成功");
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    /** Ends the session of this token on the server; the answer carries no user. */
    public void requestLogin(Context context, String token, LoginCallback callback) {
        call("POST", "/login/logout", params("token", token), USER, callback);
    }

    public void requestLoginInfo(Context context, String token, LoginCallback<ApiResponse2> callback) {
        call("POST", "/login/info", params("token", token), USER, callback);
    }

    public void requestWxInfo(Context context, LoginCallback<ApiResponse2<WechatLoginInfo>> callback) {
        // The device param is added by call.
        call("GET", "/login/wx_info", params("token", details().getSessionToken()), WECHAT, callback);
    }

    public void getHistoryLoginWays(Context context, String token, LoginCallback<ApiResponse2<LoginWaysConfig>> callback) {
        // device is given here, and call keeps a device that is already in the map.
        call("GET", "/login/history", params("token", token, "device", details().getDeviceId()),
                new TypeToken<ApiResponse2<LoginWaysConfig>>() {
                }.getType(), callback);
    }

    public void bindPhone(Context context, String phone, String code, LoginCallback<ApiResponse2<UserModel>> callback) {
        call("POST", "/login/bind_phone", params("token", details().getSessionToken(), "phone", phone, "code", code), USER, callback);
    }

    public void resetPassword(Context context, String phone, String code, String password, LoginCallback<ApiResponse2<UserModel>> callback) {
        call("POST", "/login/reset_pwd", params("phone", phone, "code", code, "password", password), USER, callback);
    }

    public void loginByWechat(Context context, String from, LoginCallback<ApiResponse2<WechatLoginInfo>> callback) {
        authorize(context, "/login/wechat", params("from", from), WECHAT, callback);
    }

    public void bindWechat(Context context, String token, LoginCallback<ApiResponse2> callback) {
        authorize(context, "/login/bind_wx", params("token", token), ANY, callback);
    }

    public boolean isWechatSupported() {
        return wxApi(App.get()).isWXAppInstalled();
    }

    public boolean hasLastLogin() {
        // True once any login type is stored; a missing or empty value counts as no last login.
        return !TextUtils.isEmpty(PreferenceUtil.getString(App.get(), "key_login_type", ""));
    }

    /** The WeChat SDK's answer to the pending authorization (from LoginWXEntryActivity). */
    public void onWechatResp(BaseResp resp) {
        // The callback is taken and cleared first, so one authorization answer is used at most
        // once. A second or stray answer is dropped.
        LoginCallback callback = wxCallback;
        wxCallback = null;
        if (callback == null || !(resp instanceof SendAuth.Resp)) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The code from WeChat joins the saved params, and the saved path gets the request.
            wxParams.put("code", ((SendAuth.Resp) resp).code);
            call("POST", wxPath, wxParams, wxType, callback);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            fail(callback, new LoginErrorException(1004, "你已取消登录"));
        } else {
            fail(callback, new LoginErrorException(1005, resp.errStr == null ? "微信授权失败" : resp.errStr));
        }
    }

    private void authorize(Context context, String path, Map<String, String> params, Type type, LoginCallback callback) {
        IWXAPI api = wxApi(context);
        if (!api.isWXAppInstalled()) {
            fail(callback, new LoginErrorException(1002, "你还没有安装微信"));
            return;
        }
        api.registerApp(appId());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Current time as state, so each request carries a different value.
        req.state = String.valueOf(System.currentTimeMillis());
        // Saved before sendReq, because the answer arrives later through LoginWXEntryActivity.
        wxPath = path;
        wxParams = params;
        wxType = type;
        wxCallback = callback;
        // If the request can't be sent, no answer will come, so the pending callback is cleared
        // and fails at once.
        if (!api.sendReq(req)) {
            wxCallback = null;
            fail(callback, new LoginErrorException(1003, "微信授权失败"));
        }
    }

    private static IWXAPI wxApi(Context context) {
        return WXAPIFactory.createWXAPI(context, appId(), true);
    }

    public String wxAppId() {
        return appId();
    }

    private static String appId() {
        return details().getWxAppId();
    }

    private static LoginDetails details() {
        return ServiceLocator.getService(LoginDetails.class);
    }

    public static String host() {
        // The bumblebee.host system property overrides the default passport host.
        return System.getProperty("bumblebee.host", "https://passport.example");
    }

    /**
     * Takes key, value pairs in order. A null value becomes "", for example params("a", null)
     * gives {a=""}. An odd count throws on the last key. The map can be changed, so call and
     * onWechatResp can add to it.
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static void call(String method, String path, Map<String, String> params, final Type type, final LoginCallback callback) {
        // Every request carries device; a value the caller put in is kept.
        if (!params.containsKey("device")) {
            params.put("device", details().getDeviceId());
        }
        details().request(host() + path, params, method, new LoginCallback<String>() {
            @Override
            public void onSuccess(String body) {
                ApiResponse2 response;
                try {
                    // A malformed body fails the callback instead of throwing from the transport's
                    // callback. An empty body parses to null and is handled below.
                    response = GSON.fromJson(body, type);
                } catch (RuntimeException e) {
                    fail(callback, e);
                    return;
                }
                // A null answer is reported as code -1 with an empty message. Any non-zero code is
                // a server failure, and data is not read.
                if (response == null || response.code != 0) {
                    fail(callback, new LoginApiException(response == null ? -1 : response.code,
                            response == null ? "" : response.message));
                    return;
                }
                // onSuccess first, then onComplete, as on every other path.
                callback.onSuccess(response);
                callback.onComplete();
            }

            @Override
            public void onFailure(Throwable throwable) {
                fail(callback, throwable);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
                callback.onComplete();
            }
        });
    }

    /**
     * Failure, then onComplete, so each request ends with exactly one onComplete.
     */
    private static void fail(LoginCallback callback, Throwable throwable) {
        callback.onFailure(throwable);
        callback.onComplete();
    }
}
