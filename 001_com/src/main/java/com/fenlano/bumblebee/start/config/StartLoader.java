/*
 * Sends the start and config GET requests with the user token and turns the shared result callback
 * into StartCallback calls. Both requests pass this object as the callback, and onResult tells
 * them apart by request code: 10003 for start and 100309 for config, the codes annotated on
 * StartRequest and ConfigRequest. Each dispatch reports success only when the request succeeded,
 * the result is 0 and data is present; anything else becomes onError.
 */
package com.fenlano.bumblebee.start.config;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.start.model.BumblebeeStartModel;

public class StartLoader implements RequestManager2.ResultCallback {

    /**
     * When this is null, results are received but dropped.
     */
    private StartCallback callback;

    public StartLoader(StartCallback callback) {
        this.callback = callback;
    }

    public void requestStart() {
        NameValueUtils nameValueUtils = NameValueUtils.init();
        nameValueUtils.append("token", UserSession.getToken());
        // Code 10003 is also the tag that cancelStartRequest cancels.
        RequestManager2.get(BaseApplication.getInstance(), 10003, nameValueUtils.build(), this);
    }

    public void requestConfig() {
        NameValueUtils nameValueUtils = NameValueUtils.init();
        nameValueUtils.append("token", UserSession.getToken());
        RequestManager2.get(BaseApplication.getInstance(), 100309, nameValueUtils.build(), this);
    }

    @Override
    public void onResult(boolean success, int result, int requestCode, String message, Object data) {
        // Results with any other request code are ignored.
        if (requestCode == 10003) {
            dispatchStartResult(success, result, data);
        } else if (requestCode == 100309) {
            dispatchConfigResult(success, result, data);
        }
    }

    private void dispatchConfigResult(boolean success, int result, Object data) {
        if (callback != null) {
            // Example: success true with result 1 goes to onError. The cast expects the data that
            // ConfigRequest.getObj parsed.
            if (success && result == 0 && data != null) {
                callback.onConfigLoaded((BumblebeeStartModel) data);
            } else {
                callback.onError();
            }
        }
    }

    private void dispatchStartResult(boolean success, int result, Object data) {
        if (callback != null) {
            if (success && result == 0 && data != null) {
                callback.onStartLoaded((BumblebeeStartModel) data);
            } else {
                callback.onError();
            }
        }
    }

    public void cancelStartRequest() {
        // Cancels only the start request; a pending config request is left running.
        RequestManager2.cancelByTag(10003);
    }

}
