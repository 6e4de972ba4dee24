/*
 * Builds request parameters for a video detail screen and sends them through RequestManager2, each
 * endpoint under its own integer tag. Results come back through onResult, which picks a handler by
 * that tag. The handlers cast or parse the response and push it to the DetailView given at
 * construction, checking the view for null first. Three page counters are shared state:
 * commentPage for comments, listPage for watch and user-video lists, and videoPage for the ring
 * list. A refresh resets a counter to 1 and a load-more increments it before the request is sent,
 * and handlers pass a counter to showVideoList along with the list.
 */
package com.fenlano.bumblebee.video.detail.presenter;

import android.os.Build;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.model.DurationReportModel;
import com.fenlano.bumblebee.common.ring.RingDetailConfig;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.CommonHelper;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.ring.response.RingListModel;
import com.fenlano.bumblebee.video.detail.model.CommunityShortVideoListModel;
import com.fenlano.bumblebee.video.user.model.VideoUserVideosList;

import java.util.List;
import java.util.UUID;

public class DetailPresenter2 implements RequestManager2.ResultCallback {
    /**
     * Page for comment requests. It starts at 0, refreshComments sets it to 1 and loadMoreComments
     * increments it, so a load-more without any earlier refresh asks for page 1.
     */
    private int commentPage = 0;
    /**
     * Shared by reportWatch and loadUserVideos, so mixing the two advances one counter:
     * loadUserVideos(true) sends page 1, then reportWatch(..., false) sends page 2. setListPage
     * can overwrite it from outside.
     */
    private int listPage = 0;
    /**
     * Used only by loadRingList, with the same rule: reset to 1 on refresh, otherwise incremented.
     */
    private int videoPage = 0;
    /**
     * Receives every result that reaches a handler; each handler checks it for null before calling
     * it.
     */
    private DetailView view;

    public DetailPresenter2(DetailView view) {
        this.view = view;
    }

    public void setListPage(int listPage) {
        this.listPage = listPage;
    }

    /**
     * Called only by refreshComments and loadMoreComments, which set commentPage first; this
     * method reads the counter but never changes it. Token, post_id and tag are added only when
     * non-empty, and the response returns under tag 900222 to handleCommentList.
     */
    private void requestComments(String postId, String tag) {
        MethodBeat.i(1647);
        String token = UserSession.getToken();
        boolean is_live = CommonHelper.shouldIntercept("uqulive");
        NameValueUtils nameValueUtils = NameValueUtils.init()
                .append("client_version", AccountHelper.getVersionCode())
                .append("brand", Build.BRAND)
                .append("manufacturer", Build.MANUFACTURER)
                .append("model", Build.MODEL)
                .append("device", DeviceUtils.getDeviceCode(BaseApplication.getInstance()))
                .append("page", commentPage)
                .append("is_cpc", 1);
        if (!TextUtils.isEmpty(token)) {
            nameValueUtils.append("token", token);
        }
        if (!TextUtils.isEmpty(postId)) {
            nameValueUtils.append("post_id", postId);
        }
        if (!TextUtils.isEmpty(tag)) {
            nameValueUtils.append("tag", tag);
        }
        // is_live is always sent, as 1 or 0, depending on CommonHelper.shouldIntercept.
        if (is_live) {
            nameValueUtils.append("is_live", 1);
        } else {
            nameValueUtils.append("is_live", 0);
        }
        nameValueUtils.append("ea", 1);

        RequestManager2.get(BaseApplication.getInstance(), 900222, nameValueUtils.build(), this);
        MethodBeat.o(1647);
    }

