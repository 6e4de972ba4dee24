package com.norvarel.cydarex.plugin.utils;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** The plugin framework's own small HTTP client (plugin list, reports). */
public class PluginHttp {

    /**
     * Throws on any failure, including a non-2xx status, unlike post, which returns null.
     */
    public static String get(String url) throws Exception {
        HttpURLConnection c = open(url, null);
        try {
            return read(c);
        } finally {
            // Runs even when reading throws, so the connection is always released.
            c.disconnect();
        }
    }

    /** Posts {@code body} as JSON; failures are only logged (reports are best effort). */
    public static String post(String url, JSONArray body, Map<String, Object> headers) {
        HttpURLConnection c = null;
        try {
            c = open(url, headers);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                // The whole array goes out as a single UTF-8 JSON body.
                out.write(body.toString().getBytes("UTF-8"));
            }
            return read(c);
        } catch (Exception e) {
            PluginLog.warn("PluginHttp", "post " + url + " failed: " + e);
            return null;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url, Map<String, Object> headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // 15 seconds each to connect and to read; a longer stall throws SocketTimeoutException.
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        if (headers != null) {
            for (Map.Entry<String, Object> h : headers.entrySet()) {
                // Values go through String.valueOf, so a null value is sent as the text "null".
                c.setRequestProperty(h.getKey(), String.valueOf(h.getValue()));
            }
        }
        return c;
    }

    private static String read(HttpURLConnection c) throws Exception {
        int code = c.getResponseCode();
        // Only 200 to 299 count as success; the body of any other response is never read.
        if (code / 100 != 2) {
            throw new java.io.IOException("HTTP " + code);
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        }
    }
}
