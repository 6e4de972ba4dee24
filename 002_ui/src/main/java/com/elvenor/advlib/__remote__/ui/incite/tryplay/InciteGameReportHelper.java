/*
 * Builds and sends asynchronous event reports for playable ads. Each report starts from fields
 * taken from the ad, then adds the operation type and play time and merges any extras. The
 * finished map goes to NetUtils.AsyncRcvReport. The shorter overloads pass a play time of 0 and no
 * extras.
 */
package com.elvenor.advlib.__remote__.ui.incite.tryplay;

import android.content.Context;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.utils.network.NetUtils;

import java.util.HashMap;
import java.util.Map;

public class InciteGameReportHelper {
    //上报媒体类型
    public static final String TYPE = "incite_game";
    //跳转/下载失败
    public static final String URL_EXCEPTION_DOWNLOAD = "URL_EXCEPTION_DOWNLOAD";
    //转化按钮展现
    public static final String CONVERSION_BTN_SHOW = "CONVERSION_BTN_SHOW";
    //结束版按钮点击
    public static final String CONVERSION_CLICK_END_BTN = "CONVERSION_CLICK_END_BTN";
    //结束版描述点击
    public static final String CONVERSION_CLICK_END_DES = "CONVERSION_CLICK_END_DES";

    public static void reportEvent(Context context, AdsObject adsObject, String opType) {
        reportEvent(context, adsObject, opType, null);
    }

    public static void reportEvent(Context context, AdsObject adsObject, String opType, Map<String, String> extraMap) {
        reportEventWithTime(context, adsObject, opType, 0, extraMap);
    }

    /**
     * Extras are merged last, so they replace same-named keys such as "op1" or "opt_playTime".
     */
    public static void reportEventWithTime(Context context, AdsObject adsObject, String opType, int opPlayTime, Map<String, String> extradMap) {
        Map<String, String> opMaps = getMapFactory(adsObject);
        opMaps.put("op1", opType);
        opMaps.put("opt_playTime", opPlayTime + "");
        if (extradMap != null) {
            opMaps.putAll(extradMap);
        }
        NetUtils.AsyncRcvReport(context, adsObject, opMaps);
    }

    /**
     * A null ad gives an empty map, so only the operation fields and extras are sent. Ids are
     * joined with "", so a null value becomes the text "null".
     */
    public static HashMap<String, String> getMapFactory(AdsObject ads) {
        HashMap<String, String> map;
        if (ads == null) {
            map = new HashMap<>();
        } else {
            map = new HashMap<>();
            map.put("t", TYPE);
            map.put("opt_appname", ads.native_material.app_name);
            map.put("opt_play_type", ads.getPlayType());
            map.put("opt_packagename", ads.native_material.app_package);
            map.put("opt_adslotid", ads.getStash("adslotid") + "");
            map.put("opt_ideaid", ads.native_material.idea_id + "");
            map.put("opt_memberid", ads.getStash("memberid", ""));
        }
        return map;
    }
}
