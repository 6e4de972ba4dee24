package com.norvarel.framework.http.napi;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.util.BasicParamsUtils;

import java.util.List;

/**
 * Per-request options: whether the params get a sign, the common params appended to them, and
 * the timeouts in milliseconds.
 */
public interface Configure {
    boolean needSign();

    List<NameValueUtils.NameValuePair> basicParams();

    /**
     * All three timeouts are milliseconds; HttpClient builds a client from them for each request.
     */
    int connectTimeout();

    int readTimeout();

    int writeTimeout();

    /**
     * The default: common params and a sign on every request.
     */
    class CommonConfigure implements Configure {
        @Override
        public boolean needSign() {
            return true;
        }

        @Override
        public List<NameValueUtils.NameValuePair> basicParams() {
            // Each call builds a new list with the current time.
            return BasicParamsUtils.getBasicParams();
        }

        @Override
        public int connectTimeout() {
            return 15000;
        }

        @Override
        public int readTimeout() {
            return 15000;
        }

        @Override
        public int writeTimeout() {
            return 15000;
        }
    }

    /**
     * For qdata requests: the common params already travel inside qdata, so nothing is added.
     */
    class NewEncodeConfigure extends CommonConfigure {
        @Override
        public boolean needSign() {
            // With no sign and no common params, qdata requests carry exactly the caller's params.
            return false;
        }

        @Override
        public List<NameValueUtils.NameValuePair> basicParams() {
            // Null rather than an empty list; HttpClient skips null, so nothing is added.
            return null;
        }
    }
}
