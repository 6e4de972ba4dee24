/*
 * Sends API requests and file downloads through the shared HTTP client and reports results to
 * caller callbacks. enqueueRequest records a pending key of request type plus tag. On a pool
 * thread, executeRequest then appends base params and sends them either as plain GET params or
 * encrypted together into one qdata field. JsonRequestHandler turns the reply into a code, body,
 * error message and data object, clears the pending key and calls back. downloadFile and
 * resumeDownload keep URLs in downloadingUrls while in flight; the resume path sends a Range
 * header sized from a partial file and falls back to a plain download on one specific error. The
 * pending list, URL list, handler map and single loading dialog are static and shared by all
 * callers, and cancelTagged undoes the bookkeeping for a tag.
 */
package com.norvarel.http;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.sylelix.innosdk.pb.InnoMain;
import com.sylelix.innosecure.InnoSecureUtils;
import com.norvarel.framework.core.crypto.HashUtils;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.thread.TaskScheduler;
import com.norvarel.framework.http.api.ApiRegistry;
import com.norvarel.framework.http.api.ApiSpec;
import com.norvarel.framework.http.napi.Configure;
import com.norvarel.framework.http.napi.HostContext;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.handler.FileRequestHandler;
import com.norvarel.framework.http.napi.handler.StringResponseHandler;
import com.norvarel.framework.http.napi.util.BasicParamsUtils;
import com.norvarel.framework.http.okhttp.OkHttpUtils;
import com.norvarel.framework.http.support.BreakPointFile;
import com.norvarel.cydarex.device.DeviceUtils;
import com.fenlano.bumblebee.common.widgets.LoadingDialog;
import com.norvarel.cydarex.lib.HttpClientProvider;
import com.norvarel.cydarex.localetime.LocaleTimeTask;
import com.norvarel.cydarex.pop.PopManager;
import com.norvarel.cydarex.utils.tuple.Tuple4;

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

public class HttpUtils {

    /**
     * Set once by init after ActionsConfig.prepare has run; getRequestClient checks it so that
     * callers need not call init first.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Counts failed JSON requests across all callers and is handed to ActionsConfig.onFailed after
     * each increment; nothing in this class lowers it.
     */
    private static int failCount = 0;
    /**
     * The one loading dialog currently shown; showDialog dismisses any previous one before
     * replacing it, so at most one is tracked.
     */
    private static LoadingDialog dialog;
    /**
     * Keys are the request type joined with the dedupe tag as text, for example type 5 with tag ""
     * gives "5" and with tag "a" gives "5a". enqueueRequest adds them; JsonRequestHandler removes
     * them on success, failure or cancel, and cancelTagged removes them for Integer tags.
     */
    private static final List<String> pendingRequests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * URLs with a download in flight; downloadFile and resumeDownload both refuse a URL already
     * listed, and each download handler removes its URL when it ends (except a paused resume).
     */
    private static final List<String> downloadingUrls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Maps a request's context, or a resumed download's URL, to the HostContext the client
     * returned so cancelTagged can cancel it. Keys are weak and values are WeakReferences, so this
     * map keeps neither callers nor handlers alive.
     */
    private static Map<Object, WeakReference<HostContext>> requestHandlers = Collections.synchronizedMap(new WeakHashMap<Object, WeakReference<HostContext>>());

    /**
     * progress is received divided by total for plain downloads; fileSize is the total byte count
     * reported with it.
     */
    public interface ProgressListener {
        void onProgress(float progress, long fileSize);
    }

    /**
     * errorCode is the HTTP status or 0 on success, -100 when a resumed download was paused,
     * -10086 on a socket timeout and -1 for other failures without a status.
     */
    public interface DownloadCallback {
        void onDownloadResult(boolean success, int errorCode, String url, File file, String errorMessage, Throwable e);
    }

    public interface ResponseTextListener {
        void onResponseText(String response);
    }

    /**
     * success is true exactly when parsing produced a non-null data object. errCode is the JSON
     * "code" or HTTP status, or -1/-10086 on transport failure. errMessage receives the parse
     * exception message, empty when parsing worked.
     */
    public interface RequestCallback2 {
        void onResult(boolean success, int errCode, int requestType, String errMessage, Object dataObj);
    }

