/*
 * Sends song actions to the server and forwards successful replies to a RingActionListener.
 * requestCommon, requestLike, requestDownload and requestSetRing each post a song_id, plus the
 * token when the user is logged in, under their own action number with this object as the
 * callback. onResult picks a dispatch method by action number; that method casts the body and
 * calls the listener only on success. onDownloaded turns a finished download into a download
 * report through pendingUrls. registerCodes cancels pending requests for every action this class
 * handles.
 */
package com.fenlano.bumblebee.discover.music.player.ring;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.discover.music.model.DiscoverMusicRingApplyModel;

import java.io.File;
import java.util.HashMap;

public class RingActionRequester implements RequestManager2.DownloadCallback, RequestManager2.ProgressListener, RequestManager2.ResultCallback {

    private RingActionListener listener;
    /**
     * Maps a download URL to the song id that should be reported once that URL finishes
     * downloading; onDownloaded removes the entry.
     */
    private HashMap<String, String> pendingUrls = new HashMap<>();

    public RingActionRequester(RingActionListener listener) {
        MethodBeat.i(543);
        this.listener = listener;
        MethodBeat.o(543);
    }

    /**
     * Posts action 100306, whose reply goes through dispatchShare to onCommonUpdated.
     */
    public void requestCommon(String songId){
        MethodBeat.i(544);
        NameValueUtils valueUtils = NameValueUtils.create()
                .append("song_id", songId);
        // When the user is not logged in, only song_id is sent; the same pattern holds for every
        // request method here.
        if (com.norvarel.open.qbase.user.UserSession.isLoggedIn()) {
            valueUtils.append("token", com.norvarel.open.qbase.user.UserSession.getToken());
        }
        RequestManager2.post(BaseApplication.getInstance(), 100306, valueUtils.build(), this);
        MethodBeat.o(544);
    }

    /**
     * 喜欢或不喜欢歌曲
     *
     * @param like   like: 喜欢; unlike: 不喜欢
     */
    public void requestLike(String songId, boolean like) {
        MethodBeat.i(545);
        NameValueUtils valueUtils = NameValueUtils.create()
                .append("song_id", songId)
                .append("act", like ? "like" : "unlike");
        if (com.norvarel.open.qbase.user.UserSession.isLoggedIn()) {
            valueUtils.append("token", com.norvarel.open.qbase.user.UserSession.getToken());
        }
        RequestManager2.post(BaseApplication.getInstance(), 100303, valueUtils.build(), this);
        MethodBeat.o(545);
    }

    /**
     * 提交下载
     */
    public void requestDownload(String songId) {
        MethodBeat.i(546);
        NameValueUtils valueUtils = NameValueUtils.create()
                .append("song_id", songId);
        if (com.norvarel.open.qbase.user.UserSession.isLoggedIn()) {
            valueUtils.append("token", com.norvarel.open.qbase.user.UserSession.getToken());
        }
        RequestManager2.post(BaseApplication.getInstance(), 100302, valueUtils.build(), this);
        MethodBeat.o(546);
    }

    /**
     * 提交设置铃声
     */
    public void requestSetRing(String songId) {
        MethodBeat.i(547);
        NameValueUtils valueUtils = NameValueUtils.create()
                .append("song_id", songId);
        if (com.norvarel.open.qbase.user.UserSession.isLoggedIn()) {
            valueUtils.append("token", com.norvarel.open.qbase.user.UserSession.getToken());
        }
        RequestManager2.post(BaseApplication.getInstance(), 100304, valueUtils.build(), this);
        MethodBeat.o(547);
    }


    @Override
    public void onResult(boolean ok, int statusCode, int action, String url, Object result) {
        MethodBeat.i(548);
        if (action == 100302) {
            dispatchDownload(ok, statusCode, result);
        } else if (action == 100303) {
            dispatchLike(ok, statusCode, result);
        } else if (action == 100304) {
            dispatchSetRing(ok, statusCode, result);
        } else if (action == 100305) {
            dispatchCollect(ok, statusCode, result);
        } else if (action == 100306) {
            dispatchShare(ok, statusCode, result);
        }
        MethodBeat.o(548);
    }

    private void dispatchLike(boolean ok, int statusCode, Object o) {
        MethodBeat.i(549);
        // Results reach the listener only for a successful request with status 0 and a non-null
        // body. The cast assumes the network layer parsed this action's body into
        // CommonDetailModel.
        if (ok && statusCode == 0 && o != null && listener != null) {
            listener.onLikeUpdated((CommonDetailModel) o);
        }
        MethodBeat.o(549);
    }

    private void dispatchShare(boolean ok, int statusCode, Object o) {
        MethodBeat.i(550);
        if (ok && statusCode == 0 && o != null && listener != null) {
            listener.onCommonUpdated((CommonDetailModel) o);
        }
        MethodBeat.o(550);
    }

    private void dispatchCollect(boolean ok, int statusCode, Object o) {
        MethodBeat.i(551);
        if (ok && statusCode == 0 && o != null && listener != null) {
            listener.onCommonUpdated((CommonDetailModel) o);
        }
        MethodBeat.o(551);
    }

    private void dispatchSetRing(boolean ok, int statusCode, Object o) {
        MethodBeat.i(552);
        if (ok && statusCode == 0 && o != null && listener != null) {
            // Set-ring replies are cast to DiscoverMusicRingApplyModel rather than
            // CommonDetailModel.
            listener.onRingApplied((DiscoverMusicRingApplyModel) o);
        }
        MethodBeat.o(552);
    }

    private void dispatchDownload(boolean ok, int statusCode, Object o) {
        MethodBeat.i(553);
        if (ok && statusCode == 0 && o != null && listener != null) {
            listener.onDownloadUpdated((CommonDetailModel) o);
        }
        MethodBeat.o(553);
    }


    @Override
    public void onDownloaded(boolean ok, int action, String url, File file) {
        MethodBeat.i(554);
        // The ok flag is not checked; a non-null file and a listener are enough to continue.
        if (file != null && listener != null) {
            // The entry is removed before reporting, so each URL triggers at most one report; an
            // unknown URL gives null and nothing is sent.
            String thatKey = pendingUrls.get(url);
            pendingUrls.remove(url);
            if (!TextUtils.isEmpty(thatKey)) {
                // Reuses requestDownload, so the follow-up reply arrives back in onResult as
                // action 100302.
                requestDownload(thatKey);
            }
        }
        MethodBeat.o(554);
    }

    @Override
    public void onProgress(float progress, long current) {

    }

    /**
     * Despite its name, this method cancels in-flight requests for all five action tags that
     * onResult handles.
     */
    public void registerCodes() {
        MethodBeat.i(555);
        RequestManager2.cancelByTag(Integer.valueOf(100302));
        RequestManager2.cancelByTag(Integer.valueOf(100303));
        RequestManager2.cancelByTag(Integer.valueOf(100304));
        RequestManager2.cancelByTag(Integer.valueOf(100305));
        RequestManager2.cancelByTag(Integer.valueOf(100306));
        MethodBeat.o(555);
    }
}
