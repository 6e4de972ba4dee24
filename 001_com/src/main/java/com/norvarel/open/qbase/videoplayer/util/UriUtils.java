package com.norvarel.open.qbase.videoplayer.util;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtils {

    /**
     * Encoding keeps '&', '=' or '?' in the path from splitting the query. parsePath reads the
     * value back decoded.
     */
    public static Uri buildRemoteUri(String path) {
        return Uri.parse("common://remote?path=" + Uri.encode(path));
    }

    public static Uri buildLocalUri(String path) {
        return Uri.parse("common://local?path=" + Uri.encode(path));
    }

    /**
     * Returns "" for a null uri, a scheme other than "common", a host other than remote or local,
     * or a missing path. It never returns null.
     */
    public static String parsePath(Uri uri) {
        if (uri == null) return "";
        String scheme = uri.getScheme();
        if (!TextUtils.equals(scheme, "common")) return "";
        String host = uri.getHost();
        if (TextUtils.equals("remote", host)) {
            String path = uri.getQueryParameter("path");
            if (TextUtils.isEmpty(path)) {
                path = "";
            }
            return path;
        } else if (TextUtils.equals("local", host)) {
            String path = uri.getQueryParameter("path");
            if (TextUtils.isEmpty(path)) {
                return "";
            }
            return path;
        }
        return "";
    }

    /**
     * Player uri of an address: a file path or file:// address becomes a local uri, anything
     * else a remote one.
     */
    public static Uri parse(String url) {
        if (url != null && url.startsWith("file://")) {
            return buildLocalUri(url.substring("file://".length()));
        }
        if (url != null && url.startsWith("/")) {
            return buildLocalUri(url);
        }
        return buildRemoteUri(url);
    }

    /**
     * Key of a player uri: its path for common:// uris, else the uri text.
     */
    public static String format(Uri uri) {
        String path = parsePath(uri);
        return !TextUtils.isEmpty(path) ? path : (uri == null ? "" : uri.toString());
    }
}
