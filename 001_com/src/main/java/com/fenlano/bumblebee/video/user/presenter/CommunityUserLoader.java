/*
 * Loads one community user's profile through RequestManager2 and hands the outcome to a Callback.
 * requestUserInfo sends a GET tagged with request code 900207 and registers this object as the
 * result callback. onResult forwards only results with that code, and cancelRequest cancels by the
 * same number.
 */
package com.fenlano.bumblebee.video.user.presenter;

import android.content.Context;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.video.user.model.CommunityUserModel;

public class CommunityUserLoader implements RequestManager2.ResultCallback {
    private final Callback callback;

    /**
     * Uses the application instance, so the request does not hold a reference to any screen
     * context.
     */
    private Context getAppContext() {
        MethodBeat.i(2250);
        Context context = BaseApplication.getInstance();
        MethodBeat.o(2250);
        return context;
    }

    public CommunityUserLoader(Callback callback) {
        this.callback = callback;
    }

    /**
     * Sends the session token and own uid along with the watched member id and the author id as
     * "from".
     */
    public void requestUserInfo(String memberId, String authorId) {
        MethodBeat.i(2251);
        NameValueUtils valueUtils = NameValueUtils.create()
                .append("token", UserSession.getToken())
                .append("watch_member_id", memberId)
                .append("member_id", UserSession.getUid())
                .append("from", authorId);
        // 900207 is the request code of the user info request
        RequestManager2.get(getAppContext(), 900207, valueUtils.build(), this);
        MethodBeat.o(2251);
    }

    public void cancelRequest() {
        MethodBeat.i(2252);
        // Uses the same number as the request code passed in requestUserInfo.
        RequestManager2.cancelByTag(900207);
        MethodBeat.o(2252);
    }

    @Override
    public void onResult(boolean success, int code, int requestCode, String message, Object result) {
        MethodBeat.i(2253);
        // Results for other request codes are ignored, and a null callback drops the result.
        if (requestCode == 900207 && callback != null) {
            // The result is cast to CommunityUserModel, so results for this code must be of that
            // type or null; the last argument is always 2.
            callback.onUserLoaded(success, code, (CommunityUserModel) result, 2);
        }
        MethodBeat.o(2253);
    }

    public interface Callback {
        void onUserLoaded(boolean success, int code, CommunityUserModel community, int type);
    }
}
