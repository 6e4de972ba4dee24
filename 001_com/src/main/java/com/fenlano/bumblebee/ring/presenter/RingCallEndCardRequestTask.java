/*
 * Runs the call-end card request and turns its result into one callback call. load sends a GET
 * with the session token under request code 10004; the network layer answers through onResult,
 * which ignores other codes and passes the rest to handleResult, where failure or success goes to
 * the callback given at construction.
 */
package com.fenlano.bumblebee.ring.presenter;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.ring.model.RingCallEndCardModel;

/**
 * Description: 来电结束卡片请求任务
 */
public class RingCallEndCardRequestTask implements RequestManager2.ResultCallback {

    /**
     * May be null; every use is guarded, so a null callback just drops results.
     */
    private RingCallEndCardCallback callback;

    public RingCallEndCardRequestTask(RingCallEndCardCallback callback) {
        this.callback = callback;
    }

    /**
     * 请求来电结束卡片
     */
    public void load() {
        MethodBeat.i(1081);
        NameValueUtils nameValueUtils = NameValueUtils.create();
        nameValueUtils.append("token", UserSession.getToken());
        RequestManager2.get(BaseApplication.getInstance(), 10004, nameValueUtils.build(), this);
        MethodBeat.o(1081);
    }

    @Override
    public void onResult(boolean isOk, int statusCode, int requestCode, String rawData, Object responseData) {
        MethodBeat.i(1082);
        if (requestCode == 10004) {
            handleResult(isOk, statusCode, responseData);
        }
        MethodBeat.o(1082);
    }

    private void handleResult(boolean isOk, int statusCode, Object responseData) {
        MethodBeat.i(1083);
        // A response counts as failed if the call was not OK, the status is not 0, or no parsed
        // data came back.
        if (!isOk || statusCode != 0 || responseData == null) {
            if (callback != null) {
                callback.onError();
            }
            MethodBeat.o(1083);
            return;
        }
        RingCallEndCardModel model = (RingCallEndCardModel) responseData;
        if (callback != null) {
            callback.onSuccess(model);
        }
        MethodBeat.o(1083);
    }

    public void cancel() {
        MethodBeat.i(1084);
        RequestManager2.cancelByTag(10004);
        MethodBeat.o(1084);
    }
}
