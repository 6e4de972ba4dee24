/*
 * Issues the sign and guide network requests through RequestManager2 and forwards their results to
 * one GuideCallback. The requester is itself the result callback for both requests, so onResult
 * tells them apart only by request code. Sign uses 10001 and guide uses 10002, the same codes set
 * in the HttpAnnotation of SignRequest and GuideRequest.
 */
package com.fenlano.bumblebee.loginguide;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.network2.RequestManager2;

public class GuideRequester implements RequestManager2.ResultCallback {

    private GuideCallback callback;

    public GuideRequester(GuideCallback callback) {
        this.callback = callback;
    }

    public void requestSign() {
        MethodBeat.i(11466);
        NameValueUtils nameValueUtils = NameValueUtils.init();
        nameValueUtils.append("token", UserSession.getToken());
        // Only the sign request sends use_config, fixed at 1, and goes out as a POST. The guide
        // request is a GET that carries just the token.
        nameValueUtils.append("use_config", 1);
        RequestManager2.post(BaseApplication.getInstance(), 10001, nameValueUtils.build(), this);
        MethodBeat.o(11466);
    }

    public void requestGuide() {
        MethodBeat.i(11467);
        NameValueUtils nameValueUtils = NameValueUtils.init();
        nameValueUtils.append("token", UserSession.getToken());
        RequestManager2.get(BaseApplication.getInstance(), 10002, nameValueUtils.build(), this);
        MethodBeat.o(11467);
    }

    @Override
    public void onResult(boolean success, int errorCode, int reqCode, String msg, Object data) {
        MethodBeat.i(11468);
        // Any other request code is ignored, so no callback fires for it.
        if (reqCode == 10001) {
            notifySignResult(success, errorCode, data);
        } else if (reqCode == 10002) {
            notifyGuideResult(success, errorCode, data);
        }
        MethodBeat.o(11468);
    }

    private void notifyGuideResult(boolean success, int code, Object data) {
        MethodBeat.i(11469);
        if (callback != null) {
            callback.onGuideResult(success, code, data);
        }
        MethodBeat.o(11469);
    }

    private void notifySignResult(boolean success, int code, Object data) {
        MethodBeat.i(11470);
        if (callback != null) {
            callback.onSignResult(success, code, data);
        }
        MethodBeat.o(11470);
    }
}
