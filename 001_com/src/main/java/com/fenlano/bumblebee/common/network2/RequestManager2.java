/*
 * Static entry points that turn a request type or a URL into an HTTP call on a shared client and
 * route the outcome back to a caller's callback. Each API send appends common device and session
 * parameters plus an X-Tk header. It then either sends the parameters as they are or, for six
 * request types, folds them into one secured, Base64 "qdata" value. The async entry points hand
 * the send to ThreadPool, and ResponseHandler parses the body into a Tuple4 before invoking the
 * ResultCallback, either posted through TaskScheduler or on the delivering thread. Static lists of
 * pending request types and in-flight download URLs reject duplicates, one static LoadingDialog is
 * shown and dismissed around requests, and requestRefs keeps the latest HostContext per context or
 * URL so cancelAll and cancelByTag can stop it.
 */
package com.fenlano.bumblebee.common.network2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.sylelix.innosdk.pb.InnoMain;
import com.sylelix.innosecure.InnoSecureUtils;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.NameValueUtils.NameValuePair;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.thread.TaskScheduler;
import com.norvarel.framework.http.api.ApiRegistry;
import com.norvarel.framework.http.api.ApiSpec;
import com.norvarel.framework.http.napi.Configure;
import com.norvarel.framework.http.napi.HostContext;
import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.okhttp.OkHttpUtils;
import com.norvarel.framework.http.support.BreakPointFile;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.log.Logger;
import com.norvarel.cydarex.localetime.LocaleTimeTask;
import com.norvarel.cydarex.pop.PopManager;
import com.norvarel.cydarex.ui.common.MsgUtils;
import com.fenlano.bumblebee.common.config.EnvConfig;
import com.fenlano.bumblebee.common.util.AccountHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

import org.json.JSONObject;

public class RequestManager2 {
    private static final String[] securePaths = new String[]{
            "/member/strictLogin", "/member/loginV2", "/content/getListV2", "/content/readV2"
    };
    /**
     * Incremented once per failed request in ResponseHandler.onFailed and never reset in this
     * class.
     */
    private static int failCount = 0;

    /**
     * Parses each API response into a Tuple4 of (code, body text, parse error, parsed object),
     * removes the request type from pendingIds on success, failure and cancel alike, dismisses the
     * shared loading dialog and invokes the callback.
     */
    private static class ResponseHandler extends HttpRequestHandler.DefaultHttpRequestHandler implements HttpRequestHandler.Background {


        private int requestType;
        private com.norvarel.framework.http.api.ApiSpec parser;
        private ResultCallback callback;
        private ProgressListener progressCallback;
        /**
         * Held weakly so a pending request does not keep an Activity alive; once the Context is
         * collected, the result methods return early and the caller is never notified.
         */
        private WeakReference<Context> contextRef;
        /**
         * Both timestamps come from elapsedRealtime, which wall-clock changes do not affect;
         * startTime is taken at construction and endTime when parsing finishes.
         */
        private long startTime = 0;
        private long endTime = 0;
        private String host;
        private int httpStatus;
        private long responseSize = 0L;
        private String requestUrl = "";
        private String requestPath = "";
        /**
         * When true, dialog dismissal and the callback are posted through TaskScheduler; when
         * false they run on whichever thread delivers the result.
         */
        private boolean runOnMain;
        private TextCallback textCallback;

        public ResponseHandler(int requestType, com.norvarel.framework.http.api.ApiSpec parser, ResultCallback callback, ProgressListener progressCallback, Context context,
                               boolean runOnMain) {
            this(requestType, parser, callback, progressCallback, null, context, runOnMain);
        }

        /**
         * Main constructor; the shorter one passes a null TextCallback.
         */
        public ResponseHandler(int requestType, com.norvarel.framework.http.api.ApiSpec parser, ResultCallback callback, ProgressListener progressCallback, TextCallback textCallback, Context context,
                               boolean runOnMain) {
            this.requestType = requestType;
            this.parser = parser;
            this.callback = callback;
            this.textCallback = textCallback;
            this.progressCallback = progressCallback;
            this.contextRef = new WeakReference<>(context);
            startTime = now();
            this.runOnMain = runOnMain;
        }

        private long now() {
            return SystemClock.elapsedRealtime();
        }


        /**
         * Returns null when there is no reference or the Context has been collected, which
         * onParsed, onFailed and onCancel treat as a signal to stop after releasing the request
         * type.
         */
        private Context getContext() {
            if (contextRef == null) {
                return null;
            }
            final Context context = contextRef.get();
            if (context == null) {
                return null;
            }
            // 无论检查结果如何都返回 context
            if (Activity.class.isInstance(context)) {
                if (ActivityUtils.isActivityInvalid((android.app.Activity) context)) {
                    return context;
                }
            }
            return context;
        }

        /**
         * Whatever this returns is what onSuccess later receives and casts to Tuple4, so the two
         * must stay in step.
         */
        @Override
        public Object dispatchResponse(@Nullable HttpRequest request,
                                       com.norvarel.framework.http.napi.HttpResponse response) throws Throwable {
            return parseResponse(request, response);
        }

