/*
 * Sends the info and reward requests with the user's token and routes each result back to a
 * CountdownCallback by its request code. Info uses RequestManager2.postOnce and the reward uses
 * RequestManager2.post, both with this object as the result handler. The server's result code is
 * forwarded in the callback's code position, and results with any other request code are ignored.
 */
package com.fenlano.bumblebee.discover.timerinterval.countdown;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.network2.RequestManager2;

/**
 * Desc: 定时领奖-网络请求
 *
 */
public class CountdownRequester implements RequestManager2.ResultCallback {

    private CountdownCallback callback;

    public CountdownRequester(CountdownCallback callback) {
        this.callback = callback;
    }

    public void requestInfo() {
        MethodBeat.i(787);
        NameValueUtils get = NameValueUtils.create().append("token", UserSession.getToken());
        RequestManager2.postOnce(BaseApplication.getInstance(), 100310, get.build(), this);
        MethodBeat.o(787);
    }

    public void requestReward() {
        MethodBeat.i(788);
        NameValueUtils get = NameValueUtils.create().append("token", UserSession.getToken());
        RequestManager2.post(BaseApplication.getInstance(), 100311, get.build(), this);
        MethodBeat.o(788);
    }

    /**
     * The delivered callbacks receive resultCode, not requestCode, and message is not passed on.
     */
    @Override
    public void onResult(boolean success, int resultCode, int requestCode, String message, Object data) {
        MethodBeat.i(789);
        if (requestCode == 100310) {
            deliverInfo(success, resultCode, data);
        } else if (requestCode == 100311) {
            deliverReward(success, resultCode, data);
        }
        MethodBeat.o(789);
    }

    private void deliverReward(boolean success, int requestCode, Object data) {
        MethodBeat.i(790);
        if (callback != null) {
            callback.onRewardResponse(success, requestCode, data);
        }
        MethodBeat.o(790);
    }

    private void deliverInfo(boolean success, int requestCode, Object data) {
        MethodBeat.i(791);
        if (callback != null) {
            callback.onInfoResponse(success, requestCode, data);
        }
        MethodBeat.o(791);
    }

    /**
     * Cancels using the two request codes, wrapped as Integer tags.
     */
    public void cancelAll() {
        MethodBeat.i(792);
        RequestManager2.cancelByTag(Integer.valueOf(100310));
        RequestManager2.cancelByTag(Integer.valueOf(100311));
        MethodBeat.o(792);
    }
}
