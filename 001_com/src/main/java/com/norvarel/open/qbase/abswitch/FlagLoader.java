/*
 * Fetches feature flags and A/B experiment results with an HTTP GET and feeds them into
 * SwitchManager and FeatureSwitch. The loadFlags overloads fill in an empty extra and the SDK-wide
 * callback, buildParams assembles app, user and device parameters, and the handler parses the body
 * as ApiResponse of AppConfigModel. On a good reply the features and test ids reach the
 * SwitchManager service before FeatureSwitch.saveSettings persists the derived flags, so the saved
 * flags reflect the fresh data. The callback gets onLoaded with the model, or with null when the
 * reply is unusable, and onFailed on failure or cancellation.
 */
package com.norvarel.open.qbase.abswitch;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sylelix.innosdk.pb.InnoMain;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.framework.core.utils.DtuUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.handler.StringResponseHandler;
import com.norvarel.open.qbase.abswitch.model.AppConfigModel;
import com.norvarel.open.qbase.core.QBaseSdk;
import com.norvarel.open.qbase.net.ApiResponse;
import com.norvarel.open.qbase.user.UserSession;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 拉取ab实验与功能开关配置
 */

public class FlagLoader {

    /**
     * The host is chosen once, when the class loads, from QBaseSdk.isTestEnv; later environment
     * changes do not alter FLAGS_URL.
     */
    private static final String BASE_URL = QBaseSdk.isTestEnv() ? "https://settings-staging.example/" :
            "https://settings.example/";
    private static final String FLAGS_URL = BASE_URL + "v1/getFlags";

    public static void loadFlags(Context context) {
        loadFlags(context, "");
    }

    public static void loadFlags(Context context, String extra) {
        loadFlags(context, extra, QBaseSdk.getFlagCallback());
    }

    public static void loadFlags(Context context, String extra, final FlagCallback callback) {
        // A non-null bumblebee.host system property replaces the base URL and gets /v1/getFlags
        // appended, so a trailing slash in the property yields a double slash.
        String url = System.getProperty("bumblebee.host") == null ? FLAGS_URL : System.getProperty("bumblebee.host") + "/v1/getFlags";
        List<NameValueUtils.NameValuePair> params = buildParams(context, extra);
        HttpClient.getInstance().request(Method.Get, url, null,
                params, new StringResponseHandler() {
                    @Override
                    public void onSuccess(@Nullable HttpRequest request, int httpCode, Object resp) {
                        // The body is cast to String on the assumption that StringResponseHandler
                        // delivers one.
                        handleResponse(request, httpCode, (String) resp);
                    }

                    public void handleResponse(@Nullable HttpRequest request, int httpCode, String resp) {
                        // An anonymous ParameterizedType describes ApiResponse<AppConfigModel> so
                        // the JSON utility can build the generic wrapper; a plain class token
                        // would lose the type argument.
                        Type type = new ParameterizedType() {
                            @Override
                            public Type[] getActualTypeArguments() {
                                return new Class[]{AppConfigModel.class};
                            }

                            @Override
                            public Type getOwnerType() {
                                return null;
                            }

                            @Override
                            public Type getRawType() {
                                return ApiResponse.class;
                            }
                        };
                        ApiResponse<AppConfigModel> result = (ApiResponse<AppConfigModel>) JSONUtils.toObjectOfType(resp, type);
                        AppConfigModel model = null;
                        // Only code 0 with non-null data counts as success; a null parse result or
                        // any other code leaves model null and skips all updates, but the callback
                        // still runs.
                        if (null != result && 0 == result.code && null != result.data) {
                            model = result.data;
                            SwitchManager switchManager =
                                    ServiceLocator.get(SwitchManager.class);
                            // Features and test ids are applied independently, so a reply may
                            // update one and leave the other as it was; setTestIds also ignores an
                            // empty list.
                            if (result.data.features != null) {
                                switchManager.updateFeatures(result.data.features);
                            }
                            if (result.data.abResult != null) {
                                switchManager.setTestIds(result.data.abResult.testIds);
                            }
                            // saveSettings re-reads each flag through the SwitchManager that was
                            // just updated.
                            FeatureSwitch.saveSettings();
                        }
                        if (callback != null) {
                            callback.onLoaded(model);
                        }
                    }

                    @Override
                    public void onFailed(@Nullable HttpRequest request, String failMsg,
                                         Throwable flag) {
                        if (callback != null) {
                            // Failure and cancellation both map to onFailed, so the callback
                            // cannot tell them apart.
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onCancel(@Nullable HttpRequest request) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                });
    }

    /**
     * With a null context the list stays empty and the request goes out with no parameters. Common
     * params come first, then the fixed keys; extra is added only when non-empty, and use_ab=1 is
     * appended last.
     */
    private static List<NameValueUtils.NameValuePair> buildParams(Context context, String extra) {
        List<NameValueUtils.NameValuePair> params = new ArrayList<>();
        if (null != context) {
            List<NameValueUtils.NameValuePair> contentParams = QBaseSdk.getCommonParams();
            if (contentParams != null) {
                params.addAll(contentParams);
            }
            params.add(new NameValueUtils.NameValuePair("app_id", QBaseSdk.getAppId()));
            String token = UserSession.getToken();
            params.add(new NameValueUtils.NameValuePair("token", token));
            params.add(new NameValueUtils.NameValuePair("os", "android"));
            String tkid = InnoMain.loadInfo(context);
            String tuid = InnoMain.loadTuid(context);
            params.add(new NameValueUtils.NameValuePair("tkid", tkid));
            params.add(new NameValueUtils.NameValuePair("tuid", tuid));
            // Concatenating with an empty string turns the values into text, so a null version
            // name is sent as "null".
            params.add(new NameValueUtils.NameValuePair("version", DtuUtils.getVersionCode() + ""));
            params.add(new NameValueUtils.NameValuePair("version_name", DtuUtils.getVersionName() + ""));
            params.add(new NameValueUtils.NameValuePair("device_code", DeviceUtils.getDeviceCode(context)));
            params.add(new NameValueUtils.NameValuePair("dtu", DtuUtils.getDtu(context)));
            params.add(new NameValueUtils.NameValuePair("department_id", QBaseSdk.getDepartmentId()));
            params.add(new NameValueUtils.NameValuePair("biz_app_name", QBaseSdk.getBizAppName()));
            params.add(new NameValueUtils.NameValuePair("os_version", DeviceUtils.getOsVersion()));
            params.add(new NameValueUtils.NameValuePair("device_model", DeviceUtils.getModel()));
            params.add(new NameValueUtils.NameValuePair("device_manu", DeviceUtils.getManufacturer()));
            params.add(new NameValueUtils.NameValuePair("device_brand", DeviceUtils.getBrand()));
            params.add(new NameValueUtils.NameValuePair("android_id", DeviceUtils.getAndroidId(context)));
            if (!TextUtils.isEmpty(extra)) {
                params.add(new NameValueUtils.NameValuePair("extra", extra));
            }
            //发起实验请求
            params.add(new NameValueUtils.NameValuePair("use_ab", "1"));
        }
        return params;
    }
}
