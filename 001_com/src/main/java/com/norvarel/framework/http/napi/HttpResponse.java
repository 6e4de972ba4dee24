package com.norvarel.framework.http.napi;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The server's answer as a handler sees it in dispatchResponse (on the network thread).
 */
public class HttpResponse {
    private final Response response;

    /**
     * The wrapped response is closed as soon as dispatchResponse returns; don't keep this object.
     */
    HttpResponse(Response response) {
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    /**
     * Can be read only once; string() or byteStream() consumes it.
     */
    public ResponseBody body() {
        return response.body();
    }

    /**
     * -1 when the server sent no length.
     */
    public long contentLength() {
        return response.body() == null ? -1 : response.body().contentLength();
    }

    public String header(String name) {
        return response.header(name);
    }
}
