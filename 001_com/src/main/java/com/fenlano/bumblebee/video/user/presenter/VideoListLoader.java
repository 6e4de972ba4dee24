/*
 * Posts the user video list request (code 900022) and the personal works request (code 900023)
 * through RequestManager2. onResult routes each response by its code to the matching Listener
 * method. cancelRequests cancels both codes, so it also stops a request from the other list.
 */
package com.fenlano.bumblebee.video.user.presenter;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.network2.RequestManager2;

/**
 * Desc: 用户视频列表加载和个人工作列表加载
 */
public class VideoListLoader implements RequestManager2.ResultCallback, ListResultCallback {
    /**
     * May be null, in which case every result is dropped.
     */
    private final Listener callback;

    public VideoListLoader(Listener callback) {
        this.callback = callback;
    }

    /**
     * 请求加载用户视频
     *
     * @param page     第page页的内容
     * @param authorId 用户id
     */
    public void requestVideos(int page, String authorId, int isVideo) {
        MethodBeat.i(2261);
        String token = UserSession.getToken();
        NameValueUtils valueUtils = NameValueUtils.create();
        // The token is added only when present, so the request is still sent without a login.
        if (!TextUtils.isEmpty(token)) {
            valueUtils.append("token", token);
        }
        valueUtils.append("watch_member_id", authorId);
        // page and is_video are sent exactly as given; no range is checked here.
        valueUtils.append("page", page).append("is_video", isVideo);
        RequestManager2.postOnce(BaseApplication.getInstance(), 900022, valueUtils.build(), this);
        MethodBeat.o(2261);
    }

    /**
     * 请求加载个人作品列表
     */
    public void requestWorks(int page) {
        MethodBeat.i(2262);
        String token = UserSession.getToken();
        NameValueUtils valueUtils = NameValueUtils.create();
        if (!TextUtils.isEmpty(token)) {
            valueUtils.append("token", token);
        }
        // The works list is always for the signed-in uid, unlike requestVideos, which takes the
        // author id.
        valueUtils.append("member_id", UserSession.getUid()).append("page", page);
        RequestManager2.postOnce(BaseApplication.getInstance(), 900023, valueUtils.build(), this);
        MethodBeat.o(2262);
    }

    public void cancelRequests() {
        MethodBeat.i(2263);
        RequestManager2.cancelByTag(900022);
        RequestManager2.cancelByTag(900023);
        MethodBeat.o(2263);
    }

    @Override
    public void onResult(boolean success, int code, int requestCode, String message, Object result) {
        MethodBeat.i(2264);
        // Responses with any other request code are ignored.
        if (requestCode == 900022) {
            deliverUserList(success, code, result);
        } else if (requestCode == 900023) {
            deliverWorks(success, code, result);
        }
        MethodBeat.o(2264);
    }

    private void deliverWorks(boolean success, int code, Object result) {
        MethodBeat.i(2265);
        if (callback != null) {
            callback.onWorksResult(success, code, result);
        }
        MethodBeat.o(2265);
    }

    private void deliverUserList(boolean success, int code, Object result) {
        MethodBeat.i(2266);
        if (callback != null) {
            callback.onUserListResult(success, code, result);
        }
        MethodBeat.o(2266);
    }
}
