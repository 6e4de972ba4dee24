/*
 * Issues two GET requests whose replies go straight to the caller's callback: fetchStatus sends
 * action 100300 and fetchSettings sends action 100312. Each adds the session token only when the
 * user is logged in, and a null callback means no request is made. cancelRequests cancels only
 * requests tagged 100312, so a pending fetchStatus call is left running.
 */
package com.fenlano.bumblebee.discover.music.player.report;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.network2.RequestManager2;

public class ReportRequester {

    public void fetchStatus(RequestManager2.ResultCallback callback) {
        MethodBeat.i(560);
        if (callback == null) {
            MethodBeat.o(560);
            return;
        }
        NameValueUtils nameValueUtils = NameValueUtils.create();
        // Without a login, the request goes out with no parameters at all.
        if (com.norvarel.open.qbase.user.UserSession.isLoggedIn()) {
            nameValueUtils.append("token", com.norvarel.open.qbase.user.UserSession.getToken());
        }
        RequestManager2.get(BaseApplication.getInstance(), 100300, nameValueUtils.build(), callback);
        MethodBeat.o(560);
    }


    public void fetchSettings(RequestManager2.ResultCallback callback) {
        MethodBeat.i(561);
        if (callback == null) {
            MethodBeat.o(561);
            return;
        }
        NameValueUtils nameValueUtils = NameValueUtils.create();
        if (com.norvarel.open.qbase.user.UserSession.isLoggedIn()) {
            nameValueUtils.append("token", com.norvarel.open.qbase.user.UserSession.getToken());
        }
        RequestManager2.get(BaseApplication.getInstance(), 100312, nameValueUtils.build(), callback);
        MethodBeat.o(561);
    }


    /**
     * 取消请求
     */
    public void cancelRequests() {
        MethodBeat.i(562);
        RequestManager2.cancelByTag(Integer.valueOf(100312));
        MethodBeat.o(562);
    }
}
