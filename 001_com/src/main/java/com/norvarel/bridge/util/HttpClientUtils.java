/*
 * Performs HTTP GET requests on AsyncTask's thread pool and hands results back through a
 * ResponseCallback. get starts a RequestTask: onStart runs on the main thread, then the background
 * step builds the query and connection, reads a text body of at most 5 MiB, converts it to the
 * callback's type argument and wraps status, data and error in an HttpResponse; onPostExecute then
 * calls onReceive or onError on the main thread. The constructor uses reflection to raise the
 * capacity of AsyncTask's shared work queue. Conversion reads the callback class's generic
 * superclass, so callbacks must be subclasses that fix T.
 */
package com.norvarel.bridge.util;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/** Http请求工具类 */
public class HttpClientUtils {

  /**
   * Created by the first getInstance call and reused afterwards.
   */
  private static HttpClientUtils instance;

  public static HttpClientUtils getInstance() {
    MethodBeat.i(10533);
    if (instance == null) {
      instance = new HttpClientUtils();
    }
    HttpClientUtils result = instance;
    MethodBeat.o(10533);
    return result;
  }

  /** 通过反射放开 AsyncTask 线程池等待队列的容量限制 */
  private HttpClientUtils() {
    MethodBeat.i(10534);
    try {
      Field sPoolWorkQueue = null;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
        // Reads AsyncTask's private static sPoolWorkQueue and then LinkedBlockingQueue's private
        // capacity field, so it depends on those private field names; any failure is printed and
        // the queue keeps its old capacity.
        sPoolWorkQueue = AsyncTask.class.getDeclaredField("sPoolWorkQueue");
      }
      sPoolWorkQueue.setAccessible(true);
      LinkedBlockingQueue<Runnable> blockingQueue =
          (LinkedBlockingQueue<Runnable>) sPoolWorkQueue.get(null);
      Field capacity = blockingQueue.getClass().getDeclaredField("capacity");
      capacity.setAccessible(true);
      // 2147483647 is Integer.MAX_VALUE.
      capacity.set(blockingQueue, 2147483647);
    } catch (Exception e) {
      e.printStackTrace();
    }
    MethodBeat.o(10534);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public <T> void get(
      String address,
      Map params,
      Map<String, String> headers,
      ResponseCallback<T> callback) {
    MethodBeat.i(10535);
    try {
      // address becomes urls[0] inside the task; if starting the task throws, the error is printed
      // and the callback is never called.
      new RequestTask<T>(params, headers, callback)
          .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, address);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    MethodBeat.o(10535);
  }

  /**
   * Buffers the whole body in memory; once the total passes 5*1024*1024 = 5242880 bytes it returns
   * "", which doRequest treats as no data. IOException is rethrown so doRequest records it as the
   * error; other Throwables yield the empty result.
   */
  private static String readStream(URLConnection connection, InputStream inputStream) throws IOException {
    MethodBeat.i(10536);
    String result = "";
    try {
      int totalCount = 0;
      int size = 1024;
      int readCount;
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      byte[] buffer = new byte[size];
      while ((readCount = inputStream.read(buffer)) != -1) {
        output.write(buffer, 0, readCount);
        totalCount += readCount;
        // 接口不可控，数据太长做拒绝操作，防止OOM。
        if (totalCount > 5 * 1024 * 1024) {
          MethodBeat.o(10536);
          return "";
        }
      }
      inputStream.close();
      output.close();
      byte[] byteArray = output.toByteArray();
      // Decodes as UTF-8 whatever charset the Content-Type names.
      result = new String(byteArray, "utf-8");
    } catch (IOException e) {
      MethodBeat.o(10536);
      throw e;
    } catch (Throwable e) {
      e.printStackTrace();
      MethodBeat.o(10536);
      return result;
    }
    MethodBeat.o(10536);
    return result;
  }

  /**
   * onStart and then onReceive or onError run on the main thread; onSuccess runs on the background
   * thread, only for parsed types other than String and Void.
   */
  public static abstract class ResponseCallback<T> {
    public void onStart() {}

    public abstract void onReceive(T response);

    public void onError(Exception e) {}

    public void onSuccess(T data) {}
  }

