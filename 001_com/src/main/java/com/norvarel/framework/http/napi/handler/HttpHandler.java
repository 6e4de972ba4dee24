package com.norvarel.framework.http.napi.handler;

import android.support.annotation.Nullable;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.HttpResponse;

/**
 * Handler that hands the body text to onSuccess, whatever the HTTP status.
 */
public abstract class HttpHandler<T> extends HttpRequestHandler.DefaultHttpRequestHandler<T> {
    @SuppressWarnings("unchecked")
    @Override
    public T dispatchResponse(@Nullable HttpRequest request, HttpResponse response) throws Throwable {
        // There is no status check, so error bodies also reach onSuccess. The cast is unchecked,
        // so T must accept a String.
        return (T) StringResponseHandler.parseToString(response);
    }
}