    /**
     * Advances listPage before building the request: isRefresh true restarts at 1, and false moves
     * one page on. watch_member_id and post_id are appended without the emptiness checks used in
     * requestComments, and the result goes to handleWatchList.
     */
    public void reportWatch(String watchMemberId, String postId, boolean isRefresh) {
        MethodBeat.i(1648);
        if (isRefresh) {
            listPage = 1;
        } else {
            listPage++;
        }

        String token = UserSession.getToken();
        NameValueUtils nameValueUtils = NameValueUtils.init()
                .append("client_version", AccountHelper.getVersionCode())
                .append("brand", Build.BRAND)
                .append("manufacturer", Build.MANUFACTURER)
                .append("model", Build.MODEL)
                .append("device", DeviceUtils.getDeviceCode(BaseApplication.getInstance()))
                .append("page", listPage)
                .append("watch_member_id", watchMemberId)
                .append("post_id", postId)
                .append("is_cpc", 1);

        if (!TextUtils.isEmpty(token)) {
            nameValueUtils.append("token", token);
        }

        RequestManager2.post(BaseApplication.getInstance(), 900223, nameValueUtils.build(), this);
        MethodBeat.o(1648);
    }

    /**
     * Lists videos for the member id held in UserSession, paging with the same listPage counter as
     * reportWatch; the result goes to handleUserVideos.
     */
    public void loadUserVideos(boolean isRefresh) {
        MethodBeat.i(1649);
        if (isRefresh) {
            listPage = 1;
        } else {
            listPage++;
        }
        String token = UserSession.getToken();
        NameValueUtils nameValueUtils = NameValueUtils.init();
        if (!TextUtils.isEmpty(token)) {
            nameValueUtils.append("token", token);
        }
        nameValueUtils.append("member_id", UserSession.getUid())
                .append("page", listPage);

        RequestManager2.post(BaseApplication.getInstance(), 900023, nameValueUtils.build(), this);
        MethodBeat.o(1649);
    }

    public void reportPlayDuration(String id, long playTime, long totalTime, String from, String icon_key, String source) {
        MethodBeat.i(1650);
        // When there is no application instance nothing is sent, and the monitor exit call is
        // still made on this path.
        if (BaseApplication.getInstance() == null) {
            MethodBeat.o(1650);
        } else {
            String token = UserSession.getToken();
            NameValueUtils nameValueUtils = NameValueUtils.init();
            if (!TextUtils.isEmpty(token)) {
                nameValueUtils.append("token", token);
            }
            if (!TextUtils.isEmpty(from)) {
                nameValueUtils.append("from", from);
            }
            if (!TextUtils.isEmpty(icon_key)) {
                nameValueUtils.append("task_icon_key", icon_key);
            }
            nameValueUtils.append("post_id", id);
            nameValueUtils.append("play_time", playTime);
            nameValueUtils.append("duration", totalTime);
            nameValueUtils.append("genre", 3);
            // A fresh random UUID on each call, so two reports for the same post and the same
            // times still carry different values.
            nameValueUtils.append("video_duration_token", UUID.randomUUID().toString());
            nameValueUtils.append("source", source);

            RequestManager2.post(BaseApplication.getInstance(), 900225, nameValueUtils.build(), this);
            MethodBeat.o(1650);
        }
    }

    /**
     * No page parameter is sent; handleRecommendVideos passes commentPage as the page of the list
     * it shows.
     */
    public void loadRecommendVideos() {
        MethodBeat.i(1651);
        String token = UserSession.getToken();
        NameValueUtils nameValueUtils = NameValueUtils.init();
        if (!TextUtils.isEmpty(token)) {
            nameValueUtils.append("token", token);
        }
        RequestManager2.get(BaseApplication.getInstance(), 100324, nameValueUtils.build(), this);
        MethodBeat.o(1651);
    }

    /**
     * Pages with videoPage, which is separate from the other two counters, and routes the result
     * to handleRingList.
     */
    public void loadRingList(boolean isRefresh) {
        MethodBeat.i(1652);
        if (isRefresh) {
            videoPage = 1;
        } else {
            videoPage++;
        }
        String token = UserSession.getToken();
        NameValueUtils nameValueUtils = NameValueUtils.init()
                .append("client_version", AccountHelper.getVersionCode())
                .append("device", DeviceUtils.getDeviceCode(BaseApplication.getInstance()))
                .append("page", videoPage);
        if (!TextUtils.isEmpty(token)) {
            nameValueUtils.append("token", token);
        }

        RequestManager2.get(BaseApplication.getInstance(), 900253, nameValueUtils.build(), this);
        MethodBeat.o(1652);
    }

