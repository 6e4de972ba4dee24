package com.norvarel.framework.http.napi;

/**
 * The request as sent: method and the final URL (with the query for GET).
 */
public class HttpRequest {
    private final Method method;
    private final String url;

    /**
     * Package-private: only HttpClient creates these, for enqueued requests and for URLs that
     * failed to build.
     */
    HttpRequest(Method method, String url) {
        this.method = method;
        this.url = url;
    }

    public Method method() {
        return method;
    }

    public String url() {
        return url;
    }
}
