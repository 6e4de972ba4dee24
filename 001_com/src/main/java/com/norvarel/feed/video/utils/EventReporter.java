/*
 * Reports feed analytics events to DataTracker through sendReport. sendReport sets the event,
 * page, android platform, FeedConfig account token and a topic. It then tracks the event at once
 * in test environments and queues it otherwise. Parameter maps come from ParamsBuilder or from
 * callers, and several methods write into the map or builder they are given. reportPlaybackEvent
 * also keeps per-item state on the ShortVideoItemModel (exposed, clicked, downloadStarted,
 * installed, exposeTime, adLoaded). As a result, repeated calls for the same model send most
 * events only once, or only when playback moves forward.
 */
package com.norvarel.feed.video.utils;

import android.os.SystemClock;
import android.util.Log;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.HashMap;

public class EventReporter {

    public static void reportStatus(String day, String type, String status) {
        MethodBeat.i(4716);
        HashMap<String, String> params;
        // The day argument becomes the page.
        params = ParamsBuilder.create().putString("type", type).putString("status", status).getParams();
        // Event 3504 carries type and status as its only parameters.
        sendReport(day, "3504", params);
        MethodBeat.o(4716);
    }

    public static void reportTime(long refreshTimestamp) {
        MethodBeat.i(4717);
        HashMap<String, String> params;
        params = ParamsBuilder.create().putLong("time", refreshTimestamp).getParams();
        // Both this method and reportType use page 1. Event 3506 carries the timestamp as a
        // decimal string, and 3505 carries the type.
        sendReport("1", "3506", params);
        MethodBeat.o(4717);
    }

    public static void reportType(String type) {
        MethodBeat.i(4718);
        HashMap<String, String> params;
        params = ParamsBuilder.create().putString("type", type).getParams();
        sendReport("1", "3505", params);
        MethodBeat.o(4718);
    }

    /**
     * 上报打点
     *
     * @param eventCode 事件code
     * @param model     实体
     */
    public static void reportVideoEvent(String page, String eventCode, final ShortVideoItemModel model, ParamsBuilder builder) {
        MethodBeat.i(4719);
        // A null builder gets a fresh one, while a builder that is passed in is filled in place,
        // so the caller sees the added keys afterwards. With a null model only the builder's own
        // params are sent.
        if (builder == null) {
            builder = ParamsBuilder.create();
        }
        if (model != null) {
            builder.putLong("gid", model.getGroupId());
            builder.putLong("gid", model.getGroupId());
            // A nonzero collection id marks a collection item, which gets type 1 plus
            // collection_id. Otherwise the item gets type 2 and no collection_id.
            // reportVideoDetail and reportPlaybackEvent repeat the same rule.
            if (model.getCollectionId() != 0) {
                builder.putLong("collection_id", model.getCollectionId());
                builder.putInt("type", 1);
            } else {
                builder.putInt("type", 2);
            }
            builder.putInt("tab", model.sortIndex);
        }
        sendReport(page, eventCode, builder.getParams());
        MethodBeat.o(4719);
    }

    /**
     * 上报打点
     *
     * @param eventCode 事件code
     * @param model     实体
     */
    public static void reportVideoDetail(String page, String eventCode, final ShortVideoItemModel model, ParamsBuilder builder) {
        MethodBeat.i(4720);
        // Unlike reportVideoEvent, a null model here logs an error and sends nothing.
        if (model == null) {
            LogUtil.logWithLevel(Log.ERROR, "currentModel null", null);
            MethodBeat.o(4720);
            return;
        }
        if (builder == null) {
            builder = ParamsBuilder.create();
        }
        builder.putLong("videoDuration", model.getVideoDuration());
        builder.putLong("gid", model.getGroupId());
        if (model.getCollectionId() != 0) {
            builder.putLong("collection_id", model.getCollectionId());
            builder.putInt("type", 1);
        } else {
            builder.putInt("type", 2);
        }
        // request_id is added whenever the extra info is non-null, so an empty string is still
        // sent.
        if (model.getExtraInfo() != null) {
            builder.putString("request_id", model.getExtraInfo());
        }
        builder.putInt("tab", model.sortIndex);
        sendReport(page, eventCode, builder.getParams());
        MethodBeat.o(4720);
    }

