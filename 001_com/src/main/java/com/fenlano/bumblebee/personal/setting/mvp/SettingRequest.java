/*
 * Sends a GET through RequestManager2 with the session token as its only parameter, under request
 * code 4001 (the code AboutRequestConfig is annotated with), and relays the outcome to a
 * SettingResultCallback.
 */
package com.fenlano.bumblebee.personal.setting.mvp;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.network2.RequestManager2;

public class SettingRequest implements RequestManager2.ResultCallback {

    private SettingResultCallback callback;

    public SettingRequest(SettingResultCallback callback) {
        this.callback = callback;
    }

    public void send() {
        MethodBeat.i(55);
        NameValueUtils valueUtils = NameValueUtils.create()
                .append("token", UserSession.getToken());

        RequestManager2.get(BaseApplication.getInstance(), 4001, valueUtils.build(), this);
        MethodBeat.o(55);
    }

    @Override
    public void onResult(boolean isSuccess, int errorCode, int requestCode, String errorMessage, Object response) {
        MethodBeat.i(56);
        // Replies for any other request code are ignored, so only code 4001 reaches the callback.
        if (requestCode == 4001) {
            dispatchResult(isSuccess, errorCode, response);
        }
        MethodBeat.o(56);
    }

    private void dispatchResult(boolean isSuccess, int errorCode, Object response) {
        MethodBeat.i(57);
        // With a null callback the result is discarded.
        if (this.callback != null) {
            this.callback.onResult(isSuccess, errorCode, response);
        }
        MethodBeat.o(57);
    }
}