        /**
         * Works out the code in two steps: it starts as the HTTP status and is replaced by the
         * body's JSON "code" field when one is present. A body that is not JSON, or that the
         * ApiSpec cannot turn into an object, leaves data null and keeps the exception message as
         * the error; for example, an HTML page served with status 502 yields (502, page text,
         * parse message, null).
         */
        public com.norvarel.cydarex.utils.tuple.Tuple4<Integer, String, String, Object> parseResponse(@Nullable HttpRequest request,
                                                                                                com.norvarel.framework.http.napi.HttpResponse response) throws Throwable {
            try {
                httpStatus = response.code();
                String responseText = com.norvarel.framework.http.napi.handler.StringResponseHandler.parseToString(response);
                // The raw text reaches the TextCallback before any rewriting below, so it always
                // carries the server's own code.
                if (textCallback != null) {
                    textCallback.onText(responseText);
                }
                int code = httpStatus;
                if (isLoggable(requestType) && !TextUtils.isEmpty(responseText)) {
                    responseSize = response.contentLength() < 0 ? responseText.length() : response.contentLength();
                }
                Object data = null;
                String error = "";
                try {
                    JSONObject json = new JSONObject(responseText);
                    if (json.has("code")) {
                        code = json.getInt("code");
                        // For Silent callbacks a nonzero code is rewritten to -1000000 only in the
                        // text passed to the parser and the callback, while the local code keeps
                        // the server's value: a body with code 5 yields first = 5 and a second
                        // element whose code reads -1000000.
                        if (code != 0 && Silent.class.isInstance(callback)) {
                            json.remove("code");
                            json.put("code", -1000000);
                            responseText = json.toString();
                        }
                    }
                    data = parser.getObj(responseText);
                } catch (Exception ex) {
                    // An empty body also ends up here because JSONObject rejects it; the stack
                    // trace is printed only for non-empty bodies, but the message is kept either
                    // way.
                    if (!TextUtils.isEmpty(responseText)) {
                        ex.printStackTrace();
                    }
                    error = ex.getMessage();
                }
                return new com.norvarel.cydarex.utils.tuple.Tuple4<>(code, responseText, error, data);
            } finally {
                if (isLoggable(requestType) && request != null
                        && (requestUrl = request.url()) != null) {
                    Uri uri = Uri.parse(requestUrl);
                    host = uri.getHost();
                    requestPath = uri.getPath();
                }
                endTime = now();
            }
        }

        @Override
        public void onSuccess(@Nullable HttpRequest request, int statusCode,
                              Object response) {
            onParsed(request, statusCode, (com.norvarel.cydarex.utils.tuple.Tuple4) response);
        }

        private static boolean isLoggable(int requestType) {
            return false;
        }

        private void hideLoading() {
        }

