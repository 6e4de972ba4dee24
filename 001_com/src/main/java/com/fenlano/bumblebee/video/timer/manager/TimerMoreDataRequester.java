/*
 * Builds POST requests for timer more-data and for progress, adding the session token and the
 * scene type only when they are non-empty. Both kinds of reply come back through one result
 * callback. onResult routes by request code, and handleResult drops failed, non-zero-code or empty
 * replies before passing the rest to the MoreDataCallback as a TimerMoreDataBean.
 */
package com.fenlano.bumblebee.video.timer.manager;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.video.timer.model.TimerMoreDataBean;

public class TimerMoreDataRequester implements RequestManager2.ResultCallback {

    private MoreDataCallback callback;

    public TimerMoreDataRequester(MoreDataCallback callback) {
        this.callback = callback;
    }

    public void requestMoreData(String scene) {
        MethodBeat.i(1966);
        String token = UserSession.getToken();
        NameValueUtils param = NameValueUtils.init();
        if (!TextUtils.isEmpty(token)) {
            param.append("token", token);
        }
        if (!TextUtils.isEmpty(scene)) {
            param.append("type", scene);
        }
        // Uses postOnce where requestProgress uses post, and both pass this object as the result
        // callback.
        RequestManager2.postOnce(BaseApplication.getInstance(), 900246, param.build(), this);
        MethodBeat.o(1966);
    }

    public void requestProgress(long group, long round, long lap, String scene) {
        MethodBeat.i(1967);
        String token = UserSession.getToken();
        NameValueUtils param = NameValueUtils.init();
        if (!TextUtils.isEmpty(token)) {
            param.append("token", token);
        }
        // The three ids are always sent, even when zero, unlike token and type.
        param.append("group_id", group);
        param.append("round_id", round);
        param.append("lap_id", lap);
        if (!TextUtils.isEmpty(scene)) {
            param.append("type", scene);
        }
        RequestManager2.post(BaseApplication.getInstance(), 900247, param.build(), this);
        MethodBeat.o(1967);
    }

    @Override
    public void onResult(boolean success, int code, int requestCode, String message, Object data) {
        MethodBeat.i(1968);
        // Both request codes share handleResult, so every reply reaches the same callback, and
        // replies with any other code are ignored.
        if (requestCode == 900246) {
            handleResult(success, code, data);
        } else if (requestCode == 900247) {
            handleResult(success, code, data);
        }
        MethodBeat.o(1968);
    }

    public void handleResult(boolean success, int code, Object data) {
        MethodBeat.i(1969);
        // A successful reply with a null payload is treated like a failure, and nothing is
        // delivered.
        if (!success || code != 0 || data == null) {
            MethodBeat.o(1969);
            return;
        }

        if (callback != null) {
            callback.onMoreDataLoaded((TimerMoreDataBean) data);
        }
        MethodBeat.o(1969);
    }
}
