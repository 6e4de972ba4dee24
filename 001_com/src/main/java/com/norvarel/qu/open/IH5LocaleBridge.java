package com.norvarel.qu.open;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.norvarel.bridge.base.IH5Bridge;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.bridge.util.BridgeUtils;
import com.norvarel.bridge.util.DeviceUtils;
import com.norvarel.compontent.ICpcCommonInterface;
import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.framework.core.location.Location;
import com.norvarel.framework.core.location.LocationUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the H5 pages ask of the host. The host implements the account and tracking calls; the
 * device and CPC calls have a working default here that a host may override.
 */
public abstract class IH5LocaleBridge implements IH5Bridge {

    public abstract ApiResponse.UserInfo getUserInfo(HybridContext hybridContext);

    public abstract void track(HybridContext hybridContext, ApiRequest.TrackerData trackerData);

    public abstract void getOauthToken(HybridContext hybridContext, ActionCallback<String> oAuthCodeCallback);

    public abstract void getWxInfo(HybridContext hybridContext, ApiRequest.GetWxInfoItem getWxInfo,
            ActionCallback<ApiResponse.WxInfo> wxInfoCallback);

    public abstract void login(HybridContext hybridContext, JSONObject object, ActionCallback<ApiResponse.LoginInfo> callback);

    public abstract void socialLogin(HybridContext hybridContext, String platform, ActionCallback<ApiResponse.LoginInfo> callback);

    public abstract void login(Context context);

    public abstract String getToken(Context context);

    public abstract void getSwitchFeature(String fn, CompletionHandler completionHandler);

    public abstract void logout(HybridContext hybridContext, ActionCallback<ApiResponse.LogoutInfo> callback);

    public abstract void pageBack(HybridContext hybridContext, CompletionHandler completionHandler);

    public abstract void bindPhone(HybridContext hybridContext, ActionCallback<ApiResponse.BindPhoneInfo> callback);

    public abstract void bindWx(HybridContext hybridContext, ActionCallback<ApiResponse.ErrInfo> callback);

    public abstract void share(HybridContext hybridContext, ApiRequest.ShareItem shareItem,
            ActionCallback<ApiResponse.ShareInfo> callback);

    public abstract void getAppOAuth(HybridContext hybridContext, ActionCallback<ApiResponse.OAuthData> callback);

    public abstract void getAppBuToken(HybridContext hybridContext, ActionCallback<ApiResponse.AppBuTokenData> callback);

    public abstract void getPassportToken(HybridContext hybridContext, ActionCallback<ApiResponse.PassportTokenData> callback);

    public abstract void openHostWebview(HybridContext hybridContext, ApiRequest.OpenHostWebViewItem item,
            ActionCallback<ApiResponse.OpenNativePageInfo> callback);

    public abstract void writeCulog(HybridContext hybridContext, String json);

    /**
     * Every default method below checks this for null before using it.
     */
    protected Context context() {
        return QApp.get().getContext();
    }

    /** Fires a GET to {@code url} and ignores the reply (ad tracking links). */
    public void asyncGet(final String json) {
        // Missing or malformed json parses to an empty object, so url is "" and no request is
        // made.
        final String url = json(json).optString("url");
        if (url.isEmpty()) {
            return;
        }
        // Each call starts a new thread. Reading the response code sends the request, and the body
        // is never read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                    c.getResponseCode();
                    c.disconnect();
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    public boolean isDeeplinkReachable(String json) {
        String url = json(json).optString("url");
        // Without a url or a context the link counts as unreachable.
        if (url.isEmpty() || context() == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // This is true when at least one installed activity can open the url.
        return !context().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * These defaults return "" so the page gets an empty answer unless a host overrides them.
     */
    public String getWXcoin() {
        return "";
    }

    public String isCoinVersion() {
        return "";
    }

    public String getCpcSDKVersion() {
        return "";
    }

    /**
     * Without a location fix this returns "{}".
     */
    public String getLocation() {
        Location location = LocationUtils.getLocation();
        JSONObject json = new JSONObject();
        try {
            if (location != null) {
                json.put("lat", location.latitude);
                json.put("lon", location.longitude);
            }
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    public String getDeviceInfo() {
        return context() == null ? "" : new Gson().toJson(BridgeUtils.buildSystemInfo(context()));
    }

    public String getClickTime() {
        return "";
    }

    public String getAdsExt() {
        return "";
    }

    public String dp2px(String json) {
        // A missing dp is 0, and the density is 1 when there is no context. For example, 10dp at
        // density 2.75 gives 10*2.75+0.5 = 28, so the result is "28".
        double dp = json(json).optDouble("dp", 0);
        float density = context() == null ? 1 : context().getResources().getDisplayMetrics().density;
        return String.valueOf((int) (dp * density + 0.5f));
    }

    public String getImsi() {
        return context() == null ? "" : DeviceUtils.getImsi(context());
    }

    public String getInstalledPkg() {
        // This returns "[]" rather than "", so the page can always parse the result as an array.
        return context() == null ? "[]" : new JSONArray(DeviceUtils.getInstalledPackageNames(context())).toString();
    }

    public String isPreloadHtml(String json) {
        // "0" means not preloaded, which matches preloadHtml doing nothing.
        return "0";
    }

    public void preloadHtml(String json) {
    }

    public void requestAdsObject(String json, ICpcCommonInterface.Callback callback) {
        // The default answers at once with errcode -1. The callback must not be null.
        callback.onSyncResult("{\"errcode\":-1}");
    }

    public void invokeAdsMethod(String json, ICpcCommonInterface.Callback callback) {
        callback.onSyncResult("{\"errcode\":-1}");
    }

    public void loadRewardVideoAd(String json, ICpcCommonInterface.Callback callback) {
        callback.onSyncResult("{\"errcode\":-1}");
    }

    /**
     * This never returns null, because any parse failure gives an empty object.
     */
    private static JSONObject json(String s) {
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
