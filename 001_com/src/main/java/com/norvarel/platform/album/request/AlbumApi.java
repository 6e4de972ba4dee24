/*
 * Wraps the album backend endpoints as static calls that build headers and query parameters, hand
 * the request to the service from AlbumServiceLocator.getService, and parse the JSON reply into an
 * ApiResponse2 carrying the requested model type. Every public method funnels into getJson or
 * postJson, which hold the shared reply handling. A reply that parses to null, or has a non-zero
 * code, becomes a NetApiException on onFailure, and code 0 goes to onSuccess. Failures and
 * cancellations from the service pass straight through to the caller's callback. The value from
 * AlbumServiceLocator.getStoragePath is sent as the token, as a header from buildHeaders and as a
 * query parameter.
 */
package com.norvarel.platform.album.request;

import android.content.Context;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.platform.album.model.AliOssTokenModel;
import com.norvarel.platform.album.model.AudioListResponse;
import com.norvarel.platform.album.model.PublishData;
import com.norvarel.platform.album.model.TemplateListResponse;
import com.norvarel.platform.album.model.TemplateMaterials;
import com.norvarel.platform.album.model.TopicListResponse;
import com.norvarel.platform.album.storage.AlbumServiceLocator;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求封装
 */
public class AlbumApi {

    private final static String TAG = AlbumApi.class.getSimpleName();

    /**
     * 获取标签
     */
    public static void fetchTags(Context context, final ResultCallback<ApiResponse2<TemplateMaterials>> callback) {
        // The token goes out twice here, once in the headers from buildHeaders and once as the
        // query parameter added below.
        Map<String, String> headers = buildHeaders(context);
        String token = AlbumServiceLocator.getStoragePath(context);
        List<NameValueUtils.NameValuePair> params = NameValueUtils.create()
                .add("token", token)
                .build();
        getJson(ApiUrls.TAGS_ALL_URL, headers, params, callback, TemplateMaterials.class);
    }

    /**
     * 获取音频列表
     */
    public static void fetchAudios(Context context, int tabIndex, int limit, int offset, final ResultCallback<ApiResponse2<AudioListResponse>> callback) {
        Map<String, String> headers = buildHeaders(context);
        String token = AlbumServiceLocator.getStoragePath(context);
        List<NameValueUtils.NameValuePair> params = NameValueUtils.create()
                .add("token", token)
                .add("limit", limit)
                .add("offset", offset)
                .build();
        // tabIndex is appended as a path segment after the trailing slash of AUDIOS_URL, so tab id
        // 3 requests .../v1/audios/3. limit and offset page the list.
        getJson(ApiUrls.AUDIOS_URL + tabIndex, headers, params, callback, AudioListResponse.class);
    }

    /**
     * 获取模板列表
     */
    public static void fetchTemplates(Context context, int tabIndex, int limit, int offset, final ResultCallback<ApiResponse2<TemplateListResponse>> callback) {
        Map<String, String> headers = buildHeaders(context);
        String token = AlbumServiceLocator.getStoragePath(context);
        List<NameValueUtils.NameValuePair> params = NameValueUtils.create()
                .add("token", token)
                .add("limit", limit)
                .add("offset", offset)
                .build();
        // Same paging scheme as fetchAudios, with the tab id as the last path segment of
        // TEMPLATES_URL.
        getJson(ApiUrls.TEMPLATES_URL + tabIndex, headers, params, callback, TemplateListResponse.class);
    }

    /**
     * 保存视频
     */
    public static void createVideo(Context context, String bodyJson, final ResultCallback<ApiResponse2<PublishData>> callback) {
        Map<String, String> headers = buildHeaders(context);
        // The body is sent as given, and no token query parameter is added; the token travels only
        // in the header from buildHeaders.
        postJson(ApiUrls.VIDEOS_URL, headers, bodyJson, callback, PublishData.class);
    }

    public static void fetchAliOssToken(Context context, final ResultCallback<ApiResponse2<AliOssTokenModel>> callback){
        String token = AlbumServiceLocator.getStoragePath(context);
        List<NameValueUtils.NameValuePair> params = NameValueUtils.create()
                .add("token", token)
                .build();
        // This endpoint gets an empty header map, so neither the token header nor the Content-Type
        // header is sent, and the token goes only as a query parameter.
        Map<String, String> headers = new HashMap<>();
        getJson(ApiUrls.OSS_SIGN_URL, headers, params, callback, AliOssTokenModel.class);
    }

