package com.norvarel.cydarex.lib;

import com.norvarel.framework.http.napi.HttpClient;

/**
 * The HTTP client the app's request helpers (RequestManager2, HttpUtils) send through.
 */
public class HttpClientProvider {
    public static HttpClient getHttpClient() {
        return HttpClient.getInstance();
    }
}