    /**
     * status true sends act=like and false sends act=unlike; the token is added only when
     * UserSession reports a login. Shares handleLikeResult with likeRing.
     */
    public void likeSong(String id, boolean status) {
        MethodBeat.i(1653);
        NameValueUtils nameValueUtils = NameValueUtils.init()
                .append("song_id", id)
                .append("act", status ? "like" : "unlike");

        if (UserSession.isLoggedIn()) {
            nameValueUtils.append("token", UserSession.getToken());
        }
        RequestManager2.post(BaseApplication.getInstance(), 100303, nameValueUtils.build(), this);
        MethodBeat.o(1653);
    }

    public void likeRing(String id, boolean status) {
        MethodBeat.i(1654);
        NameValueUtils nameValueUtils = NameValueUtils.init()
                .append("ring_id", id)
                .append("act", status ? "like" : "unlike");

        if (UserSession.isLoggedIn()) {
            nameValueUtils.append("token", UserSession.getToken());
        }
        RequestManager2.post(BaseApplication.getInstance(), 100314, nameValueUtils.build(), this);
        MethodBeat.o(1654);
    }

    /**
     * post_id is optional here; the view gets the result only if the response object is a
     * RingDetailConfig.
     */
    public void loadRingConfig(String id) {
        MethodBeat.i(1655);
        NameValueUtils nameValueUtils = NameValueUtils.init();
        String token = UserSession.getToken();
        if (!TextUtils.isEmpty(token)) {
            nameValueUtils.append("token", token);
        }
        if (!TextUtils.isEmpty(id)) {
            nameValueUtils.append("post_id", id);
        }
        RequestManager2.post(BaseApplication.getInstance(), 900248, nameValueUtils.build(), this);
        MethodBeat.o(1655);
    }

    /**
     * Sets the page to 1 before the request, so requestComments sends page=1.
     */
    public void refreshComments(String postId, String tag) {
        MethodBeat.i(1656);
        commentPage = 1;
        requestComments(postId, tag);
        MethodBeat.o(1656);
    }

    /**
     * Increments before requesting: after refreshComments has used page 1, the first call here
     * sends page 2.
     */
    public void loadMoreComments(String postId, String tag) {
        MethodBeat.i(1657);
        commentPage++;
        requestComments(postId, tag);
        MethodBeat.o(1657);
    }

    /**
     * Sends the same device parameters as requestComments, but without a page; results under tag
     * 900201 go to handleVideoDetail, which may end in showVideoDetail, showError or
     * onTokenExpired.
     */
    public void loadVideoDetail(String postId) {
        MethodBeat.i(1658);
        String token = UserSession.getToken();
        boolean is_live = CommonHelper.shouldIntercept("uqulive");
        NameValueUtils nameValueUtils = NameValueUtils.init()
                .append("client_version", AccountHelper.getVersionCode())
                .append("brand", Build.BRAND)
                .append("manufacturer", Build.MANUFACTURER)
                .append("model", Build.MODEL)
                .append("device", DeviceUtils.getDeviceCode(BaseApplication.getInstance()))
                .append("is_cpc", 1);

        if (!TextUtils.isEmpty(token)) {
            nameValueUtils.append("token", token);
        }

        if (is_live) {
            nameValueUtils.append("is_live", 1);
        } else {
            nameValueUtils.append("is_live", 0);
        }

        if (!TextUtils.isEmpty(postId)) {
            nameValueUtils.append("post_id", postId);
        }

        // When the request is not accepted, cancel the pending one with the same tag and send again
        boolean flag = RequestManager2.postOnce(BaseApplication.getInstance(), 900201, nameValueUtils.build(), this);
        if (!flag) {
            RequestManager2.cancelByTag(900201);
            RequestManager2.post(BaseApplication.getInstance(), 900201, nameValueUtils.build(), this);
        }
        MethodBeat.o(1658);
    }

