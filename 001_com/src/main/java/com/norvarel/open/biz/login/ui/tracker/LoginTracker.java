/*
 * Static helpers that write each event to the debug log and send it through DataTracker, tagged
 * with the page, the event, an action and the platform "android". trackClick and trackShow fix the
 * action to "click" and "show".
 */
package com.norvarel.open.biz.login.ui.tracker;

import android.util.Log;

import com.norvarel.platform.datatracker.DataTracker;

public class LoginTracker {

    public static void trackClick(String pagePath, String eventId) {
        Log.d("Tracker", "insert page: " + pagePath + ", event: " + eventId + ", action: click");
        DataTracker.newEvent().page(pagePath).event(eventId).action("click").platform("android").track();
    }

    public static void trackShow(String pagePath, String eventId) {
        Log.d("Tracker", "insert page: " + pagePath + ", event: " + eventId + ", action: show");
        DataTracker.newEvent().page(pagePath).event(eventId).action("show").platform("android").track();
    }

    /**
     * The caller's action string is logged and sent as is.
     */
    public static void trackAction(String pagePath, String eventId, String action) {
        Log.d("Tracker", "insert page: " + pagePath + ", event: " + eventId + ", action: " + action);
        DataTracker.newEvent().page(pagePath).event(eventId).action(action).platform("android").track();
    }
}
