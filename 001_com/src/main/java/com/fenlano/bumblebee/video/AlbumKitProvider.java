/*
 * Implements the album module's AlbumApi for this app and is registered through QkServiceDeclare.
 * It supplies session values, maps the build flavor to a BuildMode, adapts the app HttpClient's
 * String handlers to the album ResultCallback, and opens VideoPreviewActivity for editing after
 * stopping the coin service.
 */
package com.fenlano.bumblebee.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.handler.HttpHandler;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.album.AlbumApi;
import com.norvarel.platform.album.BuildMode;
import com.norvarel.platform.album.model.TemplateInfo;
import com.norvarel.platform.album.model.TopicItem;
import com.norvarel.platform.album.model.Video;
import com.norvarel.platform.album.request.ResultCallback;
import com.norvarel.cydarex.lib.AppServices;
import com.norvarel.cydarex.localetime.AppConfig;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.service.CoinService;

import java.util.List;
import java.util.Map;

/**
 * singleton = true requests one shared instance from the service framework, and the class keeps no
 * fields, so callers share no state through it.
 */
@QkServiceDeclare(api = AlbumApi.class,singleton = true)
public class AlbumKitProvider implements AlbumApi{

    @Override
    public void openTemplate(Activity activity, TemplateInfo templateInfo, int i) {

    }

    /**
     * Returns the current token from UserSession; the context argument is not read.
     */
    @Override
    public String getHost(Context context) {
        MethodBeat.i(2390);
        String userToken = UserSession.getToken();
        MethodBeat.o(2390);
        return userToken;
    }

    /**
     * Returns "" for a null context; otherwise returns the account's member id from AppServices
     * without reading the context further.
     */
    @Override
    public String getOssHost(Context context) {
        MethodBeat.i(2391);
        if (context == null) {
            MethodBeat.o(2391);
            return "";
        }
        String userId = AppServices.getAccount().getMemberId();
        MethodBeat.o(2391);
        return userId;
    }

    /**
     * "dev" gives DEBUG, "pre" gives PRE_RELEASE, and any other value, including null because
     * equals is called on the literal, gives RELEASE; each branch closes its MethodBeat before
     * returning.
     */
    @Override
    public BuildMode getBuildMode() {
        MethodBeat.i(2392);
        String flavorName = AppConfig.getFlavor();

        if ("dev".equals(flavorName)) {
            MethodBeat.o(2392);
            return BuildMode.DEBUG;
        } else if ("pre".equals(flavorName)) {
            MethodBeat.o(2392);
            return BuildMode.PRE_RELEASE;
        } else {
            MethodBeat.o(2392);
            return BuildMode.RELEASE;
        }
    }

    @Override
    public void openUrl(Context context, String s) {

    }

    /**
     * Passes the request straight to HttpClient. The callback may be null, and then every result
     * is dropped.
     */
    @Override
    public void request(Method method, String url, Map<String, String> headers, List<NameValueUtils.NameValuePair> params, final ResultCallback callback) {

        MethodBeat.i(2393);
        // Each HttpHandler event maps to one ResultCallback method: onSuccess passes the response
        // body, onFailed passes only the Throwable, onCancel passes nothing; the status code and
        // failure text are dropped.
        HttpClient.getInstance().request(method, url, headers, params, new HttpHandler<String>() {
            @Override
            public void onSuccess(@Nullable HttpRequest request, int i, String response) {
                MethodBeat.i(2382);
                if (callback == null) {
                    MethodBeat.o(2382);
                    return;
                }
                callback.onSuccess(response);
                MethodBeat.o(2382);
            }

            @Override
            public void onFailed(@Nullable HttpRequest request, String s, Throwable th) {
                MethodBeat.i(2383);
                if (callback == null) {
                    MethodBeat.o(2383);
                    return;
                }
                callback.onFailure(th);
                MethodBeat.o(2383);
            }

            @Override
            public void onCancel(@Nullable HttpRequest request) {
                MethodBeat.i(2384);
                if (callback == null) {
                    MethodBeat.o(2384);
                    return;
                }
                callback.onCancel();
                MethodBeat.o(2384);
            }
        });
        MethodBeat.o(2393);
    }

    @Override
    public void post(String url, Map<String, String> headers, String jsonData, final ResultCallback callback) {

        MethodBeat.i(2394);
        HttpClient.getInstance().post(url, headers, jsonData, new HttpHandler<String>() {
            @Override
            public void onSuccess(@Nullable HttpRequest request, int i, String response) {
                MethodBeat.i(2386);
                if (callback == null) {
                    MethodBeat.o(2386);
                    return;
                }
                callback.onSuccess(response);
                MethodBeat.o(2386);
            }

            @Override
            public void onFailed(@Nullable HttpRequest request, String s, Throwable th) {
                MethodBeat.i(2387);
                if (callback == null) {
                    MethodBeat.o(2387);
                    return;
                }
                callback.onFailure(th);
                MethodBeat.o(2387);
            }

            @Override
            public void onCancel(@Nullable HttpRequest request) {
                MethodBeat.i(2388);
                if (callback == null) {
                    MethodBeat.o(2388);
                    return;
                }
                callback.onCancel();
                MethodBeat.o(2388);
            }
        });
        MethodBeat.o(2394);
    }

    /**
     * Returns without action when activity or video is null. Otherwise it stops CoinService,
     * writes the video and topic item as JSON into the video_data and model_data extras, and
     * starts VideoPreviewActivity for a result, which comes back to that activity under
     * requestCode.
     */
    @Override
    public void openVideoEditor(Activity activity, TopicItem topicItem, Video video, int requestCode) {

        MethodBeat.i(2395);
        if (activity == null) {
            MethodBeat.o(2395);
            return;
        }
        if (video == null) {
            MethodBeat.o(2395);
            return;
        }
        ServiceLocator.getService(CoinService.class).stop();
        Intent intent3 = new Intent(activity, VideoPreviewActivity.class);
        intent3.putExtra("video_data", JSONUtils.toJson(video));
        intent3.putExtra("model_data", JSONUtils.toJson(topicItem));
        activity.startActivityForResult(intent3, requestCode);
        MethodBeat.o(2395);
    }

}
