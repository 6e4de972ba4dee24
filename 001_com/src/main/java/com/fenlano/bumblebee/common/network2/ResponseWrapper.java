/*
 * Adapts any ApiSpec to the envelope handling of BaseApiResponse. For responses in API format,
 * getObj first lets the base class unwrap code, message and data, then hands the extracted data
 * string to the wrapped ApiSpec. The URL and the format flag come from the wrapped object. The
 * error-toast choice also comes from it when it is an ErrorToastPolicy; otherwise the base default
 * applies.
 */
package com.fenlano.bumblebee.common.network2;

import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.response.base.BaseApiResponse;
import com.fenlano.bumblebee.common.response.base.ErrorToastPolicy;

public class ResponseWrapper extends BaseApiResponse {
    private ApiSpec apiResponse;

    public ResponseWrapper(ApiSpec response) {
        this.apiResponse = response;
    }

    @Override
    public String getUrl() {
        MethodBeat.i(3333);
        String url = this.apiResponse.getUrl();
        MethodBeat.o(3333);
        return url;
    }

    @Override
    public Object getObj(String string) {
        MethodBeat.i(3334);
        // If the envelope cannot be parsed or its code is not 0, null is what reaches the wrapped
        // getObj.
        string = !this.isResponseNotApiFormat() ? (String) super.getObj(string) : string;
        Object obj = this.apiResponse.getObj(string);
        MethodBeat.o(3334);
        return obj;
    }

    @Override
    public boolean shouldShowError() {
        boolean showError = false;
        MethodBeat.i(3335);
        if (this.apiResponse instanceof ErrorToastPolicy) {
            showError = ((ErrorToastPolicy) this.apiResponse).shouldShowError();
        } else {
            showError = super.shouldShowError();
        }
        MethodBeat.o(3335);
        return showError;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        boolean isResponseNotApiFormat = false;
        MethodBeat.i(3336);
        isResponseNotApiFormat = this.apiResponse.isResponseNotApiFormat();
        MethodBeat.o(3336);
        return isResponseNotApiFormat;
    }
}