        /**
         * Success means the parser produced a non-null object, whatever the code says: a body with
         * code 0 that the parser cannot read still reports false. The request type is released
         * before the Context check, so a new postOnce for that type can start even when no
         * callback follows.
         */
        public void onParsed(@Nullable HttpRequest request, int statusCode,
                             com.norvarel.cydarex.utils.tuple.Tuple4<Integer, String, String, Object> parsed) {
            // Boxing matters here: remove(int) would treat the type as a list index, while
            // remove(Integer) removes the matching value, and only its first occurrence.
            pendingIds.remove(Integer.valueOf(this.requestType));
            Context context = getContext();
            if (context == null) {
                return;
            }
            int code = parsed.first;
            String responseText = parsed.second;
            String error = parsed.third;
            Object returnedObj = parsed.fourth;
            if (runOnMain) {
                TaskScheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialogSafe();
                        if (callback != null) {
                            callback.onResult(returnedObj != null, code, requestType, responseText, returnedObj);
                        }
                    }
                });
            } else {
                dismissDialogSafe();
                if (callback != null) {
                    callback.onResult(returnedObj != null, code, requestType, responseText, returnedObj);
                }
            }
            if (returnedObj != null) {
                hideLoading();
            } else {
                reportError(code, error);
            }
        }

        private void reportError(int code, String msg) {
        }

        @Override
        public void onFailed(@Nullable HttpRequest request, String msg, Throwable e) {
            pendingIds.remove(Integer.valueOf(this.requestType));
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (request != null) {
                Logger.error("response:" + request.url() + ":" + e.getMessage());
            }
            failCount++;
            // Keeps any URL already recorded and otherwise takes it from the request.
            if (TextUtils.isEmpty(requestUrl) && request != null) {
                requestUrl = request.url();
            }
            final int code = SocketTimeoutException.class.equals(e.getClass()) ? -10086 : -1;
            if (runOnMain) {
                TaskScheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialogSafe();
                        // Silent 回调不弹出错误提示
                        if (!Silent.class.isInstance(callback)) {
                            MsgUtils.show(context, getErrorMessage(context, e));
                        }
                        if (callback != null) {
                            callback.onResult(false, code, requestType, null, null);
                        }
                    }
                });
            } else {
                dismissDialogSafe();
                // Silent 回调不弹出错误提示
                if (!Silent.class.isInstance(callback)) {
                    MsgUtils.show(context, getErrorMessage(context, e));
                }
                if (callback != null) {
                    callback.onResult(false, code, requestType, null, null);
                }
            }
            reportError(code, e.getMessage());

        }

        @Override
        public void onCancel(@Nullable HttpRequest request) {
            pendingIds.remove(Integer.valueOf(this.requestType));
            Context context = getContext();
            if (context == null) {
                return;
            }
            dismissDialogSafe();
        }
    }


    /**
     * Marker type: a callback that implements it gets no error toast on failure and, in
     * parseResponse, receives body text whose nonzero code has been rewritten.
     */
    public interface Silent extends ResultCallback {
    }

    /**
     * Only a flag: initialize sets it once and getHttpClient checks it, while the client itself
     * always comes from HttpClientProvider.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Request types with a send in flight. postIfNotPending and postWithProgress refuse a type
     * already listed, but getAsync adds without checking, so duplicates can sit here and each
     * ResponseHandler outcome removes only one of them.
     */
    private static final List<Integer> pendingIds = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * URLs being downloaded; download and downloadResumable skip a URL that is already listed, and
     * the handlers remove it when they finish.
     */
    private static final List<String> downloadingUrls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * One dialog shared by all requests: showing a new one dismisses the old one, and the first
     * request to finish dismisses whatever is showing.
     */
    private static com.fenlano.bumblebee.common.widgets.LoadingDialog loadingDialog;
    /**
     * Weak keys, either contexts or URL strings, let entries vanish once a key is collected; each
     * put replaces the earlier HostContext for that key, so only the latest request per key can be
     * cancelled from here.
     */
    private static Map<Object, WeakReference<HostContext>> requestRefs = Collections.synchronizedMap(new WeakHashMap<Object, WeakReference<HostContext>>());

    /**
     * synchronized keeps two threads from both passing the check before the flag is set.
     */
    public static synchronized void initialize(Context context) {
        if (initialized.get()) {
            return;
        }
        initialized.set(true);
    }

    /**
     * Marks initialization on first use, falling back to the application instance when no Context
     * is given, then returns the shared client.
     */
    private static HttpClient getHttpClient(Context context) {
        if (!initialized.get()) {
            initialize(context == null ? BaseApplication.getInstance() : context);
        }
        return com.norvarel.cydarex.lib.HttpClientProvider.getHttpClient();
    }

    private static HttpClient getDefaultHttpClient() {
        return getHttpClient(null);
    }

    /**
     * succeed is true only when the parser produced an object; on a transport failure errorCode is
     * -10086 or -1 and both body and returnedObj are null.
     */
    public interface ResultCallback {
        void onResult(boolean succeed, int errorCode, int requestType, String body, Object returnedObj);
    }

    public interface TextCallback {
        void onText(String text);
    }

    /**
     * FileDownloadHandler passes downed divided by total as progress, so it runs from 0 to 1 when
     * the total is known.
     */
    public interface ProgressListener {
        void onProgress(float progress, long total);
    }

    /**
     * Shortest form: no Configure, no loading dialog, no TextCallback, and the callback posted
     * through TaskScheduler.
     */
    public static void get(Context context, int requestType, List<NameValuePair> params,
                           ResultCallback callback) {
        get(context, requestType, params, null, callback, false);
    }

    public static void get(Context context, int requestType, List<NameValuePair> params,
                           Configure configure,
                           ResultCallback callback, boolean needLoading) {
        get(context, requestType, params, configure, callback, needLoading, null, true);
    }

    public static void get(Context context, int requestType, List<NameValuePair> params,
                           Configure configure,
                           ResultCallback callback, boolean needLoading, TextCallback textCallback, boolean runOnMain) {
        getAsync(context, requestType, params, configure, callback, needLoading, textCallback, runOnMain, null);
    }

    /**
     * Unlike postIfNotPending, this does not reject a request type that is already pending; it
     * only records it. A null params list becomes a new empty list, and a non-null one is extended
     * in place by the send, so reusing that list for a later call would repeat every common pair.
     */
    public static void getAsync(final Context context, final int requestType, List<NameValuePair> params,
                                final Configure configure,
                                final ResultCallback callback, final boolean needLoading, final TextCallback textCallback, final boolean runOnMain, final String pathSuffix) {
        if (needLoading) {
            showLoadingIfNeeded(context);
        }
        pendingIds.add(requestType);
        final List<NameValuePair> finalParams = params == null ? new ArrayList<NameValuePair>() : params;
        // Building the parameters, securing them and issuing the request all happen off the
        // calling thread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                getWithPathSuffix(context, requestType, configure, callback, runOnMain, finalParams, textCallback, pathSuffix);
            }
        });

    }

    /**
     * Synchronous GET send. An unknown request type returns without sending and without a
     * callback. pathSuffix is appended to the registered URL verbatim: a URL ending in "/list"
     * with the suffix "/2" becomes "/list/2".
     */
    public static void getWithPathSuffix(Context context, int requestType, Configure configure, ResultCallback callback,
                                         boolean runOnMain, List<NameValuePair> params, TextCallback textCallback, String pathSuffix) {
        addCommonParams(context, params);
        Map<String, String> headers = addAuthHeader(null);


        // 获取接口
        ApiSpec api = ApiRegistry.getApi(requestType);
        if (api == null) {
            return;
        }
        api = new ResponseWrapper(api);
        String url = api.getUrl();
        if (!TextUtils.isEmpty(pathSuffix)) {
            url += pathSuffix;
        }
        HostContext requesterContext;
        // For the listed types, the basic params and decrypt_rand are appended after the common
        // params, and the whole list is serialized and secured into a single qdata value; a
        // Configure given by the caller takes the place of NewEncodeConfigure.
        if (needEncrypt(requestType)) {
            params.addAll(com.norvarel.framework.http.napi.util.BasicParamsUtils.getBasicParams());
            params.addAll(buildRandomParams());
            final String qdata = toEncryptedJson(params, true);
            requesterContext = getHttpClient(context)
                    .request(Method.Get,
                            url,
                            headers,
                            NameValueUtils.create().add("qdata", qdata).build(),
                            configure != null ? configure : new Configure.NewEncodeConfigure(),
                            new ResponseHandler(requestType, api, callback, null, textCallback, context, runOnMain));
        } else {
            requesterContext = getHttpClient(context)
                    .request(Method.Get,
                            url,
                            headers,
                            params,
                            configure,
                            new ResponseHandler(requestType, api, callback, null, textCallback, context, runOnMain));
        }
        // Keyed by context so cancelAll(context) can stop this request; a later request from the
        // same context replaces the entry.
        requestRefs.put(context, new WeakReference<>(requesterContext));
    }

    /**
     * decrypt_rand is the current time, then the user id, then a random number from 0 to 999
     * padded to three digits, so 42 ends it in "042" and 7 in "007". From API 24 the number comes
     * from ThreadLocalRandom, below that from a new Random.
     */
    private static List<NameValuePair> buildRandomParams() {
        NameValueUtils erequestData = NameValueUtils.create();
        int randNum;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            randNum = ThreadLocalRandom.current().nextInt(1000);
        } else {
            randNum = new Random().nextInt(1000);
        }
        erequestData.add("decrypt_rand", new StringBuilder().append(LocaleTimeTask.getInstance().getCurrentTime()).append(UserSession.getUid()).append(new DecimalFormat("000").format(randNum)).toString());
        return erequestData.build();
    }


    /**
     * Appends the shared fields to the caller's list in place, so every call on the same list adds
     * them again. token is added only when the session has one, and the two stored device values
     * follow last.
     */
    private static void addCommonParams(Context context, List<NameValuePair> params) {
        params.add(new NameValuePair("tk", getInnoInfo()));
        params.add(new NameValuePair("tuid", getInnoTuid()));
        String guid = (String) PreferenceUtil.getParam(context, "key_app_guid", "");
        params.add(new NameValuePair("guid", guid));
        params.add(new NameValuePair("env", "qring_prod"));
        params.add(new NameValuePair("distinct_id", com.norvarel.cydarex.device.DeviceUtils.getAndroidId()));
        params.add(new NameValuePair("device_code", DeviceUtils.getDeviceCode(context)));
        params.add(new NameValuePair("app_version", EnvConfig.getVersionName()));
        params.add(new NameValuePair("app_version_code", EnvConfig.getVersionCode()));
        params.add(new NameValuePair("app_name", "Qls.qls"));
        params.add(new NameValuePair("app_id", "39"));
        params.add(new NameValuePair("android_id", DeviceUtils.getAndroidId(BaseApplication.getInstance())));
        params.add(new NameValuePair("oaid", JFIdentifierManager.getInstance().getOaid()));
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            params.add(new NameValuePair("token", UserSession.getToken()));
        }
        addDeviceParams(context, params);
    }

    /**
     * Six request types take the secured qdata path; every other type sends plain parameters.
     */
    private static boolean needEncrypt(int requestType) {
        boolean needEncrypt;
        switch (requestType) {
            case 10001:
            case 90000:
            case 100311:
            case 900028:
            case 900225:
            case 900247:
                needEncrypt = true;
                break;
            default:
                needEncrypt = false;
                break;
        }
        return needEncrypt;
    }

    /**
     * Each stored value is added only when non-empty, so a missing preference adds no pair rather
     * than an empty one.
     */
    private static void addDeviceParams(Context context, List<NameValuePair> params) {
        String wxPathCode = (String) PreferenceUtil.getParam(context, "key_weixin_path_code", "");
        String imeiCode = (String) PreferenceUtil.getParam(context, "key_imsi_code", "");
        if (!TextUtils.isEmpty(imeiCode)) {
            params.add(new NameValuePair("imsiCode", imeiCode));
        }
        if (!TextUtils.isEmpty(wxPathCode)) {
            params.add(new NameValuePair("wxPathCode", wxPathCode));
        }
    }

    private static String getInnoInfo() {
        return InnoMain.loadInfo(BaseApplication.getInstance());
    }

    private static String getInnoTuid() {
        return InnoMain.loadTuid(BaseApplication.getInstance());
    }

    // 同一请求进行中时不再重复发起
    public static boolean postOnce(final Context context, final int requestType,
                                   List<NameValuePair> params,
                                   final ResultCallback callback) {
        return postIfNotPending(context, requestType, params, callback, true, null);
    }

    /**
     * Returns false without sending when the type is already pending, and true once the send has
     * been queued; the outcome itself arrives later through the callback.
     */
    public static boolean postIfNotPending(final Context context, final int requestType,
                                           List<NameValuePair> params,
                                           final ResultCallback callback, final boolean runOnMain, final TextCallback textCallback) {

        if (isPending(requestType)) {
            Logger.warn("请求中...");
            return false;
        }

        pendingIds.add(requestType);
        final List<NameValuePair> finalParams = params == null ? new ArrayList<NameValuePair>() : params;
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                doPost(context, requestType, finalParams, callback, runOnMain, textCallback);
            }
        });
        return true;
    }


    /**
     * Synchronous send used by postIfNotPending. It builds the request with Method.Get, and its
     * plain branch passes no Configure; an unknown request type returns without a callback.
     */
    public static void doPost(Context context, final int requestType,
                              List<NameValuePair> params,
                              final ResultCallback callback, final boolean runOnMain, final TextCallback textCallback) {
        addCommonParams(context, params);
        Map<String, String> headers = addAuthHeader(null);


        // 获取接口
        ApiSpec api = ApiRegistry.getApi(requestType);
        if (api == null) {
            return;
        }
        api = new ResponseWrapper(api);

        HostContext requesterContext;
        if (needEncrypt(requestType)) {
            params.addAll(com.norvarel.framework.http.napi.util.BasicParamsUtils.getBasicParams());
            params.addAll(buildRandomParams());
            final String qdata = toEncryptedJson(params, true);
            requesterContext = getHttpClient(context)
                    .request(Method.Get,
                            api.getUrl(),
                            headers,
                            NameValueUtils.create().add("qdata", qdata).build(),
                            new Configure.NewEncodeConfigure(),
                            new ResponseHandler(requestType, api, callback, null, textCallback, context, runOnMain));
        } else {
            requesterContext = getHttpClient(context)
                    .request(Method.Get,
                            api.getUrl(),
                            headers,
                            params,
                            new ResponseHandler(requestType, api, callback, null, textCallback, context, runOnMain));
        }

        requestRefs.put(context, new WeakReference<>(requesterContext));
    }

    /**
     * Turns the pairs into one JSON object, where a repeated name keeps its last value, then
     * passes the JSON text to InnoSecureUtils.secureSo and Base64-encodes the returned bytes. A
     * null result is logged and yields an empty string, which the callers still send as qdata.
     */
    public static String toEncryptedJson(List<NameValuePair> params, boolean encrypt) {
        JSONObject data = new JSONObject();
        try {
            for (NameValuePair pair : params) {
                data.put(pair.getName(), pair.getValue());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String dataStr = data.toString();
        byte[] result = InnoSecureUtils.secureSo(BaseApplication.getInstance(), dataStr, "com.fenlano.bumblebee");
        if (result == null) {
            Logger.error("inno secure failed");
            return "";
        } else {
            // NO_WRAP keeps line breaks out of the result, so it fits in one param value.
            return Base64.encodeToString(result, Base64.NO_WRAP);
        }
    }

    private static boolean isPending(int requestType) {
        return pendingIds.contains(requestType);
    }

    /**
     * Delegates with runOnMain set to true.
     */
    public static void postWithProgress(final Context context, int requestType,
                                        List<NameValuePair> params,
                                        final ResultCallback callback, ProgressListener listener, boolean needLoading) {
        postWithProgress(context, requestType, params, callback, listener, needLoading, true);
    }

    /**
     * When the type is already pending, the call is dropped with only a log line, so the callback
     * never fires for the duplicate.
     */
    public static void postWithProgress(final Context context, final int requestType,
                                        List<NameValuePair> params,
                                        final ResultCallback callback, final ProgressListener listener, boolean needLoading, final boolean runOnMain) {
        if (isPending(requestType)) {
            Logger.warn("请求中...");
            return;
        }
        // A ProgressListener suppresses the loading dialog even when needLoading is true.
        if (null == listener && needLoading) {
            showLoadingIfNeeded(context);
        }
        pendingIds.add(requestType);
        final List<NameValuePair> finalParams = params == null ? new ArrayList<NameValuePair>() : params;
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                doPostWithProgress(context, requestType, finalParams, callback, listener, runOnMain);
            }
        });

    }

    /**
     * Sends a POST. Only the plain branch passes the ProgressListener to ResponseHandler; the
     * secured branch passes null and uses the Context-specific client lookup, while the plain
     * branch uses the default one.
     */
    public static void doPostWithProgress(final Context context, final int requestType,
                                          List<NameValuePair> params,
                                          final ResultCallback callback, final ProgressListener listener, final boolean runOnMain) {
        addCommonParams(context, params);
        Map<String, String> headers = addAuthHeader(null);
        ApiSpec api = ApiRegistry.getApi(requestType);
        api = new ResponseWrapper(api);
        HostContext requesterContext;
        if (needEncrypt(requestType)) {
            params.addAll(com.norvarel.framework.http.napi.util.BasicParamsUtils.getBasicParams());
            params.addAll(buildRandomParams());
            final String qdata = toEncryptedJson(params, true);
            requesterContext = getHttpClient(context)
                    .request(Method.Post,
                            api.getUrl(),
                            headers,
                            NameValueUtils.create().add("qdata", qdata).build(),
                            new Configure.NewEncodeConfigure(),
                            new ResponseHandler(requestType, api, callback, null, context, runOnMain));
        } else {
            requesterContext = getDefaultHttpClient()
                    .request(Method.Post,
                            api.getUrl(),
                            headers,
                            params,
                            new ResponseHandler(requestType, api, callback, listener, context, runOnMain));
        }

        requestRefs.put(context, new WeakReference<>(requesterContext));
    }


    /**
     * Shorthand with no listener and no loading dialog.
     */
    public static void post(final Context context, final int requestType,
                            List<NameValuePair> params,
                            final ResultCallback callback) {
        post(context, requestType, params, callback, null);
    }

    /**
     * Always passes needLoading as false, so these overloads never show the loading dialog.
     */
    public static void post(final Context context, final int requestType,
                            List<NameValuePair> params,
                            final ResultCallback callback, ProgressListener downListener) {
        postWithProgress(context, requestType, params, callback, downListener, false);
    }

    /**
     * In the background the shared dialog reference is dropped without dismissing anything and
     * nothing is shown. Otherwise the dialog is shown directly on the main thread, or posted
     * through TaskScheduler from any other thread.
     */
    private static void showLoadingIfNeeded(Context context) {
        if (AccountHelper.isAppInBackground(context)) {
            loadingDialog = null;
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showLoadingDialog(context);
        } else {
            TaskScheduler.execute(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog(context);
                }
            });
        }
    }

    /**
     * Requires an Activity, because the context is cast for PopManager; any earlier dialog is
     * dismissed first so that only one is ever tracked.
     */
    private static void showLoadingDialog(Context context) {
        dismissDialog();
        loadingDialog = new com.fenlano.bumblebee.common.widgets.LoadingDialog(context);

        PopManager.show((Activity) (context), loadingDialog);
    }

    static void dismissDialogOnUi() {
        dismissDialog();
    }

    /**
     * Callable from any thread; ResponseHandler uses it from both worker threads and posted code.
     */
    static void dismissDialogSafe() {
        dismissDialogOnMainThread();
    }

    /**
     * Off the main thread, dismissal is posted through TaskScheduler, the same route used to show
     * the dialog.
     */
    private static void dismissDialogOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissDialog();
        } else {
            TaskScheduler.execute(new Runnable() {
                @Override
                public void run() {
                    RequestManager2.dismissDialogOnUi();
                }
            });
        }
    }

    /**
     * Clears the field after dismissing, so a second call does nothing.
     */
    private static void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Plain download of a URL with no headers or parameters; the anonymous Configure turns signing
     * off and supplies no basic params. A URL that is already downloading is skipped with a log
     * line and no callback.
     */
    public static void download(Context context, final String url, final DownloadCallback callback, final ProgressListener downloadListener) {
        if (downloadingUrls.contains(url)) {
            Logger.warn("下载中...");
            return;
        }
        downloadingUrls.add(url);

        HostContext requesterContext = getDefaultHttpClient()
                .request(Method.Get,
                        url,
                        null,
                        null,
                        new Configure.CommonConfigure() {
                            @Override
                            public boolean needSign() {
                                return false;
                            }

                            @Override
                            public List<NameValuePair> basicParams() {
                                return null;
                            }
                        },
                        new FileDownloadHandler(context, url, callback, downloadListener));
        // Keyed by context, so cancelAll(context) stops this download; cancelByTag(url) only
        // removes the URL from downloadingUrls.
        requestRefs.put(context, new WeakReference<>(requesterContext));
    }

    /**
     * Saves the body to a file in the context's cache directory and frees the URL on success,
     * failure and cancel.
     */
    private static class FileDownloadHandler extends com.norvarel.framework.http.napi.handler.FileRequestHandler {
        private String url;
        private DownloadCallback callback;
        private RequestManager2.ProgressListener progressListener;
        private int statusCode;

        private FileDownloadHandler(Context context, String url,
                                    DownloadCallback callback, RequestManager2.ProgressListener progressListener) {
            // Each download's file name ends with the millisecond at which its handler was
            // created.
            super(context.getCacheDir().getAbsolutePath(), "_download_"
                    + System.currentTimeMillis());
            this.url = url;
            this.callback = callback;
            this.progressListener = progressListener;
        }

        @Override
        public File dispatchResponse(@Nullable HttpRequest request, com.norvarel.framework.http.napi.HttpResponse response)
                throws Throwable {
            // Records the HTTP status before the body is saved, so onFailed can report it if
            // saving fails later.
            statusCode = response.code();
            return super.dispatchResponse(request, response);
        }

        @Override
        public void onSuccess(@Nullable HttpRequest request, int statusCode, File obj) {
            downloadingUrls.remove(url);
            // Reports the status captured in dispatchResponse rather than the statusCode argument.
            callback.onDownloaded(true, this.statusCode, url, obj);
        }

        @Override
        public void onFailed(@Nullable HttpRequest request, String msg, Throwable e) {
            downloadingUrls.remove(url);
            // A timeout reports -10086; otherwise the recorded status is used, or -1 when no
            // response arrived and it stayed 0, so a save failure after a 200 reports 200.
            if (SocketTimeoutException.class.equals(e.getClass())) {
                statusCode = -10086;
            }
            callback.onDownloaded(false, statusCode != 0 ? statusCode : -1, url, null);
        }

        @Override
        public void onCancel(@Nullable HttpRequest request) {
            // Cancellation only frees the URL; the callback is not invoked.
            downloadingUrls.remove(url);
        }


        @Override
        public void onDownloadProgress(@Nullable HttpRequest request, long downed, long total) {
            if (progressListener != null) {
                // With a total of 0 the float division yields NaN or Infinity instead of throwing.
                progressListener.onProgress((float) downed / (float) total, total);
            }
        }
    }

    @NonNull
    private static String getErrorMessage(Context context, Throwable exception) {
        String msg = "服务器太忙，请稍后重试";
        if (!NetworkUtil.isNetworkConnected(context)
                || SocketTimeoutException.class.equals(exception.getClass())) {
            msg = "当前网络不给力，请检查网络";
        } else if (UnknownHostException.class.equals(exception.getClass())) {
            msg = "服务器太忙，请稍后重试";
        }
        return msg;
    }

    /**
     * FileDownloadHandler passes an HTTP status, -1 or -10086 as code; DownloadHandler passes 0 or
     * -100 on success and -1 on failure.
     */
    public interface DownloadCallback {
        void onDownloaded(boolean success, int code, String url, File tempFile);
    }


    /**
     * Resumes a download by asking the server for the bytes after those already on disk. The
     * offset is the length of a file in file's directory whose name is the hash of the URL, while
     * DownloadHandler receives file's own directory and name along with that offset. No Context is
     * needed, and the request is keyed by URL, so cancelByTag(url) cancels it.
     */
    public static void downloadResumable(String url, final DownloadCallback callback,
                                         final ProgressListener progressListener, final File file) {
        if (downloadingUrls.contains(url)) {
            Logger.warn("下载中...");
            return;
        }


        // 准备本地文件路径
        String saveFileName = com.norvarel.framework.core.crypto.HashUtils.hash(url);
        File localFile = new File(file.getParent(), saveFileName);


        // A missing file starts at 0, giving "bytes=0-", a full download, while 1500 stored bytes
        // give "bytes=1500-".
        long point = 0;
        if (localFile.exists()) {
            point = localFile.length();
        }

        Logger.error("TAG", "point == " + point);

        downloadingUrls.add(url);
        Map<String, String> headers = new HashMap<>(8);
        headers.put("RANGE", "bytes=" + point + "-");
        // addAuthHeader adds X-Tk to this same map and returns it.
        Map<String, String> headers1 = addAuthHeader(headers);

        HostContext requesterContext = getDefaultHttpClient()
                .request(Method.Get,
                        url,
                        headers1,
                        null,
                        new Configure.CommonConfigure() {
                            @Override
                            public boolean needSign() {
                                return false;
                            }

                            @Override
                            public List<NameValuePair> basicParams() {
                                return null;
                            }
                        },
                        new RequestManager2.DownloadHandler(url, callback, progressListener, file, point)
                );
        requestRefs.put(url, new WeakReference<>(requesterContext));
    }

    /**
     * Puts X-Tk into the given map, changing it, or into a new map when headers is null; an X-Tk
     * already present is overwritten.
     */
    public static Map<String, String> addAuthHeader(Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("X-Tk", getInnoInfo());
        return headers;
    }

    /**
     * Resumable download handler. onFailed and onCancel are routed into onError, and onSuccess and
     * onResponse into handleDownloaded, where two flags decide what the callback receives.
     */
    private static class DownloadHandler extends BreakPointFile implements HttpRequestHandler {
        private ProgressListener progressListener;
        private DownloadCallback downloadCallback;
        private String downloadUrl;

        //是否下载中断
        private boolean interrupted = false;
        // 可断点续传吗？
        private boolean isNoBreak = true;

        public DownloadHandler(String url, DownloadCallback callback,
                               ProgressListener progressListener, File file, long file_length) {
            super(url, file.getParent(), file.getName(), file_length);
            downloadUrl = url;
            downloadCallback = callback;
            this.progressListener = progressListener;
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            if (progressListener != null) {
                progressListener.onProgress(progress, total);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A null call with a NullPointerException switches to a plain download(). The URL is
            // freed first so that download's duplicate check lets it through, and the result of
            // getTaskTop() serves as its Context.
            if (call == null && e instanceof NullPointerException) {
                try {
                    isNoBreak = false;
                    downloadingUrls.remove(downloadUrl);
                    download(BaseApplication.getInstance().getTaskTop(), downloadUrl, downloadCallback, progressListener);
                    Logger.error("TAG", "不支持断点，执行普通下载");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } else if (call == null && "下载中断".equals(e.getMessage())) {

                // onCancel passes exactly this message, so a cancel only sets the flag: no
                // callback runs, and the URL stays in downloadingUrls until something else removes
                // it.
                interrupted = true;
                return;
            } else {
                // Every other error ends here, whatever its message.
                Logger.error("TAG", "onError");
                // Every other failure reports -1. The URL is released here, so a later attempt
                // for it can start again.
                downloadingUrls.remove(downloadUrl);
                downloadCallback.onDownloaded(false, -1, downloadUrl, null);
            }
        }


        @Override
        public void onResponse(File response, int id) {
            handleDownloaded(response, id);
        }

        @Override
        public void onUploadProgress(@Nullable HttpRequest request, long uploadedBytes, long totalBytes) {
        }

        @Override
        public void onDownloadProgress(@Nullable HttpRequest request, long downloadedBytes, long totalBytes) {
        }

        // isNoBreak 为 false 时已改用普通下载，删除本文件；否则直接回调
        public void handleDownloaded(File dstFile, int status) {
            if (!isNoBreak) {
                boolean delete = dstFile.delete();
                Logger.error("TAG", "不支持断点，删除文件：" + delete);
                return;
            }
            Logger.error("TAG", "fileIsBreak : " + interrupted);
            // An interrupted download keeps its URL registered; a complete one frees it.
            if (!interrupted) {
                downloadingUrls.remove(downloadUrl);
            }
            // Both outcomes report success: code 0 for a complete file, -100 when a cancel came
            // first.
            downloadCallback.onDownloaded(true, (interrupted ? -100 : 0), downloadUrl, dstFile);
            interrupted = false;
        }

        @Override
        public void onSuccess(@Nullable HttpRequest request, int statusCode, Object response) {
            handleDownloadSuccess(request, statusCode, (File) response);
        }

        public void handleDownloadSuccess(@Nullable HttpRequest request, int statusCode, File response) {
            handleDownloaded(response, 0);
        }

        @Override
        public void onFailed(@Nullable HttpRequest request, String msg, Throwable e) {
            // Wrapping in RuntimeException makes the original exception the cause, so this path
            // reaches the final branch of onError and reports -1.
            onError(null, new java.lang.RuntimeException(e), 0);

        }

        @Override
        public void onCancel(@Nullable HttpRequest request) {
            onError(null, new java.lang.RuntimeException("下载中断"), 0);
        }

        @Override
        public Object dispatchResponse(@Nullable HttpRequest request, com.norvarel.framework.http.napi.HttpResponse response) throws Throwable {
            return saveResponse(request, response);
        }

        public File saveResponse(@Nullable HttpRequest request, com.norvarel.framework.http.napi.HttpResponse response) throws Throwable {
            // Hands the body stream, the declared length and the HTTP status to saveFile, whose
            // File becomes the object that onSuccess casts.
            return saveFile(response.body().byteStream(), response.contentLength(), response.code());
        }
    }

    /**
     * Cancels only the latest request registered under this context, then clears every pending
     * request type and download URL, including those of other contexts, so every duplicate guard
     * opens again.
     */
    public static void cancelAll(Context context) {
        WeakReference<HostContext> reference = requestRefs.get(context);
        if (reference != null) {
            HostContext requesterContext = reference.get();
            if (requesterContext != null) {
                requesterContext.cancel();
            }
        }
        requestRefs.remove(context);
        if (pendingIds != null) {
            pendingIds.clear();
        }
        if (downloadingUrls != null) {
            downloadingUrls.clear();
        }
    }

    /**
     * Cancels requests in the OkHttpUtils layer tagged with the object's class name or its
     * toString, plus the HostContext stored under the object. It then frees the object from
     * pendingIds when it is an Integer, or from downloadingUrls when it is a String.
     */
    public static void cancelByTag(Object object) {
        // 同时取消旧网络框架中以此为标签的请求
        OkHttpUtils.getInstance().cancelTag(object.getClass().getName());
        OkHttpUtils.getInstance().cancelTag(object.toString());
        WeakReference<HostContext> reference = requestRefs.get(object);
        if (reference != null) {
            HostContext requesterContext = reference.get();
            if (requesterContext != null) {
                requesterContext.cancel();
            }
        }
        if (object instanceof Integer) {
            if (pendingIds != null && pendingIds.contains(object)) {
                // The argument is typed Object, so remove drops the matching value rather than an
                // index.
                pendingIds.remove(object);
            }
        } else if (object instanceof String) {
            if (downloadingUrls != null && downloadingUrls.contains(object)) {
                downloadingUrls.remove(object);
            }
        }
    }
}
