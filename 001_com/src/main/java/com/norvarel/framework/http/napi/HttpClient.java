package com.norvarel.framework.http.napi;

import android.os.Handler;
import android.os.Looper;

import com.norvarel.framework.core.utils.NameValueUtils.NameValuePair;
import com.norvarel.framework.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client on OkHttp. GET sends the params in the query, POST as a form (or a JSON
 * body through post). The Configure adds the common params and a sign ("sign" = MD5 of the
 * sorted name=value pairs joined by '&').
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static Handler mainHandler;

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * Blocking GET/POST that returns the body text; a non-2xx status throws.
     */
    public String request(Method method, String url, Map<String, String> headers, List<NameValuePair> params) throws IOException {
        Configure configure = new Configure.NewEncodeConfigure();
        try (Response response = client(configure).newCall(build(method, url, headers, params, configure, null)).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            return response.body().string();
        }
    }

    public HostContext request(Method method, String url, Map<String, String> headers, List<NameValuePair> params,
                               HttpRequestHandler handler) {
        return request(method, url, headers, params, null, handler);
    }

    public HostContext request(Method method, String url, Map<String, String> headers, List<NameValuePair> params,
                               Configure configure, HttpRequestHandler handler) {
        if (configure == null) {
            configure = new Configure.CommonConfigure();
        }
        Request request;
        try {
            request = build(method, url, headers, params, configure, null);
        } catch (IllegalArgumentException e) {
            // An unusable URL fails like an unreachable server.
            fail(handler, new HttpRequest(method, url), e);
            return new HostContext(null);
        }
        return enqueue(client(configure), request, handler);
    }

    /**
     * Params as a map; method is "GET" or "POST" (any case).
     */
    public HostContext sendRequest(String url, Map<String, String> params, String method, HttpRequestHandler handler) {
        List<NameValuePair> list = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                list.add(new NameValuePair(e.getKey(), e.getValue()));
            }
        }
        return request("POST".equalsIgnoreCase(method) ? Method.Post : Method.Get, url, null, list, handler);
    }

    /**
     * POST with a JSON body; no params are added.
     */
    public HostContext post(String url, Map<String, String> headers, String json, HttpRequestHandler handler) {
        Configure configure = new Configure.NewEncodeConfigure();
        return enqueue(client(configure), build(Method.Post, url, headers, null, configure, json), handler);
    }

    private static OkHttpClient client(Configure c) {
        return OkHttpUtils.getInstance().getClient().newBuilder()
                .connectTimeout(c.connectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(c.readTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(c.writeTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

    private static Request build(Method method, String url, Map<String, String> headers, List<NameValuePair> params,
                                 Configure configure, String json) {
        List<NameValuePair> all = new ArrayList<>();
        if (params != null) {
            all.addAll(params);
        }
        List<NameValuePair> basic = configure.basicParams();
        if (basic != null) {
            all.addAll(basic);
        }
        if (configure.needSign()) {
            all.add(new NameValuePair("sign", sign(all)));
        }
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (method == Method.Get) {
            for (NameValuePair p : all) {
                urlBuilder.addQueryParameter(p.getName(), p.getValue());
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(JSON, json);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (NameValuePair p : all) {
                form.add(p.getName(), p.getValue() == null ? "" : p.getValue());
            }
            body = form.build();
        }
        return builder.url(urlBuilder.build()).post(body).build();
    }

    static String sign(List<NameValuePair> params) {
        List<NameValuePair> sorted = new ArrayList<>(params);
        Collections.sort(sorted, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder text = new StringBuilder();
        for (NameValuePair p : sorted) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(p.getName()).append('=').append(p.getValue() == null ? "" : p.getValue());
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("unchecked")
    private static HostContext enqueue(OkHttpClient client, Request okRequest, final HttpRequestHandler handler) {
        final HttpRequest request = new HttpRequest(okRequest.method().equals("GET") ? Method.Get : Method.Post,
                okRequest.url().toString());
        Call call = client.newCall(okRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (call.isCanceled()) {
                    deliver(handler, new Runnable() {
                        @Override
                        public void run() {
                            handler.onCancel(request);
                        }
                    });
                } else {
                    fail(handler, request, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final Object result;
                try {
                    result = handler.dispatchResponse(request, new HttpResponse(response));
                } catch (Throwable t) {
                    if (call.isCanceled()) {
                        onFailure(call, new IOException("Canceled", t));
                    } else {
                        fail(handler, request, t);
                    }
                    return;
                } finally {
                    response.close();
                }
                deliver(handler, new Runnable() {
                    @Override
                    public void run() {
                        handler.onSuccess(request, code, result);
                    }
                });
            }
        });
        return new HostContext(call);
    }

    private static void fail(final HttpRequestHandler handler, final HttpRequest request, final Throwable t) {
        deliver(handler, new Runnable() {
            @Override
            public void run() {
                handler.onFailed(request, t.getMessage(), t);
            }
        });
    }

    /**
     * Runs a callback on the main thread, or right here for a Background handler.
     */
    public static void deliver(Object handler, Runnable callback) {
        if (handler instanceof HttpRequestHandler.Background || Looper.myLooper() == Looper.getMainLooper()) {
            callback.run();
            return;
        }
        synchronized (HttpClient.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(callback);
    }
}
