/*
 * Fetches pages of short videos and sends like events over HttpUtils, then turns list responses
 * into calls on a VideoListCallback. loadFirstPage and loadNextPage set the page counter.
 * requestVideoList then enqueues the request with a VideoResponseCallback that captures the page,
 * index and tab. handleResponse reports the outcome, decorates the items and notifies the
 * callback. Every request is tagged with this instance's hash code, so cancelAll can cancel them
 * together.
 */
package com.norvarel.feed.video.detail.c;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.config.IAbilityFromHost;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.detail.model.VideoListResponse;
import com.norvarel.feed.video.utils.EventReporter;
import com.norvarel.feed.video.utils.FeedDisplayUtils;
import com.norvarel.feed.video.utils.ParamsBuilder;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.Configure;
import com.norvarel.http.HttpUtils;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.List;

import org.json.JSONObject;

/**
 * Description: 视频列表数据获取
 */
public class VideoListLoader {

    /**
     * Cleared by cancelAll; handleResponse checks it before notifying, so results that arrive
     * after cancellation are dropped.
     */
    private VideoListCallback callback;
    private int pageNo = 0;
    private int lastRequestedPage = 0;
    /**
     * One-shot page override, where -1 means none; a load uses and clears it only when it is above
     * 1.
     */
    private int nextPage = -1;

    public VideoListLoader(VideoListCallback callback) {
        this.callback = callback;
    }

    public void setNextPage(int index) {
        // Stores the page after index, e.g. index 2 makes the next load request page 3. Index 0
        // yields 1, which loads neither use nor clear.
        this.nextPage = index + 1;
    }

    /**
     * 加载第一页数据
     */
    public void loadFirstPage(int tab, long collectionId, int index) {
        MethodBeat.i(4350);
        // A refresh restarts at page 1 unless a pending override greater than 1 replaces it.
        pageNo = 1;
        if (nextPage != -1 && nextPage > 1) {
            pageNo = nextPage;
            nextPage = -1;
        }
        requestVideoList(tab, false, collectionId, index);
        MethodBeat.o(4350);
    }

    /**
     * 加载下一页数据
     */
    public boolean loadNextPage(int tab, long collectionId, int index) {
        MethodBeat.i(4351);
        // Advances one page, e.g. from 2 to 3, unless an override is pending.
        int nextPageNo = pageNo + 1;
        pageNo = nextPageNo;
        if (nextPage != -1 && nextPage > 1) {
            pageNo = nextPage;
            nextPage = -1;
        }
        boolean loading = requestVideoList(tab, true, collectionId, index);

        MethodBeat.o(4351);
        return loading;
    }

    private boolean requestVideoList(int tab, boolean isLoadMore, long collectionId, int index) {
        MethodBeat.i(4352);
        // 构造请求
        NameValueUtils params = FeedDisplayUtils.buildCommonParams()
                .append("page", pageNo)
                .append("tab", tab);//tab 1：合集

        // Plain list requests use 800002; tab 1 switches to the collection request 800007, which
        // also needs the collection id.
        int requestCode = 800002;
        if (tab == 1) {
            requestCode = 800007;
            params.append("collection_id", collectionId);
        }

        VideoRequestConfig configure = new VideoRequestConfig();

        // The tag is this instance's hash code, which cancelAll relies on. The callback captures
        // pageNo now, because the field can change before the response arrives.
        boolean requestSuccess = HttpUtils.enqueueRequest(FeedConfig.getApplication(), requestCode,
                null, params.build()
                , new VideoResponseCallback(pageNo, index, tab),
                null, false, true, configure, null,
                true, false, Integer.toString(hashCode()));

        if (requestSuccess) {
            EventReporter.reportSubEvent(
                    "1"
                    , "88003"
                    , "send"
                    , ParamsBuilder.create()
                            .putInt("requestType", requestCode)
                            .getParams());

        }

        // A failed load-more rolls the page back. For example, a failed request for page 3 leaves
        // pageNo at 2, so the next loadNextPage asks for page 3 again. Refreshes keep their page.
        if (!requestSuccess && isLoadMore && pageNo > 1) {
            --pageNo;
        }
        MethodBeat.o(4352);
        return requestSuccess;
    }

    /**
     * Sends an op for a video id, stamped with the current time in ms. The result is only logged
     * by VideoResponseCallback, and the request uses the default configuration rather than
     * VideoRequestConfig.
     */
    public void sendLikeEvent(long id, String op , int tab) {
        MethodBeat.i(4353);
        NameValueUtils params = FeedDisplayUtils.buildCommonParams()
                .append("gid", id)
                .append("op", op)
                .append("event_time", System.currentTimeMillis())
                .append("tab", tab);
        int requestCode = 800003;
        HttpUtils.enqueueRequest(FeedConfig.getApplication(), requestCode, null, params.build(), new VideoResponseCallback(pageNo),
                null, false, true, null, null, true, false, Integer.toString(hashCode()));
        MethodBeat.o(4353);
    }



