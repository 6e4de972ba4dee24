package com.norvarel.framework.router;

import android.net.Uri;
import android.os.Bundle;

/**
 * What a route was built with: its path, the extras and the intent flags.
 */
public class RouteRequest {

    private final Uri uri;
    private final Bundle extras = new Bundle();
    private int flags;

    RouteRequest(String path) {
        // A null path becomes an empty Uri, which Router.find never matches.
        this.uri = Uri.parse(path == null ? "" : path);
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    void addFlags(int flags) {
        // OR-ed in, so repeated calls combine their flags.
        this.flags |= flags;
    }
}