  /**
   * Keys and values are URL-encoded as UTF-8 and null values become empty; the trailing '&' is
   * cut. Example: {q:"a b", n:null} gives "q=a+b&n=" in map iteration order; an empty map gives
   * "".
   */
  public static String buildQuery(Map<String, String> params) throws Exception {
    MethodBeat.i(10537);
    StringBuilder stringBuilder = new StringBuilder();

    for (Map.Entry<String, String> e : params.entrySet()) {
      stringBuilder.append(URLEncoder.encode(e.getKey(), "UTF-8"));
      stringBuilder.append("=");

      stringBuilder.append(
          URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));

      stringBuilder.append("&");
    }
    String result =
        stringBuilder.length() > 2
            ? stringBuilder.toString().substring(0, stringBuilder.length() - 1)
            : stringBuilder.toString();
    MethodBeat.o(10537);
    return result;
  }

  @TargetApi(Build.VERSION_CODES.CUPCAKE)
  static class RequestTask<T> extends AsyncTask<String, Void, HttpResponse<T>> {

    private ResponseCallback<T> callback;
    private Map params;
    private Map<String, String> headers;

    public RequestTask(Map params, Map<String, String> headers, ResponseCallback<T> callback) {
      super();
      this.callback = callback;
      this.params = params;
      this.headers = headers;
    }

    @Override
    protected void onPreExecute() {
      MethodBeat.i(10523);
      // Runs on the main thread before doInBackground starts.
      if (callback != null) {
        callback.onStart();
      }
      MethodBeat.o(10523);
    }

    @Override
    protected HttpResponse<T> doInBackground(String... urls) {
      MethodBeat.i(10528);
      HttpResponse<T> response = doRequest(urls);
      MethodBeat.o(10528);
      return response;
    }

    protected HttpResponse<T> doRequest(String... urls) {
      MethodBeat.i(10524);
      HttpResponse<T> httpResponse = new HttpResponse<T>();

      HttpURLConnection connection = null;
      try {
        String query = "";
        if (params != null) {
          query = buildQuery(params);
          if (!TextUtils.isEmpty(query)) {
            // The query is appended directly to urls[0], so the address must not already carry its
            // own query string.
            query = "?" + query;
          }
        }
        URL url = new URL(urls[0] + query);
        connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        // 10-second connect and read timeouts; a timeout throws and is recorded as the error.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (headers != null && !headers.isEmpty()) {
          for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Headers with a null or empty key or value are skipped.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
              connection.setRequestProperty(key, value);
            }
          }
        }
        // getResponseCode sends the request; a non-200 status leaves data and error null, so
        // isSuccess is false and onError receives null.
        int statusCode = connection.getResponseCode();
        httpResponse.setStatusCode(statusCode);
        if (statusCode == HttpURLConnection.HTTP_OK) {
          String contentType = connection.getHeaderField("Content-Type");
          // APK and MP4 responses return with the status only and the body unread; with 200 and no
          // error they count as success and onReceive gets null.
          if ("application/vnd.android.package-archive".equals(contentType)) {
            return httpResponse;
          } else if ("video/mp4".equals(contentType)) {
            return httpResponse;
          } else if (isTextResponse(contentType)) {
            // The body is read only when there is a callback to receive it.
            if (callback != null) {
              InputStream inputStream = connection.getInputStream();
              String result = readStream(connection, inputStream);
              // An empty or oversized body leaves data null, still a success, so onReceive gets
              // null.
              if (!TextUtils.isEmpty(result)) {
                // Needs a callback class that directly extends ResponseCallback with a concrete
                // type, such as new ResponseCallback<Foo>() {}; otherwise the cast throws and the
                // exception becomes the response error.
                ParameterizedType superclass =
                    (ParameterizedType) callback.getClass().getGenericSuperclass();
                if (superclass.getActualTypeArguments()[0] == String.class) {
                  httpResponse.setData((T) result);
                } else if (superclass.getActualTypeArguments()[0] == Void.class) {
                  // Void 类型不解析响应内容
                } else {
                  // A Gson parse failure throws before onSuccess and setData, so it ends up as the
                  // response error.
                  T data = new Gson().fromJson(result, superclass.getActualTypeArguments()[0]);
                  callback.onSuccess(data);
                  httpResponse.setData(data);
                }
              }
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        // Setting the error makes isSuccess false, routing delivery to onError.
        httpResponse.setError(e);
      } finally {
        // Runs on every exit, including the early returns for APK and MP4 responses.
        if (connection != null) {
          try {
            connection.disconnect();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        MethodBeat.o(10524);
      }
      return httpResponse;
    }

    @Override
    protected void onPostExecute(HttpResponse<T> httpResponse) {
      MethodBeat.i(10527);
      deliverResult(httpResponse);
      MethodBeat.o(10527);
    }

    protected void deliverResult(HttpResponse<T> httpResponse) {
      MethodBeat.i(10525);
      if (callback != null && httpResponse != null) {
        // Success means status 200 and no recorded error.
        if (httpResponse.isSuccess()) {
          callback.onReceive(httpResponse.getData());
        } else {
          callback.onError(httpResponse.getError());
        }
      }
      MethodBeat.o(10525);
    }

    public boolean isTextResponse(String contentType) {
      MethodBeat.i(10526);
      if (TextUtils.isEmpty(contentType)) {
        MethodBeat.o(10526);
        return false;
      }
      // Matching is by substring, so "application/json; charset=utf-8" counts, but it is
      // case-sensitive, so "Application/JSON" does not.
      if (contentType.contains("application/json")) { // json
        MethodBeat.o(10526);
        return true;
      } else if (contentType.contains("text/plain")) { // text
        MethodBeat.o(10526);
        return true;
      } else {
        MethodBeat.o(10526);
        return false;
      }
    }
  }

  static class HttpResponse<T> {

    /**
     * Stays 0 when the request fails before a status is read, which also makes isSuccess false.
     */
    private int statusCode;

    private T data;

    private Exception error;

    public void setStatusCode(int statusCode) {
      this.statusCode = statusCode;
    }

    public T getData() {
      return data;
    }

    public void setData(T data) {
      this.data = data;
    }

    public Exception getError() {
      return error;
    }

    public void setError(Exception error) {
      this.error = error;
    }

    public boolean isSuccess() {
      return statusCode == HttpURLConnection.HTTP_OK && error == null;
    }
  }
}