    /**
     * Here index receives the page the request asked for, and tabIndex receives the index given to
     * the load call. A result counts as success only with isSuccess, resCode 0 and a non-null
     * object.
     */
    private void handleResponse(boolean isSuccess, int resCode , Object object, int index, int requestCode, int tabIndex, int tab) {
        MethodBeat.i(4354);
        JSONObject jsonObject = new JSONObject();
        if (isSuccess && resCode == 0 && object != null) {
            // 成功
            VideoListResponse response = (VideoListResponse) object;
            List<ShortVideoItemModel> videoList = response.getItems();
            boolean isEmpty = false;
            if (videoList == null || videoList.size() == 0) {
                // An empty or null list is flagged as empty only for tabs other than 0. It is
                // still passed on, and it is reported as fail2 with a detail such as no null:0.
                isEmpty = tab != 0;
                try {
                    String detail = videoList == null ? "null" : "no null:" + videoList.size();
                    jsonObject.put("data", detail);
                }catch (Exception e){
                    // ignore
                }
                String detail =  jsonObject.toString();
                EventReporter.reportSubEvent(
                        "1"
                        , "88002"
                        , "fail2"
                        , ParamsBuilder.create()
                                .putString("detail", detail)
                                .putInt("tab",tab)
                                .putInt("requestType", requestCode)
                                .getParams());

            } else {
                // Only non-empty lists are decorated, which decorateItems relies on when it reads
                // the last item.
                decorateItems(response, tab, requestCode, index);
            }

            if (callback != null) {
                // hasMore is true for any page above 1, e.g. true for page 2 and false for page 1;
                // the list may be null here.
                callback.onVideoListLoaded(videoList, index > 1, tabIndex, isEmpty);
            }
        } else {
            try {
                jsonObject.put("isSuccess", isSuccess);
                jsonObject.put("resCode", resCode);
                jsonObject.put("requestType", requestCode);
                if(object == null) {
                    jsonObject.put("json", "null");
                }
                if(callback == null) {
                    jsonObject.put("mCallBack", "null");
                }
            }catch (Exception e) {
                // ignore
            }

            // 失败
            String detail =  jsonObject.toString();
            // The failure goes to the host as a feed status and to the event reporter as fail1.
            FeedConfig.sendFeedStatusNoActivity(
                    IAbilityFromHost.VIDEO_FEED_STATUS.GET_VIDEO_LIST_ERROR,
                    detail,
                    false,
                    false);
            EventReporter.reportSubEvent(
                    "1"
                    , "88002"
                    , "fail1"
                    , ParamsBuilder.create()
                            .putString("detail", detail)
                            .putInt("tab",tab)
                            .putInt("requestType", requestCode)
                            .getParams());
            if (callback != null) {
                // With a callback set, a failure arrives as a null list with isEmpty false.
                callback.onVideoListLoaded(null, index > 1, tabIndex, false);
            }
        }
        MethodBeat.o(4354);
    }

    /**
     * Stamps every item with the response's request id and with sortIndex, which handleResponse
     * fills with the tab. For 800007 the list must be non-empty, because the last item is read by
     * position; page is the requested page number.
     */
    public static void decorateItems(VideoListResponse response, int sortIndex, int requestCode, int page) {
        MethodBeat.i(4355);
        List<ShortVideoItemModel> videoList = response.getItems();

        if (requestCode == 800007) {
            // 合集请求：更新最后一条
            ShortVideoItemModel model = videoList.get(videoList.size() - 1);
            // For a collection, the last item records the page and is marked expanded when its
            // episode id equals the response total.
            model.setPlaybackProgress(page);
            model.setExpanded(model.getEpisodeId() == response.getTotal());
        }


        for (ShortVideoItemModel model : videoList) {
            model.setExtraInfo(response.getRequestId());
            model.sortIndex = sortIndex;
        }
        MethodBeat.o(4355);
    }

    /**
     * Drops the callback so late responses are ignored. Then cancels requests under all three
     * request codes that carry this instance's hash-code tag.
     */
    public void cancelAll() {
        MethodBeat.i(4356);
        if (callback != null) {
            callback = null;
        }

        EventReporter.reportSubEvent(
                "1"
                , "88002"
                , "cancel"
                , null);

        HttpUtils.cancelTagged(Integer.valueOf(800002), Integer.toString(hashCode()));
        HttpUtils.cancelTagged(Integer.valueOf(800007), Integer.toString(hashCode()));
        HttpUtils.cancelTagged(Integer.valueOf(800003), Integer.toString(hashCode()));
        MethodBeat.o(4356);
    }

    /**
     * Routes responses by request code. Both list codes go to handleResponse with the values
     * captured at enqueue time, like responses are only logged, and other codes are ignored. The
     * one-argument constructor, used for likes, leaves index 0 and tab -1.
     */
    private class VideoResponseCallback implements HttpUtils.RequestCallback2 {

        private int page;
        private int index;
        private int tab = -1;

        public VideoResponseCallback(int page) {
            this.page = page;
        }

        public VideoResponseCallback(int page, int index, int tab) {
            this.page = page;
            this.index = index;
            this.tab = tab;
        }

        @Override
        public void onResult(boolean isSuccess, int resCode , int requestCode, String responseBody, Object object) {
            MethodBeat.i(4349);
            if (requestCode == 800002) {
                handleResponse(isSuccess, resCode, object, page, requestCode, index, tab);
            }else if (requestCode == 800007) {
                handleResponse(isSuccess, resCode, object, page, requestCode, index, tab);
            }else if (requestCode == 800003) {
                if (isSuccess && resCode == 0) {
                    Logger.error("send like event successfully");
                } else {
                    Logger.error("send like event failed;isSuccess=" + isSuccess + "resCode=" + resCode);
                }
            }
            MethodBeat.o(4349);
        }



    }

    /**
     * Connect, read and write timeouts of 30000 ms each, i.e. 30 s, applied to list requests only.
     */
    public static class VideoRequestConfig extends Configure.CommonConfigure {
        @Override
        public int connectTimeout() {
            return 30000;
        }

        @Override
        public int readTimeout() {
            return 30000;
        }

        @Override
        public int writeTimeout() {
            return 30000;
        }
    }


}