    /**
     * 播放视频统计实现
     *
     * @param model       视频实体
     * @param position    当前进度
     */
    public static int reportPlaybackEvent(String eventCode, final ShortVideoItemModel model, final long position, final long duration, long exposureTime) {
        MethodBeat.i(4721);
        // The method returns 1 only from the 1305 branch with a positive exposure time. Every
        // other path returns 0, including a null model.
        if (model == null) {
            MethodBeat.o(4721);
            return 0;
        }
        // For item type 2, events go through only when the model is already marked reported or the
        // code is 1002. This lets 1002 be sent for a model not yet marked.
        if (model.getItemType() == 2 && (model.reported || "1002".equals(eventCode))) {//播放视频逻辑处理
            ParamsBuilder params = ParamsBuilder.create().putString("gid", Long.toString(model.getGroupId()));

            if (model.getCollectionId() != 0) {
                params.putLong("collection_id", model.getCollectionId());
                params.putInt("type", 1);
            } else {
                params.putInt("type", 2);
            }
            if (model.getExtraInfo() != null) {
                params.putString("request_id", model.getExtraInfo());
            }
            params.putInt("tab", model.sortIndex);

            // 1002 is sent once per model, because setting exposed after sending drops later 1002
            // calls. No branch of the chain below matches 1002.
            if ("1002".equals(eventCode) && !model.exposed) {
                sendReport("1", "1002", params.getParams());
                model.exposed = true;
            }

            if ("1101".equals(eventCode) && !model.clicked) {
                sendReport("1", "1101", params.getParams());
                model.clicked = true;
            } else if ("1102".equals(eventCode) && !model.downloadStarted && position >= 4) {
                sendReport("1", "1102", params.getParams());
                model.downloadStarted = true;
            } else if ("1103".equals(eventCode) && !model.installed && (position >= 12 || position / (float) duration >= 0.8f)) {
                sendReport("1", "1103", params.getParams());
                model.installed = true;
            } else if ("1201".equals(eventCode) && (position > model.exposeTime)) {
                params.putString("playTime", Long.toString(position));
                params.putString("timenow", Long.toString(System.currentTimeMillis()));
                sendReport("1", "1201", params.getParams());
                model.exposeTime = position;
            } else if ("1301".equals(eventCode)) {
                sendReport("1", "1301", params.getParams());
            } else if ("1302".equals(eventCode)) {
                sendReport("1", "1302", params.getParams());
            } else if ("1303".equals(eventCode)) {
                sendReport("1", "1303", params.getParams());
            }
        }

        // Item type 0 sends the slot id as adID and none of the shared params built above.
        if (model.getItemType() == 0) {
            // 1304 fires once per model, guarded by adLoaded.
            if ("1304".equals(eventCode) && !model.adLoaded) {
                sendReport("1", "1304", ParamsBuilder.create().putString("adID", Long.toString(model.getSlotId())).getParams());
                model.adLoaded = true;
            } else if ("1305".equals(eventCode) && exposureTime > 0) {
                // exposureTime must come from SystemClock.uptimeMillis, and the delay is sent as
                // token. For example, exposure at 5000 and now at 7500 gives a token of 2500. A
                // zero or negative delay sends nothing but still returns 1.
                long invokeDelay = SystemClock.uptimeMillis() - exposureTime;
                if (invokeDelay <= 0) {
                    MethodBeat.o(4721);
                    return 1;
                }
                sendReport("1", "1305", ParamsBuilder.create().putString("adID", Long.toString(model.getSlotId())).putString("token", Long.toString(invokeDelay)).getParams());
                MethodBeat.o(4721);
                return 1;
            }
        }

        MethodBeat.o(4721);
        return 0;
    }

    public static void reportWithLocation(String page, String eventCode, int location, HashMap<String, String> params) {
        MethodBeat.i(4722);
        // A null map is replaced by a new one. A map that is passed in is changed in place, and
        // any existing location key is overwritten.
        if (params == null) {
            params = ParamsBuilder.create().putInt("location", location).getParams();
        } else {
            params.put("location", Integer.toString(location));
        }
        sendReport(page, eventCode, params);
        MethodBeat.o(4722);
    }

    public static void reportEvent(String page, String eventCode, HashMap<String, String> params) {
        MethodBeat.i(4723);
        sendReport(page, eventCode, params);
        MethodBeat.o(4723);
    }

    public static void sendReport(String page, String event, HashMap<String, String> content) {
        MethodBeat.i(4724);
        DataTracker.DataTrackerRequest dataTracker = DataTracker.newEvent().
                event(event).
                page(page).
                platform("android").
                app(FeedConfig.getAccountToken()).
                extendInfo(content);

        // An empty tab title falls back to a fixed topic. A null title is not equal to "" and is
        // passed on as the topic.
        if ("".equals(FeedConfig.getTabTitle())) {
            dataTracker.topic("log_zt_nrzt_amazing_feed");
        } else {
            dataTracker.topic(FeedConfig.getTabTitle());
        }

        // Test environments send immediately. Other environments call track, which the log marks
        // as delayed.
        if (FeedConfig.isTestEnvironment()) {
            Logger.debug("ReportUtils", "page=" + page + "event=" + event + "content=" + (content == null ? "null" : content.toString()));
            dataTracker.trackImmediate();
        } else {
            Logger.debug("ReportUtils", "page=" + page + "delay event=" + event + "content=" + (content == null ? "null" : content.toString()));
            dataTracker.track();
        }
        MethodBeat.o(4724);
    }

    /**
     * 二级事件
     */
    public static void reportSubEvent(String page, String event, String sub, HashMap<String, String> content) {
        MethodBeat.i(4725);
        // addNetworkStatus may return the caller's own map, so subevent and isNetworkConnected are
        // written into it.
        HashMap<String, String> params = addNetworkStatus(content);
        params.put("subevent", sub);
        sendReport(page, event, params);
        MethodBeat.o(4725);
    }

    /**
     * Records the current connectivity as the string true or false, creating a map when it is
     * given null.
     */
    private static HashMap<String, String> addNetworkStatus(HashMap<String, String> contentMap) {
        MethodBeat.i(4726);
        if (contentMap == null) {
            contentMap = ParamsBuilder.create().putBoolean("isNetworkConnected", NetworkUtil.isNetworkConnected(FeedConfig.getApplication())).getParams();
        } else {
            contentMap.put("isNetworkConnected", Boolean.toString(NetworkUtil.isNetworkConnected(FeedConfig.getApplication())));
        }
        MethodBeat.o(4726);
        return contentMap;
    }
}
