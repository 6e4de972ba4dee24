/*
 * Static helpers that send page, event and action records through DataTracker. trackEvent and
 * trackIfEnabled send only while RiskAverseManager reports the dialog as enabled. trackLimitIds
 * and trackWithExtras send without that check and attach an extra map.
 */
package com.norvarel.open.averse.track;

import com.norvarel.open.averse.RiskAverseManager;
import com.norvarel.platform.datatracker.DataTracker;

import java.util.HashMap;

public class EventTracker {

    public static void trackEvent(String pageId, String eventId) {
        trackIfEnabled(pageId, eventId, StatsType.ACTION_DEFAULT);
    }

    public static void trackLimitIds(String pageId, String[] limitedIds) {
        // The limited id array is put into the map as a single value under the key limit_id.
        HashMap extendInfo = new HashMap(16);
        extendInfo.put("limit_id", limitedIds);
        trackWithExtras(pageId, StatsType.EVENT_LIMIT, StatsType.ACTION_LIMIT, extendInfo);
    }

    public static void trackIfEnabled(String pageId, String eventId, String action) {
        if (RiskAverseManager.getInstance().isDialogEnabled()) {
            DataTracker.newEvent().page(pageId).event(eventId).action(action).track();
        }
    }

    public static void trackWithExtras(String pageId, String eventId, String action, HashMap extendInfo) {
        DataTracker.newEvent().page(pageId).event(eventId).action(action).extendInfo(extendInfo).track();
    }

}
