/*
 * Wraps another ApiSpec. It first unwraps the common response envelope through BaseResponseParser,
 * then passes the unwrapped data string to the delegate's own getObj. The delegate can supply its
 * own error and success-code rules by also implementing ErrorTolerance or CodeChecker.
 */
package com.norvarel.http;

import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class DelegatingResponseParser extends BaseResponseParser {

    /**
     * Must be non-null, since every override dereferences it.
     */
    private ApiSpec delegate;


    public DelegatingResponseParser(ApiSpec delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getUrl() {
        MethodBeat.i(10625);
        String url = delegate.getUrl();
        MethodBeat.o(10625);
        return url;
    }

    @Override
    public Object getObj(String response) {
        MethodBeat.i(10626);
        // When the delegate reports a non-envelope response, the raw text passes through
        // untouched. Otherwise the delegate receives the data string, which is null after a
        // failing code.
        if (!isResponseNotApiFormat()) {
            response = (String) super.getObj(response);
        }
        Object delegateObj = delegate.getObj(response);
        MethodBeat.o(10626);
        return delegateObj;
    }

    @Override
    public boolean isErrorIgnored() {
        MethodBeat.i(10627);
        // super.getObj calls these overrides, so a delegate implementing ErrorTolerance or
        // CodeChecker governs the unwrapping itself.
        if (delegate instanceof ErrorTolerance) {
            boolean delegateIgnored = ((ErrorTolerance) delegate).isErrorIgnored();
            MethodBeat.o(10627);
            return delegateIgnored;
        } else {
            boolean ignored = super.isErrorIgnored();
            MethodBeat.o(10627);
            return ignored;
        }
    }

    @Override
    public boolean isSuccessCode(int code) {
        MethodBeat.i(10628);
        if (delegate instanceof CodeChecker) {
            boolean delegateSuccess = ((CodeChecker) delegate).isSuccessCode(code);
            MethodBeat.o(10628);
            return delegateSuccess;
        } else {
            boolean success = super.isSuccessCode(code);
            MethodBeat.o(10628);
            return success;
        }
    }

    @Override
    public boolean isResponseNotApiFormat() {
        MethodBeat.i(10629);
        boolean responseNotNt = delegate.isResponseNotApiFormat();
        MethodBeat.o(10629);
        return responseNotNt;
    }
}