    public static void fetchTopics(Context context, final ResultCallback<ApiResponse2<TopicListResponse>> callback){
        String token = AlbumServiceLocator.getStoragePath(context);
        List<NameValueUtils.NameValuePair> params = NameValueUtils.create()
                .add("token", token)
                .build();
        // Same as fetchAliOssToken: empty headers, and the token goes only in the query string.
        Map<String, String> headers = new HashMap<>();
        getJson(ApiUrls.TOPICS_URL, headers, params, callback, TopicListResponse.class);
    }

    /**
     * Builds a fresh map on each call, so callers may add to it without affecting other requests.
     */
    private static Map<String, String> buildHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/jsonpb");
        String token = AlbumServiceLocator.getStoragePath(context);
        headers.put("token", token);
        return headers;
    }

    /**
     * Posts bodyJson and turns the raw string reply into a typed result as getJson does. When
     * getService returns null, nothing is sent and callback is never called.
     */
    private static <T> void postJson(String url, Map<String, String> headers, String bodyJson, final ResultCallback<ApiResponse2<T>> callback, final Class<T> clazz) {
        com.norvarel.platform.album.AlbumApi service = AlbumServiceLocator.getService();
        if (service != null) {
            service.post(url, headers, bodyJson, new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Java erasure drops T at runtime, so this hand-built ParameterizedType
                    // describes ApiResponse2<clazz>, letting the parser fill data with the
                    // requested model instead of a generic map.
                    ApiResponse2<T> apiResponse = JSONUtils.toObjByType(result, new ParameterizedType() {

                        @Override
                        public Type[] getActualTypeArguments() {
                            return new Class[]{clazz};
                        }

                        @Override
                        public Type getRawType() {
                            return ApiResponse2.class;
                        }

                        @Override
                        public Type getOwnerType() {
                            return null;
                        }
                    });
                    // A reply that cannot be parsed into the envelope is reported as a failure,
                    // never as a success with null.
                    if (apiResponse == null) {
                        if (callback != null) {
                            callback.onFailure(new NetApiException("Post api empty response"));
                        }
                    } else {
                        if (callback != null) {
                            // Only code 0 counts as success. Any other code is passed on with the
                            // server's message inside NetApiException, so callers can read it from
                            // the exception's code field.
                            if (apiResponse.code == 0) {
                                callback.onSuccess(apiResponse);
                            } else {
                                callback.onFailure(new NetApiException(apiResponse.code, apiResponse.message));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Throwable th) {
                    if (callback != null) {
                        callback.onFailure(th);
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
    }

    /**
     * GET counterpart of postJson: pairs become the query parameters, and reply handling is the
     * same as postJson's. If getService returns null, no request is made and callback is never
     * invoked.
     */
    private static <T> void getJson(String url, Map<String, String> headers, List<NameValueUtils.NameValuePair> pairs, final ResultCallback<ApiResponse2<T>> callback, final Class<T> clazz) {
        com.norvarel.platform.album.AlbumApi service = AlbumServiceLocator.getService();
        if (service != null) {
            service.request(Method.Get, url, headers, pairs, new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Same runtime type construction as in postJson, so data is deserialized as
                    // clazz.
                    ApiResponse2<T> apiResponse = JSONUtils.toObjByType(result, new ParameterizedType() {

                        @Override
                        public Type[] getActualTypeArguments() {
                            return new Class[]{clazz};
                        }

                        @Override
                        public Type getRawType() {
                            return ApiResponse2.class;
                        }

                        @Override
                        public Type getOwnerType() {
                            return null;
                        }
                    });
                    if (apiResponse == null) {
                        if (callback != null) {
                            callback.onFailure(new NetApiException("Post api empty response"));
                        }
                    } else {
                        if (callback != null) {
                            // Same rule as postJson: code 0 means success, and anything else
                            // becomes a NetApiException carrying the code and message.
                            if (apiResponse.code == 0) {
                                callback.onSuccess(apiResponse);
                            } else {
                                callback.onFailure(new NetApiException(apiResponse.code, apiResponse.message));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Throwable th) {
                    // Transport failures keep their original Throwable instead of being wrapped in
                    // NetApiException.
                    if (callback != null) {
                        callback.onFailure(th);
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
    }

}