    /**
     * Marker type: JsonRequestHandler shows no failure toast for it and rewrites a nonzero server
     * "code" in the body to -1000000 before parsing.
     */
    public interface SilentRequestCallback extends RequestCallback2 {

    }

    /**
     * Synchronized so two threads cannot both run ActionsConfig.prepare; the flag is set only
     * after prepare returns, so repeat calls are no-ops.
     */
    public static synchronized void init() {
        if (initialized.get()) {
            return;
        }
        ActionsConfig.prepare();
        initialized.set(true);
    }

    /**
     * Lazily initializes before handing out the shared client, so every request path goes through
     * init at least once.
     */
    private static HttpClient getRequestClient() {
        if (!initialized.get()) {
            init();
        }
        return HttpClientProvider.getHttpClient();
    }

    /**
     * Sends with no extra headers, no loading dialog, async callback delivery, deduplication on
     * and an empty tag; whether the call goes out plain or encrypted is decided later by
     * ActionsConfig.isNewEncode2.
     */
    public static boolean requestGet(
        Context context,
        int requestType,
        List<NameValueUtils.NameValuePair> params,
        RequestCallback2 callback,
        boolean newEncodeVersion
    ) {
        return requestWithHandlers(context, requestType, null, params, callback, null, false, true, null, null, true, false);
    }

    /**
     * Same as requestGet with the last flag false.
     */
    public static boolean requestGetDefault(
        Context context,
        int requestType,
        List<NameValueUtils.NameValuePair> params,
        RequestCallback2 callback
    ) {
        return requestGet(context, requestType, params, callback, false);
    }

    /**
     * Passes an empty dedupe tag, so requests of one type share one pending key and a second one
     * is refused while reuse is true.
     */
    public static boolean requestWithHandlers(
        Context context,
        int requestType,
        Map<String, String> extraHeaders,
        List<NameValueUtils.NameValuePair> params,
        RequestCallback2 callback,
        ResponseTextListener loglistener,
        boolean showLoading,
        boolean asyncCallback,
        Configure configure,
        String urlSuffix,
        boolean reuse,
        boolean forceGet
    ) {
        return enqueueRequest(context, requestType, extraHeaders, params, callback, loglistener, showLoading, asyncCallback, configure, urlSuffix, reuse, forceGet, "");
    }

