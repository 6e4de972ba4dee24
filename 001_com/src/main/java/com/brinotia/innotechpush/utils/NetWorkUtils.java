package com.brinotia.innotechpush.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP calls of the push SDK. The push server's address is a setting (serverHost).
 */
public class NetWorkUtils {
    /** Base URL of the push server, e.g. "http://127.0.0.1:8091". */
    public static volatile String serverHost = "http://127.0.0.1:8091";

    /** Returns "ip:port" of the socket server for ?appid=&guid=. */
    public static String getSocketAddress() {
        // serverHost is volatile and read at every call, so a new host applies to the next URL
        // built.
        return serverHost + "/push/socket/address";
    }

    public static String getAckUrl() {
        return serverHost + "/push/msg/ack";
    }

    public static String getAckCSUrl() {
        return serverHost + "/push/msg/ack_cs";
    }

    public static String getAliasUrl() {
        return serverHost + "/push/alias";
    }

    public static String getUserInfoUrl() {
        return serverHost + "/push/user/update";
    }

    /** GET; the body, or null on any failure. */
    public static String get(Context context, String url) {
        return request(url, null);
    }

    /** POST of a JSON body; the response body, or null on any failure. */
    public static String post(Context context, String url, String json) {
        return request(url, json);
    }

    private static String request(String url, String json) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // A null body means GET, HttpURLConnection's default method. A JSON body switches to
            // POST with a UTF-8 body.
            if (json != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream os = conn.getOutputStream();
                os.write(json.getBytes("UTF-8"));
                os.close();
            }
            // Any code other than 200 gives null, including other 2xx codes. Error bodies are
            // never read.
            if (conn.getResponseCode() != 200) return null;
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A malformed URL is an IOException too, so it also gives null.
            return null;
        } finally {
            // disconnect runs after success and failure alike.
            if (conn != null) conn.disconnect();
        }
    }
}
