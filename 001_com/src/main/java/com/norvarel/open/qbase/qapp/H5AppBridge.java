/*
 * Implements the native side of the H5 bridge. Web pages call these methods with a HybridContext
 * and get answers through ActionCallback objects filled with ApiResponse types. User data is read
 * from AppUserInfo, login and WeChat actions go through LoginService and LoginUiManager, tracking
 * goes through DataTracker, and sharing goes through QShareApi. The asynchronous methods answer
 * from inside LoginCallback or QShareCallback handlers. The login and bind-phone screens report
 * back through LoginCallbackWrapper and BindPhoneCallbackWrapper, which call the static
 * onLoginResult and onBindPhoneResult here.
 */
package com.norvarel.open.qbase.qapp;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.open.biz.login.LoginService;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.info.LoginDetails;
import com.norvarel.open.biz.login.model.WechatLoginInfo;
import com.norvarel.platform.album.request.ApiResponse2;
import com.norvarel.open.biz.login.ui.LoginUiManager;
import com.norvarel.open.biz.login.ui.base.LoginRequest2;
import com.norvarel.open.qbase.tracking.TrackingConfig;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.platform.datatracker.utils.TrackerUtils;
import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.share.QShareApi;
import com.norvarel.qu.open.share.QShareCallback;

import org.json.JSONObject;

public class H5AppBridge extends IH5LocaleBridge {

    @Override
    public ApiResponse.UserInfo getUserInfo(HybridContext hybridContext) {
        ApiResponse.UserInfo userInfo = new ApiResponse.UserInfo();

        userInfo.tk = AppUserInfo.getTk();
        userInfo.tuid = AppUserInfo.getTuid();
        userInfo.oaid = AppUserInfo.getOaid();
        userInfo.token = AppUserInfo.getToken();
        userInfo.memberId = AppUserInfo.getMemberId();
        userInfo.mobile = AppUserInfo.getMobile();
        userInfo.nickname = AppUserInfo.getNickname();
        userInfo.avatar = AppUserInfo.getAvatar();

        //无token,-1
        userInfo.loginMode = TextUtils.isEmpty(userInfo.token) ? -1 : AppUserInfo.isGuestMode() ? 0 : 1;

        // errorInfo with code -1 is attached when any of tuid, tk, memberId or token is empty, yet
        // all fields read above are still returned. loginMode does not depend on this check: an
        // empty token gives -1, otherwise a guest gives 0 and a member gives 1.
        if (TextUtils.isEmpty(userInfo.tuid) || TextUtils.isEmpty(userInfo.tk) || TextUtils.isEmpty(userInfo.memberId)
                || TextUtils.isEmpty(userInfo.token)) {
            userInfo.errorInfo = new ApiResponse.ErrorInfo();
            userInfo.errorInfo.errorCode = -1;
            userInfo.errorInfo.errorMsg = "";
        }

        IDataTrackerProvider dataTrackerProvider = ServiceLocator.getService(IDataTrackerProvider.class);
        if (dataTrackerProvider != null) {
        }

        return userInfo;
    }