    /**
     * Returns false only when the same key is pending and reuse is true; otherwise it returns true
     * once the work is queued, not when the request ends.
     */
    public static boolean enqueueRequest(
        final Context context,
        final int requestType,
        final Map<String, String> extraHeaders,
        final List<NameValueUtils.NameValuePair> params,
        final RequestCallback2 callback,
        final ResponseTextListener loglistener,
        boolean showLoading,
        final boolean asyncCallback,
        final Configure configure,
        final String urlSuffix,
        boolean reuse,
        final boolean forceGet,
        final String dedupeTag
    ) {
        // With reuse false the check is skipped and a second copy of the key is added; each
        // completion then removes one copy, since List.remove drops the first match.
        if (isRequestPending(requestType, dedupeTag) && reuse) {
            Log.w("HttpUtils", "\u8bf7\u6c42\u4e2d...");
            return false;
        }

        if (showLoading) {
            showLoadingDialog(context);
        }

        // The key is recorded here, before the pool thread starts, so a duplicate call made right
        // after this one is already refused.
        pendingRequests.add(requestType + dedupeTag);

        // A caller's non-null list is used as is, so executeRequest appends the base params to the
        // caller's own list.
        final List<NameValueUtils.NameValuePair> workingParams = params == null ? new ArrayList<NameValueUtils.NameValuePair>() : params;

        // Everything after this point, including param building and encryption, runs off the
        // calling thread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                executeRequest(context, requestType, extraHeaders, workingParams, callback, asyncCallback, loglistener, configure, urlSuffix, forceGet, dedupeTag);
            }
        });

        return true;
    }

    /**
     * Builds params and headers, resolves the API spec for the type, sends either a plain or an
     * encrypted GET, and records the returned handler for cancellation.
     */
    private static void executeRequest(
        Context context,
        int requestType,
        Map<String, String> extraHeaders,
        List<NameValueUtils.NameValuePair> params,
        RequestCallback2 callback,
        boolean asyncCallback,
        ResponseTextListener loglistener,
        Configure configure,
        String urlSuffix,
        boolean forceGet,
        String dedupeTag
    ) {
        // Done before choosing a branch, so both branches carry these values; in the encrypted
        // branch they end up inside qdata.
        addBaseParams(context, params);
        Map<String, String> headers = addTokenHeader(extraHeaders);

        // An unregistered request type sends nothing.
        ApiSpec api = ApiRegistry.getApi(requestType);
        if (api == null) {
            return;
        }

        // The wrapper supplies the URL here and, through JsonRequestHandler, the getObj parsing of
        // the reply body.
        ApiSpec parser = new DelegatingResponseParser(api);
        String finalUrl = parser.getUrl();
        // The suffix is appended verbatim, so a base URL ending in "/list" with suffix "/2"
        // becomes ".../list/2".
        if (!TextUtils.isEmpty(urlSuffix)) {
            finalUrl = finalUrl + urlSuffix;
        }

        HostContext handler;
        // The plain path is used only when the type is not new-encode and forceGet is false;
        // forceGet true goes to the encrypted path.
        if (!ActionsConfig.isNewEncode2(requestType) && !forceGet) {
            handler = getRequestClient().request(
                Method.Get,
                finalUrl,
                headers,
                params,
                configure,
                new JsonRequestHandler(requestType,
                    parser,
                    callback,
                    loglistener,
                    context,
                    asyncCallback,
                    dedupeTag)
            );
        } else {
            // All params are encrypted into a single "qdata" field
            params.addAll(BasicParamsUtils.getBasicParams());
            // These come last in the list; since encryptParams puts names into a JSONObject in
            // order, a name seen twice keeps its later value.
            params.addAll(buildDecryptParams());

            // An empty string comes back if the native encryption returns null, and that empty
            // value is still sent as qdata.
            String encoded = encryptParams(params);
            // A caller's configure wins; otherwise the new-encode configure is used for this path.
            Configure effectiveConfigure = configure == null ? new Configure.NewEncodeConfigure() : configure;

            // Only these two params go on the wire; every other value travels inside qdata.
            List<NameValueUtils.NameValuePair> singleParam = NameValueUtils.create().append(
                "qdata", encoded).append("inno_app_id", ActionsConfig.getUserToken()).build();

            handler = getRequestClient().request(
                Method.Get,
                finalUrl,
                headers,
                singleParam,
                effectiveConfigure,
                new JsonRequestHandler(requestType,
                    parser,
                    callback,
                    loglistener,
                    context,
                    asyncCallback,
                    dedupeTag)
            );
        }

        // Keyed by context so cancel(context) reaches the latest request; a later request from the
        // same context replaces the entry.
        requestHandlers.put(context, new WeakReference<>(handler));
    }

    /**
     * Builds one decrypt_rand value: the current time text, then the version name, then a random
     * 0-999 padded to three digits, so a draw of 7 ends the value with "007" and 42 with "042".
     */
    private static List<NameValueUtils.NameValuePair> buildDecryptParams() {
        NameValueUtils decryptUtils = NameValueUtils.create();
        int random;
        // Both branches draw uniformly from 0 to 999; only the random source differs by SDK level.
        if (Build.VERSION.SDK_INT >= 24) {
            random = ThreadLocalRandom.current().nextInt(1000);
        } else {
            random = new Random().nextInt(1000);
        }

        StringBuilder builder = new StringBuilder();
        builder.append(LocaleTimeTask.getInstance().getCurrentTime()).append(ActionsConfig.getVersionName());
        // The "000" pattern always yields three digits for 0-999, keeping the suffix a fixed
        // width.
        decryptUtils.append("decrypt_rand", builder.append(new DecimalFormat("000").format(random)).toString());
        return decryptUtils.build();
    }

    /**
     * Appends token, tuid, a fixed env value, Android id, device code, version name and code, and
     * app id; nothing is deduplicated, so the list must not already hold them.
     */
    private static void addBaseParams(Context context, List<NameValueUtils.NameValuePair> params) {
        params.add(new NameValueUtils.NameValuePair("tk", getToken()));
        params.add(new NameValueUtils.NameValuePair("tuid", getTuid()));
        params.add(new NameValueUtils.NameValuePair("env", "qring_prod"));
        params.add(new NameValueUtils.NameValuePair("distinct_id", DeviceUtils.getAndroidId()));
        params.add(new NameValueUtils.NameValuePair("device_code", com.norvarel.framework.core.utils.DeviceUtils.getDeviceCode(context)));
        params.add(new NameValueUtils.NameValuePair("version_name", ActionsConfig.getVersionName()));
        params.add(new NameValueUtils.NameValuePair("version_code", Integer.toString(ActionsConfig.getVersionCode())));
        params.add(new NameValueUtils.NameValuePair("app_id", ActionsConfig.getDeviceId()));
    }

    /**
     * Token read through InnoMain from the application; the same value goes into the tk param and
     * the X-Tk header.
     */
    private static String getToken() {
        return InnoMain.loadInfo(ActionsConfig.getApplication());
    }

    private static String getTuid() {
        return InnoMain.loadTuid(ActionsConfig.getApplication());
    }

    /**
     * Puts each pair into a JSON object, encrypts its text with InnoSecureUtils keyed by the user
     * name, and returns single-line Base64 (NO_WRAP).
     */
    public static String encryptParams(List<NameValueUtils.NameValuePair> params) {
        JSONObject json = new JSONObject();
        // The try wraps the whole loop, so an exception on one pair stops the loop and only the
        // pairs added so far are encrypted.
        try {
            for (NameValueUtils.NameValuePair param : params) {
                String name = param.getName();
                String value = param.getValue();
                json.put(name, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String jsonString = json.toString();
        byte[] encrypted = InnoSecureUtils.secureSo(ActionsConfig.getApplication(), jsonString, ActionsConfig.getUserName());
        if (encrypted != null) {
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } else {
            Log.w("HttpUtils", "inno secure failed");
            return "";
        }
    }

    /**
     * Uses the same type-plus-tag text key that enqueueRequest stores.
     */
    private static boolean isRequestPending(int requestType, String dedupeTag) {
        return pendingRequests.contains(requestType + dedupeTag);
    }

    /**
     * Writes the body to filePath; the URL is listed before sending, and FileDownloadHandler
     * removes it on success, failure or cancel. addTokenHeader adds X-Tk into the caller's headers
     * map itself.
     */
    public static void downloadFile(String url, String filePath, Map<String, String> headers, DownloadCallback callback, ProgressListener progressListener) {
        if (downloadingUrls.contains(url)) {
            Log.w("HttpUtils", "\u4e0b\u8f7d\u4e2d...");
            return;
        }

        downloadingUrls.add(url);
        File output = new File(filePath);
        Map<String, String> requestHeaders = addTokenHeader(headers);

        getRequestClient().request(
            Method.Get,
            url,
            requestHeaders,
            null,
            new Configure.CommonConfigure() {
                @Override
                public boolean needSign() {
                    return false;
                }

                @Override
                public List<NameValueUtils.NameValuePair> basicParams() {
                    return null;
                }
            },
            new FileDownloadHandler(output, url, callback, progressListener)
        );
    }

    /**
     * Resumes into targetFile's directory from a part file named by HashUtils.hash of the URL. Its
     * current length becomes the start offset, so 1024 bytes on disk sends "bytes=1024-" and no
     * part file sends "bytes=0-".
     */
    public static void resumeDownload(String url, Map<String, String> headers, DownloadCallback callback, ProgressListener progressListener, File targetFile) {
        if (downloadingUrls.contains(url)) {
            Log.w("HttpUtils", "\u4e0b\u8f7d\u4e2d...");
            return;
        }

        File partFile = new File(targetFile.getParent(), HashUtils.hash(url));
        long offset = 0L;
        if (partFile.exists()) {
            offset = partFile.length();
        }

        Log.w("HttpUtils", "point == " + offset);

        // Listed before the request so a second resume or download of this URL is refused while
        // this one runs.
        downloadingUrls.add(url);
        Map<String, String> requestHeaders = addTokenHeader(headers);
        // Continue from the bytes already on disk
        requestHeaders.put("RANGE", "bytes=" + offset + "-");

        HostContext handler = getRequestClient().request(
            Method.Get,
            url,
            requestHeaders,
            null,
            new Configure.CommonConfigure() {
                @Override
                public boolean needSign() {
                    return false;
                }

                @Override
                public List<NameValueUtils.NameValuePair> basicParams() {
                    return null;
                }
            },
            new BreakPointDownloadHandler(url, requestHeaders, callback, progressListener, targetFile, offset)
        );

        // Keyed by URL, so cancel(url) both cancels this handler and, since the tag is a String,
        // removes the URL from downloadingUrls.
        requestHandlers.put(url, new WeakReference<>(handler));
    }

    public static void cancel(Object tag) {
        cancelTagged(tag, "");
    }

    /**
     * Cancels OkHttp calls tagged with the tag's class name and its toString, then any stored
     * HostContext, then clears bookkeeping. An Integer tag removes its type-plus-suffix key, for
     * example cancelTagged(5, "a") removes "5a"; a String tag removes that URL.
     */
    public static void cancelTagged(Object tag, String tagSuffix) {
        OkHttpUtils.getInstance().cancelTag(tag.getClass().getName());
        OkHttpUtils.getInstance().cancelTag(tag.toString());
        
        WeakReference<HostContext> ref = requestHandlers.get(tag);
        if (ref != null) {
            HostContext handler = ref.get();
            if (handler != null) {
                handler.cancel();
            }
        }

        if (tag instanceof Integer) {
            if (pendingRequests != null && pendingRequests.contains(tag + tagSuffix)) {
                pendingRequests.remove(tag + tagSuffix);
            }
        } else if (tag instanceof String) {
            if (downloadingUrls != null && downloadingUrls.contains(tag)) {
                downloadingUrls.remove(tag);
            }
        }
    }

    /**
     * In the background no dialog is shown and the stored reference is cleared; on the main thread
     * it is shown at once, otherwise the work is handed to TaskScheduler.
     */
    private static void showLoadingDialog(final Context context) {
        if (ActionsConfig.isBackground(context)) {
            dialog = null;
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            showDialog(context);
        } else {
            TaskScheduler.execute(new Runnable() {
                @Override
                public void run() {
                    showDialog(context);
                }
            });
        }
    }

    /**
     * The context must be an Activity because of the cast; a previous dialog is dismissed first so
     * only one is tracked.
     */
    private static void showDialog(Context context) {
        dismissDialog();
        dialog = new LoadingDialog(context);
        PopManager.show((Activity) context, dialog);
    }

    /**
     * On the main thread the dialog is dismissed directly; from other threads the dismissal is
     * handed to TaskScheduler.
     */
    private static void dismissDialogOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissDialog();
        } else {
            TaskScheduler.execute(new Runnable() {
                @Override
                public void run() {
                    dismissDialogInternal();
                }
            });
        }
    }

    private static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private static void dismissDialogInternal() {
        dismissDialog();
    }

    /**
     * The offline check comes first, so with no network the first message is returned whatever the
     * exception. Class matches are exact, so subclasses of the two exceptions fall to the last
     * return. Timeout shares the offline text; unknown host shares the default text.
     */
    @NonNull
    private static String getErrorMessage(Context context, Throwable exception) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            return "\u5f53\u524d\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc";
        }
        if (SocketTimeoutException.class.equals(exception.getClass())) {
            return "\u5f53\u524d\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc";
        }
        if (UnknownHostException.class.equals(exception.getClass())) {
            return "\u670d\u52a1\u5668\u592a\u5fd9\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
        }
        return "\u670d\u52a1\u5668\u592a\u5fd9\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
    }

    /**
     * Mutates and returns the given map, or a new one when null; an existing X-Tk entry is
     * overwritten with the current token.
     */
    public static Map<String, String> addTokenHeader(Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("X-Tk", getToken());
        return headers;
    }

    /**
     * Adapts BreakPointFile to the client's handler interface: the response body is saved through
     * saveFile, success goes to onDownloadFinished, and both failure and cancel are funnelled into
     * onError with a null call.
     */
    private static class BreakPointDownloadHandler extends BreakPointFile implements HttpRequestHandler<File> {
        private DownloadCallback callback;
        private ProgressListener progressListener;
        private String url;
        /**
         * Set when a cancel arrives, so the finish step reports -100 and keeps the URL listed.
         */
        private boolean paused = false;
        /**
         * Cleared once the plain-download fallback starts, so this handler's own file is then
         * deleted instead of reported.
         */
        private boolean supportsBreakpoint = true;
        private String filePath;
        /**
         * The request headers, including X-Tk and the RANGE entry, reused unchanged for the
         * fallback download.
         */
        private Map<String, String> params;

        public BreakPointDownloadHandler(String url, Map<String, String> headers, DownloadCallback callback, ProgressListener progressListener, File targetFile, long offset) {
            super(url, targetFile.getParent(), targetFile.getName(), offset);
            // Parent and name are joined with a separator; this value is what the fallback
            // download writes to.
            this.filePath = targetFile.getParent() + File.separator + targetFile.getName();
            this.url = url;
            this.params = headers;
            this.callback = callback;
            this.progressListener = progressListener;
        }

        @Override
        public File dispatchResponse(@Nullable HttpRequest request, HttpResponse response) throws Throwable {
            return parseFile(request, response);
        }

        @Override
        public void onResponse(File file, int id) {
            onDownloadFinished(file, id);
        }

        @Override
        public void onSuccess(@Nullable HttpRequest request, int statusCode, File data) {
            onFileReceived(request, statusCode, data);
        }

        /**
         * Forwards progress unchanged when a listener is set.
         */
        @Override
        public void inProgress(float progress, long total, int id) {
            if (progressListener != null) {
                progressListener.onProgress(progress, total);
            }
        }

        /**
         * With a null call, a NullPointerException is taken as no range support and the cancel
         * message as a pause. Any other error removes the URL and reports failure with code -1.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            if (call == null && e instanceof NullPointerException) {
                // Server does not support ranges: fall back to a plain download
                try {
                    supportsBreakpoint = false;
                    // Removed first because downloadFile refuses URLs still in downloadingUrls.
                    downloadingUrls.remove(url);
                    downloadFile(url, filePath, params, callback, progressListener);
                    Log.w("HttpUtils", "\u4e0d\u652f\u6301\u65ad\u70b9\uff0c\u6267\u884c\u666e\u901a\u4e0b\u8f7d");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (call == null && "\u4e0b\u8f7d\u4e2d\u65ad".equals(e.getMessage())) {
                // The URL stays in downloadingUrls while paused.
                paused = true;
            } else {
                Log.w("HttpUtils", "onError");
                downloadingUrls.remove(url);
                callback.onDownloadResult(false, -1, url, null, null, null);
            }
        }

        /**
         * After fallback the file this handler produced is deleted and no callback fires, leaving
         * the report to the fallback's handler. Otherwise success is reported with code 0, or -100
         * when paused, and paused is reset for the next run.
         */
        public void onDownloadFinished(File file, int id) {
            if (!supportsBreakpoint) {
                Log.w("HttpUtils", "\u4e0d\u652f\u6301\u65ad\u70b9\uff0c\u5220\u9664\u6587\u4ef6\uff1a" + file.delete());
                return;
            }
            Log.w("HttpUtils", "fileIsBreak : " + paused);
            if (!paused) {
                downloadingUrls.remove(url);
            }
            callback.onDownloadResult(true, paused ? -100 : 0, url, file, null, null);
            paused = false;
        }

        /**
         * Passes the body stream, declared length and HTTP status to BreakPointFile.saveFile,
         * which starts at the offset given to the constructor.
         */
        public File parseFile(@Nullable HttpRequest request, HttpResponse response) throws Throwable {
            return saveFile(response.body().byteStream(), response.contentLength(), response.code());
        }

        public void onFileReceived(@Nullable HttpRequest request, int statusCode, File data) {
            onDownloadFinished(data, 0);
        }

        @Override
        public void onFailed(@Nullable HttpRequest request, String error, Throwable throwable) {
            // Non-Exception throwables are wrapped so onError, which takes an Exception, can
            // handle them.
            onError(null, throwable instanceof Exception ? (Exception) throwable : new RuntimeException(throwable), 0);
        }

        @Override
        public void onCancel(@Nullable HttpRequest request) {
            // This message is the one onError compares against, so a cancel is treated as a pause
            // rather than a failure.
            onError(null, new RuntimeException("\u4e0b\u8f7d\u4e2d\u65ad"), 0);
        }

        @Override
        public void onUploadProgress(@Nullable HttpRequest request, long sent, long total) {
        }

        @Override
        public void onDownloadProgress(@Nullable HttpRequest request, long received, long total) {
        }
    }

    /**
     * Saves the response through FileRequestHandler into the target's directory and name, and
     * remembers the HTTP status to report with the result.
     */
    private static class FileDownloadHandler extends FileRequestHandler {
        private DownloadCallback callback;
        private ProgressListener progressListener;
        private String url;
        private int errorCode;

        private FileDownloadHandler(File targetFile, String url, DownloadCallback callback, ProgressListener progressListener) {
            super(targetFile.getParent(), targetFile.getName());
            this.url = url;
            this.callback = callback;
            this.progressListener = progressListener;
        }

        @Override
        public File dispatchResponse(@Nullable HttpRequest request, HttpResponse response) throws Throwable {
            // Recorded before the body is written so onFailed can still report the status if
            // saving fails.
            errorCode = response.code();
            return super.dispatchResponse(request, response);
        }

        @Override
        public void onSuccess(@Nullable HttpRequest request, int statusCode, File data) {
            downloadingUrls.remove(url);
            if (callback != null) {
                callback.onDownloadResult(true, errorCode, url, data, null, null);
            }
        }

        @Override
        public void onFailed(@Nullable HttpRequest request, String error, Throwable throwable) {
            // A timeout becomes -10086; otherwise the last recorded status is reported, so a 404
            // reply gives 404 and no reply at all (still 0) gives -1.
            downloadingUrls.remove(url);
            if (SocketTimeoutException.class.equals(throwable.getClass())) {
                errorCode = -10086;
            }
            if (callback != null) {
                callback.onDownloadResult(false, errorCode == 0 ? -1 : errorCode, url, null, error, throwable);
            }
        }

        @Override
        public void onCancel(@Nullable HttpRequest request) {
            // Only the bookkeeping is undone; the callback is not told about a cancel.
            downloadingUrls.remove(url);
        }

        @Override
        public void onDownloadProgress(@Nullable HttpRequest request, long received, long total) {
            if (progressListener != null) {
                // Float division, so 512 of 2048 gives 0.25; a total of 0 yields NaN or infinity
                // rather than an exception.
                progressListener.onProgress((float) received / total, total);
            }
        }
    }

    /**
     * Turns a JSON reply into a Tuple4 of code, body, parse error message and parsed data object,
     * then delivers it to the RequestCallback2 either directly or through TaskScheduler.
     */
    private static class JsonRequestHandler extends HttpRequestHandler.DefaultHttpRequestHandler<Tuple4<Integer, String, String, Object>> {
        private RequestCallback2 callback;
        private ResponseTextListener logger;
        private WeakReference<Context> contextRef;
        private ApiSpec dataParser;
        private int responseCode;
        private int requestId;
        private boolean async;
        private String tag;

        public JsonRequestHandler(int requestId, ApiSpec parser, RequestCallback2 callback, ResponseTextListener logger, Context context, boolean async, String tag) {
            this.requestId = requestId;
            this.dataParser = parser;
            this.callback = callback;
            this.logger = logger;
            this.contextRef = new WeakReference<>(context);
            this.async = async;
            this.tag = tag;
        }

        /**
         * Returns null only when there is no reference or the context was collected; in every
         * other case, finishing Activity or not, the context itself comes back.
         */
        private Context getActivityContext() {
            if (contextRef == null) {
                return null;
            }
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }
            if (!Activity.class.isInstance(context)) {
                return context;
            }
            Activity activity = (Activity) context;
            if (ActivityUtils.isFinishing(activity)) {
                return context;
            }
            return activity;
        }

        @Override
        public Tuple4<Integer, String, String, Object> dispatchResponse(@Nullable HttpRequest request, HttpResponse response) throws Throwable {
            return parseResponse(request, response);
        }

        /**
         * The HTTP status is the code unless the JSON has "code". HTTP 200 with {"code":3} gives
         * 3; for a silent callback the body is rewritten to -1000000 while the tuple keeps 3. A
         * non-JSON body keeps the status, a null data object and the exception message.
         */
        public Tuple4<Integer, String, String, Object> parseResponse(@Nullable HttpRequest request, HttpResponse response) throws Throwable {
            responseCode = response.code();
            String body = StringResponseHandler.parseToString(response);

            if (logger != null) {
                // The logger sees the body as received, before any silent rewrite.
                logger.onResponseText(body);
            }

            int parsedCode = responseCode;
            Object data = null;
            String errorMessage = "";
            try {
                JSONObject json = new JSONObject(body);
                if (json.has("code")) {
                    parsedCode = json.getInt("code");
                    // Silent callbacks get a fixed code in place of the server's error code
                    if (parsedCode != 0 && SilentRequestCallback.class.isInstance(callback)) {
                        json.remove("code");
                        json.put("code", -1000000);
                        body = json.toString();
                    }
                }
                // Parses the possibly rewritten body, so a silent callback's data object sees
                // -1000000 as its code.
                data = dataParser.getObj(body);
            } catch (Exception e) {
                // An empty body still fails JSON parsing, but no stack trace is printed for it.
                if (!TextUtils.isEmpty(body)) {
                    e.printStackTrace();
                }
                errorMessage = e.getMessage();
            }
            return new Tuple4<>(parsedCode, body, errorMessage, data);
        }

        @Override
        public void onSuccess(@Nullable HttpRequest request, int statusCode, Tuple4<Integer, String, String, Object> data) {
            handleResult(request, statusCode, data);
        }

        /**
         * Removes the pending key before calling back, so the callback may enqueue the same type
         * again. Success is judged by a non-null data object, not by the code.
         */
        public void handleResult(@Nullable HttpRequest request, int statusCode, Tuple4<Integer, String, String, Object> result) {
            pendingRequests.remove(requestId + tag);
            int errCode = result.first.intValue();
            String bodyStr = result.third;
            String msg = result.second;
            final Object dataObj = result.fourth;

            // With async set, dismissal and the callback go through TaskScheduler; otherwise both
            // run on the thread that delivered the response.
            if (async) {
                TaskScheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialogOnMainThread();
                        if (callback != null) {
                            callback.onResult(dataObj != null, errCode, requestId, bodyStr, dataObj);
                        }
                    }
                });
            } else {
                dismissDialogOnMainThread();
                if (callback != null) {
                    callback.onResult(dataObj != null, errCode, requestId, bodyStr, dataObj);
                }
            }
        }

        @Override
        public void onFailed(@Nullable HttpRequest request, String error, Throwable throwable) {
            // The key is cleared even when the context is gone, so later requests of this type are
            // not blocked.
            pendingRequests.remove(requestId + tag);
            final Context context = getActivityContext();
            // When the context was collected, nothing further happens: no count, no dialog
            // dismissal, no toast and no callback.
            if (context == null) {
                return;
            }
            if (request != null) {
                Log.w("HttpUtils", "response:" + request.url() + ":" + throwable.getMessage());
            }
            failCount++;
            ActionsConfig.onFailed(failCount);
            int errorCode = -1;
            // Exact class match as in getErrorMessage: only SocketTimeoutException itself maps to
            // -10086, everything else to -1.
            if (SocketTimeoutException.class.equals(throwable.getClass())) {
                errorCode = -10086;
            }

            if (async) {
                final int finalCode = errorCode;
                TaskScheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialogOnMainThread();
                        // Silent callbacks get the failure result without a toast.
                        if (!(callback instanceof SilentRequestCallback)) {
                            ActionsConfig.showToast(getErrorMessage(context, throwable));
                        }
                        if (callback != null) {
                            callback.onResult(false, finalCode, requestId, null, null);
                        }
                    }
                });
            } else {
                dismissDialogOnMainThread();
                if (!(callback instanceof SilentRequestCallback)) {
                    ActionsConfig.showToast(getErrorMessage(context, throwable));
                }
                if (callback != null) {
                    callback.onResult(false, errorCode, requestId, null, null);
                }
            }
        }

        @Override
        public void onCancel(@Nullable HttpRequest request) {
            // Clears the key and, if the context is still alive, the dialog; the callback is not
            // called on cancel.
            pendingRequests.remove(requestId + tag);
            final Context context = getActivityContext();
            if (context == null) {
                return;
            }
            dismissDialogOnMainThread();
        }
    }
}
