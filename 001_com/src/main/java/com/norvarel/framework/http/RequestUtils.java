package com.norvarel.framework.http;

import android.support.annotation.Nullable;

import com.norvarel.framework.http.callback.RequestCallback;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.napi.Configure;
import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.handler.FileRequestHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RequestUtils {
    public static class Builder {
        private final String url;
        private boolean breakPoint;
        /**
         * Optional; every callback use is null-checked.
         */
        private RequestCallback callback;

        public Builder(String url) {
            this.url = url;
        }

        /**
         * Resume into a file already partly there.
         */
        public Builder breakPoint(boolean breakPoint) {
            this.breakPoint = breakPoint;
            return this;
        }

        public Builder callback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Downloads the URL into file; the callback gets the File or the failure.
         */
        public void download(File file) {
            // Resumes only when asked and the file exists; its length becomes the start byte. A
            // 4096-byte file gives "Range: bytes=4096-".
            final long offset = breakPoint && file.exists() ? file.length() : 0;
            Map<String, String> headers = new HashMap<>();
            // With no offset the header is left out and the whole body is requested.
            if (offset > 0) {
                headers.put("Range", "bytes=" + offset + "-");
            }
            HttpClient.getInstance().request(Method.Get, url, headers, null, new Configure.NewEncodeConfigure(),
                    new FileRequestHandler(file.getParent(), file.getName(), offset) {
                        // Holds the HTTP code for onFailed. It stays 0 when the failure comes
                        // before any response.
                        private int status;

                        @Override
                        public File dispatchResponse(@Nullable HttpRequest request, HttpResponse response) throws Throwable {
                            // Recorded before super so the code is known even when writing the
                            // file throws.
                            status = response.code();
                            return super.dispatchResponse(request, response);
                        }

                        @Override
                        public void onSuccess(@Nullable HttpRequest request, int statusCode, File result) {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }

                        @Override
                        public void onFailed(@Nullable HttpRequest request, String msg, Throwable e) {
                            if (callback != null) {
                                callback.onFailed(new APIStatus(status, e));
                            }
                        }

                        @Override
                        public void onCancel(@Nullable HttpRequest request) {
                            // Cancel is reported as a failure with a "canceled" IOException, so
                            // the callback sees a single failure path.
                            onFailed(request, "canceled", new java.io.IOException("canceled"));
                        }
                    });
        }
    }
}