    /**
     * Dispatches by the tag passed when the request was sent; tags not listed here are ignored,
     * and song and ring likes share one handler.
     */
    @Override
    public void onResult(boolean success, int resultCode, int urlTag, String msg, Object rspData) {
        MethodBeat.i(1659);
        if (urlTag == 900222) {
            handleCommentList(success, resultCode, rspData);
        } else if (urlTag == 900223) {
            handleWatchList(success, resultCode, rspData);
        } else if (urlTag == 900225) {
            handleDurationReport(success, resultCode, rspData);
        } else if (urlTag == 900248) {
            handleRingConfig(success, resultCode, rspData);
        } else if (urlTag == 900253) {
            handleRingList(success, resultCode, rspData);
        } else if (urlTag == 100324) {
            handleRecommendVideos(success, resultCode, rspData);
        } else if (urlTag == 900201) {
            handleVideoDetail(success, resultCode, rspData);
        } else if (urlTag == 900023) {
            handleUserVideos(success, resultCode, rspData);
        } else if (urlTag == 100303 || urlTag == 100314) {
            handleLikeResult(success, resultCode, rspData);
        }
        MethodBeat.o(1659);
    }

    private void handleLikeResult(boolean success, int resultCode, Object rspData) {
        MethodBeat.i(1660);
        // All four conditions must hold; on any failure the view hears nothing about the like.
        if (success && resultCode == 0 && rspData != null && view != null) {
            CommonDetailModel model = (CommonDetailModel) rspData;
            view.onLikeResult(model);
        }
        MethodBeat.o(1660);
    }

    private void handleUserVideos(boolean success, int resultCode, Object rspData) {
        MethodBeat.i(1661);
        if (success && resultCode == 0 && rspData != null) {
            if (view != null) {
                // Unlike the other handlers, this one parses the response text as JSON instead of
                // casting it. A parse that yields null or has no userWorks shows a null list.
                VideoUserVideosList models = JSONUtils.fromJson(rspData.toString(), VideoUserVideosList.class);
                if (models != null && models.userWorks != null) {
                    view.showVideoList(models.userWorks, listPage);
                } else {
                    view.showVideoList(null, listPage);
                }
            }
            MethodBeat.o(1661);
        } else {
            if (view != null) {
                // A failure still reaches the view, as a null list with the current listPage.
                view.showVideoList(null, listPage);
            }
            MethodBeat.o(1661);
        }
    }