    /**
     * Null data is ignored. Data marked protocol version "3.0" goes down the Inno path when an
     * Inno topic is configured, and everything else becomes a standard event that includes the
     * element field. Any Throwable raised while building or sending is printed and swallowed, so
     * tracking never throws back to the web page.
     */
    @Override
    public void track(HybridContext hybridContext, ApiRequest.TrackerData trackerData) {
        if (trackerData != null) {
            try {
                if (isInnoProtocol(trackerData)) {
                    trackInnoEvent(hybridContext, trackerData);
                    return;
                }

                DataTracker.DataTrackerRequest request = DataTracker.newEvent().app(trackerData.app)
                        .page(trackerData.page)
                        .module(trackerData.module)
                        .event(trackerData.event)
                        .element(trackerData.element)
                        .action(trackerData.action)
                        .topic(trackerData.topic)
                        .referer(trackerData.referer)
                        .platform(trackerData.platform)
                        .extendInfo(trackerData.extend_info);

                // Read on each call, so a change to TrackingConfig applies from the next event on.
                if (TrackingConfig.isImmediateTrack()) {
                    request.trackImmediate();
                } else {
                    request.track();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs both conditions. For example, version "3.0" with an empty Inno topic still takes the
     * standard path, and so does version "2.0" with a topic set.
     */
    private boolean isInnoProtocol(ApiRequest.TrackerData trackerData) {
        return trackerData != null
                && "3.0".equals(trackerData.protocol_version)
                && !TextUtils.isEmpty(TrackerUtils.getService().getInnoTopic());
    }

    /**
     * Unlike the standard event, this one carries ref_module_id and refer_event_id and leaves out
     * element.
     */
    private void trackInnoEvent(HybridContext hybridContext, ApiRequest.TrackerData trackerData) {
        if (trackerData != null) {
            try {
                DataTracker.InnoDataTrackerRequest request = DataTracker.newInnoEvent().app(trackerData.app)
                        .page(trackerData.page)
                        .module(trackerData.module)
                        .event(trackerData.event)
                        .action(trackerData.action)
                        .topic(trackerData.topic)
                        .referer(trackerData.referer)
                        .platform(trackerData.platform)
                        .refModuleId(trackerData.ref_module_id)
                        .referEventId(trackerData.refer_event_id)
                        .extendInfo(trackerData.extend_info);

                if (TrackingConfig.isImmediateTrack()) {
                    request.trackImmediate();
                } else {
                    request.track();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @Deprecated
    public void getOauthToken(HybridContext hybridContext, ActionCallback<String> oAuthCodeCallback) {
    }

    /**
     * Answers only after LoginService's WeChat request completes, and only from the success and
     * failure handlers below.
     */
    @Override
    public void getWxInfo(HybridContext hybridContext, ApiRequest.GetWxInfoItem getWxInfo,
            ActionCallback<ApiResponse.WxInfo> wxInfoCallback) {
        LoginService.getInstance()
                .requestWxInfo(hybridContext.getContext(),
                        new LoginCallback<ApiResponse2<WechatLoginInfo>>() {
                            @Override
                            public void onSuccess(ApiResponse2<WechatLoginInfo> res) {
                                ApiResponse.WxInfo wxInfo = new ApiResponse.WxInfo();
                                // wxAppId comes from the LoginDetails service and the other fields
                                // from the response's WeChat info. sex is turned into a string by
                                // concatenation, so 1 becomes "1".
                                LoginDetails loginDetails = ServiceLocator.getService(LoginDetails.class);
                                wxInfo.wxAppId = loginDetails.getWxAppId();
                                wxInfo.openId = res.data.getWechatInfo().getOpenId();
                                wxInfo.nickName = res.data.getWechatInfo().getNickName();
                                wxInfo.unionId = res.data.getWechatInfo().getUnionId();
                                wxInfo.headImgUrl = res.data.getWechatInfo().getHeadImgUrl();
                                wxInfo.sex = res.data.getWechatInfo().getSex() + "";
                                if (wxInfoCallback != null) {
                                    wxInfoCallback.action(wxInfo);
                                }
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                // A null error gives no answer at all, and neither does onCancel
                                // below, so the page receives no callback in those two cases.
                                if (error == null) {
                                    return;
                                }
                                if (wxInfoCallback != null) {
                                    ApiResponse.WxInfo wxInfo = new ApiResponse.WxInfo();
                                    wxInfo.errorInfo = new ApiResponse.ErrorInfo();
                                    // Every failure uses errorCode 2. The message is chosen from a
                                    // LoginErrorException code, with 1002, 1004 and 1005 matched
                                    // separately, and any other error keeps the initial message.
                                    wxInfo.errorInfo.errorCode = 2;
                                    String errorMsg = "";
                                    if (error instanceof LoginErrorException) {
                                        int code = ((LoginErrorException) error).errorCode;
                                        if (code == 1002) {
                                            errorMsg = "";
                                        } else if (code == 1004) {
                                            errorMsg = "";
                                        } else if (code == 1005) {
                                            errorMsg = "";
                                        }
                                    }
                                    wxInfo.errorInfo.errorMsg = errorMsg;
                                    wxInfoCallback.action(wxInfo);
                                }
                            }

                            @Override
                            public void onCancel() {
                                // do nothing
                            }
                        });
    }

    /**
     * The JSON request object is parsed into LoginRequest2. A null object, or a null parse result,
     * falls back to a default LoginRequest2, so the login screen always receives a request object.
     */
    @Override
    public void login(HybridContext hybridContext, JSONObject object, ActionCallback<ApiResponse.LoginInfo> loginInfoA) {
        final LoginRequest2 loginParams;
        if (object != null) {
            loginParams = JSONUtils.fromJson(object.toString(), LoginRequest2.class);
        } else {
            loginParams = null;
        }
        LoginRequest2 loginRequest2 = loginParams != null ? loginParams : new LoginRequest2();
        LoginUiManager.getInstance().startLoginWithCallback(hybridContext.getContext(),
                loginRequest2,
                LoginCallbackWrapper.create(loginInfoA));
    }

    /**
     * Called by LoginCallbackWrapper when the login screen reports a result. It answers with code
     * 1 and does not read the result object.
     */
    static void onLoginResult(ActionCallback callback, Object o) {
        ApiResponse.LoginInfo info = new ApiResponse.LoginInfo();
        info.code = 1;
        if (callback != null) {
            callback.action(info);
        }
    }

    /**
     * Only "weixin" starts a login; any other platform answers code 1 at once. For WeChat, success
     * answers 0 and both failure and cancel answer 1. All outcomes fill one LoginInfo object
     * created before the switch.
     */
    @Override
    public void socialLogin(HybridContext hybridContext, String platform, ActionCallback<ApiResponse.LoginInfo> loginInfoA) {
        Logger.error("Orrin: ", platform);
        ApiResponse.LoginInfo info = new ApiResponse.LoginInfo();
        switch (platform) {
            case "weixin":
                LoginService.getInstance()
                        .loginByWechat(hybridContext.getContext(), "",
                                new LoginCallback<ApiResponse2<WechatLoginInfo>>() {
                                    @Override
                                    public void onSuccess(ApiResponse2<WechatLoginInfo> res) {
                                        info.code = 0;
                                        if (loginInfoA != null) {
                                            loginInfoA.action(info);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable error) {
                                        info.code = 1;
                                        if (loginInfoA != null) {
                                            loginInfoA.action(info);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        info.code = 1;
                                        if (loginInfoA != null) {
                                            loginInfoA.action(info);
                                        }
                                    }
                                });
                break;
            default:
                info.code = 1;
                if (loginInfoA != null) {
                    loginInfoA.action(info);
                }
                break;
        }
    }

    @Override
    public void login(Context context) {
        // Starts the login screen without a callback, so the caller gets no outcome from this
        // method.
        LoginUiManager.getInstance().startLogin(context);
    }

    @Override
    public String getToken(Context c) {
        return AppUserInfo.getToken();
    }

    @Override
    public void getSwitchFeature(String fn, CompletionHandler completionHandler) {

    }

    /**
     * With a stored token, the session is cleared only after LoginService reports success, and the
     * answer is code 0. Failure or cancel answers code 1 with an errorInfo and leaves the user in
     * place. Without a token, a toast is shown and code 1 is returned at once.
     */
    @Override
    public void logout(HybridContext hybridContext, ActionCallback<ApiResponse.LogoutInfo> logoutInfoA) {
        final ApiResponse.LogoutInfo info = new ApiResponse.LogoutInfo();
        String token = AppUserInfo.getToken();
        if (!TextUtils.isEmpty(token)) {
            LoginService.getInstance().requestLogin(hybridContext.getContext(), token,
                    new LoginCallback<ApiResponse2>() {
                        @Override
                        public void onSuccess(ApiResponse2 res) {
                            // Cleared before the callback runs, so by the time the page receives
                            // code 0 the session is already empty.
                            UserSession.clearUser();
                            info.code = 0;
                            if (logoutInfoA != null) {
                                logoutInfoA.action(info);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            info.code = 1;
                            info.errorInfo = new ApiResponse.ErrorInfo();
                            info.errorInfo.errorMsg = "";
                            if (logoutInfoA != null) {
                                logoutInfoA.action(info);
                            }
                        }

                        @Override
                        public void onCancel() {
                            info.code = 1;
                            info.errorInfo = new ApiResponse.ErrorInfo();
                            info.errorInfo.errorMsg = "";
                            if (logoutInfoA != null) {
                                logoutInfoA.action(info);
                            }
                        }
                    });
        } else {
            Toast.makeText(hybridContext.getContext(), "用户账号尚未登录", Toast.LENGTH_SHORT).show();
            info.code = 1;
            info.errorInfo = new ApiResponse.ErrorInfo();
            info.errorInfo.errorMsg = "";
            if (logoutInfoA != null) {
                logoutInfoA.action(info);
            }
        }
    }

    @Override
    public void pageBack(HybridContext hybridContext, CompletionHandler completionHandler) {
    }

    @Override
    public void bindPhone(HybridContext hybridContext, ActionCallback<ApiResponse.BindPhoneInfo> bindPhoneInfoA) {
        // The outcome arrives later through BindPhoneCallbackWrapper, which routes it to
        // onBindPhoneResult.
        LoginUiManager.getInstance().startBindTelWithCallback(hybridContext.getContext(),
                BindPhoneCallbackWrapper.create(bindPhoneInfoA));
    }

    /**
     * Answers with code 1 and does not read the result object passed from the bind-phone screen.
     */
    static void onBindPhoneResult(ActionCallback callback, Object o) {
        ApiResponse.BindPhoneInfo info = new ApiResponse.BindPhoneInfo();
        info.code = 1;
        if (callback != null) {
            callback.action(info);
        }
    }

    /**
     * Answer codes: -1 when there is no token, in which case no request is made; 0 on success; -2
     * on any failure; -3 on cancel. One ErrInfo object is shared by every handler.
     */
    @Override
    public void bindWx(HybridContext hybridContext, ActionCallback<ApiResponse.ErrInfo> errInfoA) {
        String token = AppUserInfo.getToken();
        Context context = hybridContext.getContext();
        ApiResponse.ErrInfo errInfo = new ApiResponse.ErrInfo();
        if (TextUtils.isEmpty(token)) {
            errInfo.errcode = -1;
            errInfo.errmsg = "";
            if (errInfoA != null) {
                errInfoA.action(errInfo);
            }
            return;
        }

        LoginService.getInstance().bindWechat(context, token, new LoginCallback<ApiResponse2>() {
            @Override
            public void onSuccess(ApiResponse2 res) {
                errInfo.errcode = 0;
                errInfo.errmsg = "微信绑定成功";
                if (errInfoA != null) {
                    errInfoA.action(errInfo);
                }
             }

             @Override
             public void onFailure(Throwable error) {
                 int errCodeCarryByException = -2;
                 String error1 = "";
                 // For a LoginErrorException, codes 1002, 1004 and 1005 each get their own
                 // user-facing message. Any other failure keeps errcode -2 with an empty message.
                 if (error instanceof LoginErrorException) {
                     int code = ((LoginErrorException) error).errorCode;
                     if (code == 1002) {
                         error1 = "你还没有安装微信";
                     } else if (code == 1004) {
                         error1 = "你已取消微信授权";
                     } else if (code == 1005) {
                         error1 = "你拒绝了微信授权";
                     }
                 }
                 errInfo.errcode = errCodeCarryByException;
                 errInfo.errmsg = error1;
                 if (errInfoA != null) {
                     errInfoA.action(errInfo);
                 }
            }

            @Override
            public void onCancel() {
                errInfo.errcode = -3;
                errInfo.errmsg = "";
                if (errInfoA != null) {
                    errInfoA.action(errInfo);
                }
            }
        });
    }

    @Override
    public void share(HybridContext hybridContext, ApiRequest.ShareItem shareItem,
            ActionCallback<ApiResponse.ShareInfo> shareInfoA) {
        // The ShareItem is serialised with Gson, so its field names become the JSON keys that
        // QShareApi receives.
        String json = new Gson().toJson(shareItem);
        QShareApi.sendReqByBridge(hybridContext.getActivity(),
                json,
                new QShareCallback() {
                    @Override
                    public void shareResult(int type, int code, JSONObject data) {
                        // Each result builds a fresh ShareInfo that passes type, code and data
                        // straight through. The error handler below instead uses code 1 and the
                        // exception's message.
                        ApiResponse.ShareInfo shareInfo = new ApiResponse.ShareInfo();
                        shareInfo.object = data;
                        shareInfo.type = type;
                        shareInfo.code = code;
                        if (shareInfoA != null) {
                            shareInfoA.action(shareInfo);
                        }
                    }

                    @Override
                    public void shareError(int type, Exception e) {
                        ApiResponse.ShareInfo shareInfo = new ApiResponse.ShareInfo();
                        ApiResponse.ErrorInfo errorInfo = new ApiResponse.ErrorInfo();
                        errorInfo.errorMsg = e.getMessage();
                        shareInfo.errorInfo = errorInfo;
                        shareInfo.type = type;
                        shareInfo.code = 1;
                        if (shareInfoA != null) {
                            shareInfoA.action(shareInfo);
                        }
                    }
                });
    }

    /**
     * This method and getAppBuToken answer with the same pair, the native app id from QApp and the
     * current token, packed in different response types.
     */
    @Deprecated
    @Override
    public void getAppOAuth(HybridContext hybridContext, ActionCallback<ApiResponse.OAuthData> oAuthDataA) {
        ApiResponse.OAuthData data = new ApiResponse.OAuthData();
        data.appId = QApp.getNativeId();
        data.token = AppUserInfo.getToken();
        if (oAuthDataA != null) {
            oAuthDataA.action(data);
        }
    }

    @Deprecated
    @Override
    public void getAppBuToken(HybridContext hybridContext, ActionCallback<ApiResponse.AppBuTokenData> stringA) {
        ApiResponse.AppBuTokenData data = new ApiResponse.AppBuTokenData();
        data.appId = QApp.getNativeId();
        data.token = AppUserInfo.getToken();
        if (stringA != null) {
            stringA.action(data);
        }
    }

    @Override
    public void getPassportToken(HybridContext hybridContext, ActionCallback<ApiResponse.PassportTokenData> tokenA) {
        // Only the token is set here; unlike the two methods above, no app id is included.
        ApiResponse.PassportTokenData data = new ApiResponse.PassportTokenData();
        data.token = AppUserInfo.getToken();
        if (tokenA != null) {
            tokenA.action(data);
        }
    }

    @Override
    public void openHostWebview(HybridContext hybridContext, ApiRequest.OpenHostWebViewItem item,
            ActionCallback<ApiResponse.OpenNativePageInfo> errInfoA) {
    }

    @Override
    public void writeCulog(HybridContext hybridContext, String json) {
    }
}
