/*
 * Sends collection events to DataTracker under one fixed app and topic. Each method builds a
 * command event, turns action and metric into strings, and differs only in the map it attaches:
 * channel, selectedId, a status flag, usage time, or an extra field holding a small JSON object
 * with a type or source value. Every event is sent at once with track.
 */
package com.norvarel.platform.album.tracker;

import android.text.TextUtils;

import com.norvarel.platform.datatracker.DataTracker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点协议采集公共部分说明
 * topic :事件埋点主题，用于标识一个事件或者一组事件
 * app	    :   业务方
 * action	:   具体的动作
 */
public class CollectEventTracker {

    /**
     * Carries only cmd, action and metric, with no map.
     */
    public static void trackCollect(int cmd,int action,int metric) {
        DataTracker.newCmdEvent().app(TRACK_APP).topic(TRACK_COLLECT_TOPIC)
                .cmd(cmd).action(String.valueOf(action)).metric(String.valueOf(metric)).track();
    }

    public static void trackCollectWithChannel(int cmd,int action,int metric,int channel) {
        HashMap<String, String> map = new HashMap<>();
        // channel is sent as the decimal string of the int.
        map.put("channel", String.valueOf(channel));
        DataTracker.newCmdEvent().app(TRACK_APP).topic(TRACK_COLLECT_TOPIC)
                .cmd(cmd).action(String.valueOf(action)).metric(String.valueOf(metric))
                .map(map).track();
    }

    /**
     * @param selectedId 其他id
     */
    public static void trackCollectWithSelection(int cmd,int action,int metric,int channel,String selectedId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("channel", String.valueOf(channel));
        // selectedId is left out of the map when it is null or empty.
        if (!TextUtils.isEmpty(selectedId)) {
            map.put("selectedId", selectedId);
        }
        DataTracker.newCmdEvent().app(TRACK_APP).topic(TRACK_COLLECT_TOPIC)
                .cmd(cmd).action(String.valueOf(action)).metric(String.valueOf(metric))
                .map(map).track();
    }

    public static void trackCollectWithChannelName(int cmd,int action,int metric,String template) {
        HashMap<String, String> map = new HashMap<>();
        // The template string is used as the channel value unchanged, even when null.
        map.put("channel", template);
        DataTracker.newCmdEvent().app(TRACK_APP).topic(TRACK_COLLECT_TOPIC)
                .cmd(cmd).action(String.valueOf(action)).metric(String.valueOf(metric))
                .map(map).track();
    }

    /**
     * @param selectedId 其它ID
     * @param success    结果
     * @param failMsg 写入extra的type
     */
    public static void trackCollectFull(int cmd,int action,int metric,int channel,String selectedId,boolean success,String failMsg) {
        // A raw map lets status go in as the Integer 1 or 0 rather than a string.
        HashMap map = new HashMap<>();
        map.put("channel", String.valueOf(channel));
        if(!TextUtils.isEmpty(selectedId)) {
            map.put("selectedId", selectedId);
        }
        map.put("status",success?1:0);
        String extra = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // putOpt skips a null value, so a null failMsg still produces {} and extra is attached
            // as that empty object.
            jsonObject.putOpt("type",failMsg);
            extra = jsonObject.toString();
        } catch (JSONException e) {
        }
        // extra stays null only if building the JSON threw, in which case the key is omitted.
        if(!TextUtils.isEmpty(extra)) {
            map.put("extra", extra);
        }
        DataTracker.newCmdEvent().app(TRACK_APP).topic(TRACK_COLLECT_TOPIC)
                .cmd(cmd).action(String.valueOf(action)).metric(String.valueOf(metric))
                .map(map).track();
    }

    /**
     * @param failMsg 写入extra的type
     */
    public static void trackCollectWithType(int cmd,int action,int metric,int topicId,String failMsg) {
        HashMap<String, String> map = new HashMap<>();
        // The topic id is reported in the channel field.
        map.put("channel", String.valueOf(topicId));
        String extra = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("type",failMsg);
            extra = jsonObject.toString();
        } catch (JSONException e) {
        }
        if(!TextUtils.isEmpty(extra)) {
            map.put("extra", extra);
        }
        DataTracker.newCmdEvent().app(TRACK_APP).topic(TRACK_COLLECT_TOPIC)
                .cmd(cmd).action(String.valueOf(action)).metric(String.valueOf(metric))
                .map(map).track();
    }

    /**
     * @param useTime    耗时
     * @param source 来源
     */
    public static void trackCollectWithUseTime(int cmd,int action,int metric,long useTime,int source) {
        HashMap map = new HashMap<>();
        // useTime is stored as a Long, again through a raw map.
        map.put("useTime", useTime);
        String extra = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // An int source becomes a JSON number, such as {"source":3}.
            jsonObject.putOpt("source",source);
            extra = jsonObject.toString();
        } catch (JSONException e) {
        }
        if(!TextUtils.isEmpty(extra)) {
            map.put("extra", extra);
        }
        DataTracker.newCmdEvent().app(TRACK_APP).topic(TRACK_COLLECT_TOPIC)
                .cmd(cmd).action(String.valueOf(action)).metric(String.valueOf(metric))
                .map(map).track();
    }

    /**
     * @param useTime    耗时
     * @param source 来源
     */
    public static void trackCollectWithUseTimeSource(int cmd,int action,int metric,long useTime,String source) {
        HashMap map = new HashMap<>();
        map.put("useTime", useTime);
        String extra = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // A string source becomes a JSON string; a null source gives {}.
            jsonObject.putOpt("source",source);
            extra = jsonObject.toString();
        } catch (JSONException e) {
        }
        if(!TextUtils.isEmpty(extra)) {
            map.put("extra", extra);
        }
        DataTracker.newCmdEvent().app(TRACK_APP).topic(TRACK_COLLECT_TOPIC)
                .cmd(cmd).action(String.valueOf(action)).metric(String.valueOf(metric))
                .map(map).track();
    }

    /**
     * Compile-time constants, so their position after the methods does not matter.
     */
    private static final String TRACK_COLLECT_TOPIC = "cydarex_client_collect_v2"; // 上报主题
    private static final String TRACK_APP = "qtt"; // 业务方
}