    private void handleRingList(boolean success, int resultCode, Object rspData) {
        MethodBeat.i(1662);
        if (!success || resultCode != 0 || rspData == null) {
            if (view != null) {
                view.showVideoList(null, videoPage);
            }
            MethodBeat.o(1662);
        } else {
            RingListModel model = (RingListModel) rspData;
            List<CommonDetailModel> list = model.getData();
            // Each item of content type 1 gets its own System.currentTimeMillis() string, so
            // stamps within one list can differ by a few milliseconds.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    CommonDetailModel item = list.get(i);
                    if (item != null && 1 == item.getContentType()) {
                        item.setFetchTime(System.currentTimeMillis() + "");
                    }
                }
            }
            if (view != null) {
                view.showVideoList(list, videoPage);
            }
            MethodBeat.o(1662);
        }
    }

    private void handleRecommendVideos(boolean success, int resultCode, Object rspData) {
        MethodBeat.i(1663);
        if (!success || resultCode != 0 || rspData == null) {
            if (view != null) {
                view.showVideoList(null, commentPage);
            }
            MethodBeat.o(1663);
        } else {
            // The cast expects the response object to already be a CommunityShortVideoListModel;
            // any other type would throw ClassCastException.
            CommunityShortVideoListModel listModel = (CommunityShortVideoListModel) rspData;
            List<CommonDetailModel> list = listModel.getData();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    CommonDetailModel item = list.get(i);
                    if (item != null && 1 == item.getContentType()) {
                        item.setFetchTime(System.currentTimeMillis() + "");
                    }
                }
            }
            if (view != null) {
                view.showVideoList(list, commentPage);
            }
            MethodBeat.o(1663);
        }
    }

    private void handleVideoDetail(boolean success, int resultCode, Object rspData) {
        MethodBeat.i(1664);
        if (!success || resultCode != 0 || rspData == null) {
            if (view != null) {
                // Result code -60007 goes to onTokenExpired, and any other failure shows the
                // generic error.
                if (resultCode == -60007) {
                    view.onTokenExpired();
                } else {
                    view.showError();
                }
            }
            MethodBeat.o(1664);
        } else {
            // A successful response of any other type falls through without notifying the view.
            if (rspData instanceof CommonDetailModel) {
                CommonDetailModel model = (CommonDetailModel) rspData;
                // A successful response without a resolved id is shown as an error, not as a
                // detail.
                if (TextUtils.isEmpty(model.getResolvedId())) {
                    if (view != null) {
                        view.showError();
                    }
                    MethodBeat.o(1664);
                    return;
                }
                if (view != null) {
                    view.showVideoDetail(model);
                }
            }
            MethodBeat.o(1664);
        }
    }

    private void handleRingConfig(boolean success, int resultCode, Object rspData) {
        MethodBeat.i(1665);
        // Failures are dropped without a callback; the view is told only about a valid config.
        if (!success || resultCode != 0 || rspData == null) {
            MethodBeat.o(1665);
        } else {
            if (view != null && rspData instanceof RingDetailConfig) {
                view.showRingConfig((RingDetailConfig) rspData);
            }
            MethodBeat.o(1665);
        }
    }

    private void handleDurationReport(boolean success, int resultCode, Object rspData) {
        MethodBeat.i(1666);
        // A failed or empty duration report produces no callback, and a success reaches the view
        // only as a DurationReportModel.
        if (!success || resultCode != 0 || rspData == null) {
            MethodBeat.o(1666);
        } else {
            if (rspData instanceof DurationReportModel) {
                DurationReportModel model = (DurationReportModel) rspData;
                if (view != null) {
                    view.onDurationReported(model);
                }
            }
            MethodBeat.o(1666);
        }
    }

    private void handleCommentList(boolean success, int resultCode, Object rspData) {
        MethodBeat.i(1667);
        if (!success || resultCode != 0 || rspData == null) {
            if (view != null) {
                view.showVideoList(null, commentPage);
            }
            MethodBeat.o(1667);
        } else {
            CommunityShortVideoListModel listModel = (CommunityShortVideoListModel) rspData;
            List<CommonDetailModel> list = listModel.getData();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    CommonDetailModel item = list.get(i);
                    if (item != null && 1 == item.getContentType()) {
                        item.setFetchTime(System.currentTimeMillis() + "");
                    }
                }
            }
            if (view != null) {
                view.showVideoList(list, commentPage);
            }
            MethodBeat.o(1667);
        }
    }

    private void handleWatchList(boolean success, int resultCode, Object rspData) {
        MethodBeat.i(1668);
        // On failure the view is not called, unlike handleUserVideos, which reports a null list;
        // on success the data is passed with listPage.
        if (!success || resultCode != 0 || rspData == null) {
            MethodBeat.o(1668);
        } else {
            if (view != null) {
                view.showVideoList(((CommunityShortVideoListModel) rspData).getData(), listPage);
            }
            MethodBeat.o(1668);
        }
    }

    /**
     * Cancels pending requests by tag. Only the detail (900201) and comment (900222) tags are
     * listed, so ring, like, watch and duration requests keep running.
     */
    public void cancelRequests() {
        MethodBeat.i(1669);
        RequestManager2.cancelByTag(900201);
        RequestManager2.cancelByTag(900201);
        RequestManager2.cancelByTag(900222);
        MethodBeat.o(1669);
    }
}
