package com.norvarel.framework.http.napi.handler;

import com.norvarel.framework.http.napi.HttpResponse;

import java.io.IOException;

/**
 * HttpHandler whose result is the body text (as Object).
 */
public abstract class StringResponseHandler extends HttpHandler<Object> {
    /**
     * The body as UTF-8 text ("" for no body).
     */
    public static String parseToString(HttpResponse response) throws IOException {
        // Reads the whole body into memory, and the body can be read only once.
        return response.body() == null ? "" : response.body().string();
    }
}
