/*
 * Builds analytics events for DataTracker, with short report methods that fill fixed slots of two
 * long builders. Most report methods end in trackEvent, which finishes with track(), or in
 * trackEventImmediate, which finishes with trackImmediate(); in debug builds trackEvent hands
 * every event to trackEventImmediate. A parallel pair, trackInnoEvent and trackInnoEventImmediate,
 * builds the inno event kind and adds no guest flag. The platform falls back to "android" wherever
 * an empty or null value is passed.
 */
package com.fenlano.bumblebee.common.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.platform.datatracker.DataTracker;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.HashMap;

/**
 * Description: 打点工具类
 */

public class EventTracker {

    /**
     * Takes no action argument but still records a click, because it goes through reportClickEvent
     * with action "click" and no extra info.
     */
    public static void reportEvent(String eventPageId, String eventId) {
        MethodBeat.i(3215);
        reportClickEvent(eventPageId, eventId, null);
        MethodBeat.o(3215);
    }

    /**
     * The only click report that uses the immediate path, even in release builds.
     */
    public static void reportClick(String eventPageId, String eventId, HashMap<String, String> extendedInfo) {
        MethodBeat.i(3216);
        trackEventImmediate(eventPageId, null, null, eventId, null, "click", null, null, null, null, null, extendedInfo);
        MethodBeat.o(3216);
    }

    public static void reportClickEvent(String eventPageId, String eventId, HashMap<String, String> extendedInfo) {
        MethodBeat.i(3217);
        trackEvent(eventPageId, null, null, eventId, null, "click", null, null, null, null, null, extendedInfo);
        MethodBeat.o(3217);
    }

    /**
     * reportShow, reportShowWithExtras and reportShowWithReferer all end in one "show" action; the
     * referer stays null unless reportShowWithReferer is called directly.
     */
    public static void reportShow(String eventPageId, String eventId) {
        MethodBeat.i(3218);
        reportShowWithExtras(eventPageId, eventId, null);
        MethodBeat.o(3218);
    }

    public static void reportShowWithExtras(String eventPageId, String eventId, HashMap<String, String> extendedInfo) {
        MethodBeat.i(3219);
        reportShowWithReferer(eventPageId, eventId, null, extendedInfo);
        MethodBeat.o(3219);
    }

    public static void reportShowWithReferer(String eventPageId, String eventId, String referer, HashMap<String, String> extendedInfo) {
        MethodBeat.i(3220);
        trackEvent(eventPageId, null, null, eventId, null, "show", null, null, referer, null, null, extendedInfo);
        MethodBeat.o(3220);
    }

    public static void reportSimpleEvent(String eventPageId, String eventId) {
        MethodBeat.i(3221);
        // Passes null extras, so no guest key is attached to this event and no action is set.
        trackEvent(eventPageId, null, null, eventId, null, null, null, null, null, null, null, null);
        MethodBeat.o(3221);
    }

    public static void reportEventWithExtras(String eventPageId, String eventId, HashMap<String, String> extendedInfo) {
        MethodBeat.i(3222);
        trackEvent(eventPageId, null, null, eventId, null, null, null, null, null, null, null, extendedInfo);
        MethodBeat.o(3222);
    }

    /**
     * startTime must come from SystemClock.elapsedRealtime(), and the span is rounded to whole
     * seconds; for example, start 1000 and end 3600 give 2.6, which rounds to 3 and is sent as
     * use_time "3". Spans under 500 ms round to 0 and send nothing, and exceptions are printed and
     * dropped.
     */
    public static void reportDurationImmediate(String eventPageId, String eventId, long startTime) {
        MethodBeat.i(3223);
        try {
            long endTime = SystemClock.elapsedRealtime();
            int elapsedTime = Math.round((endTime - startTime) * 1.0f / 1000);
            if (elapsedTime > 0) {
                trackEventImmediate(eventPageId, null, null, eventId, null, null, null, null, null, null, null,
                        StringJsonBuilder.create().put("use_time", "" + elapsedTime).getParams());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MethodBeat.o(3223);
    }

    /**
     * Same rounding and zero rule as reportDurationImmediate, but the event goes through
     * trackEvent.
     */
    public static void reportDuration(String eventPageId, String eventId, long startTime) {
        MethodBeat.i(3224);
        try {
            long endTime = SystemClock.elapsedRealtime();
            int elapsedTime = Math.round((endTime - startTime) * 1.0f / 1000);
            if (elapsedTime > 0) {
                trackEvent(eventPageId, null, null, eventId, null, null, null, null, null, null, null,
                        StringJsonBuilder.create().put("use_time", "" + elapsedTime).getParams());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MethodBeat.o(3224);
    }

    public static void reportPageView(String pageId) {
        MethodBeat.i(3225);
        reportPageViewWithModule(pageId, null);
        MethodBeat.o(3225);
    }

    public static void reportPageViewImmediate(String pageId) {
        MethodBeat.i(3226);
        reportPageViewImmediateWithModule(pageId, null);
        MethodBeat.o(3226);
    }

    /**
     * Page views use the fixed event "view_page" with action "show", and the second argument fills
     * the sub-page slot, not the event id.
     */
    public static void reportPageViewWithModule(String pageId, String eventId) {
        MethodBeat.i(3227);
        trackEvent(pageId, eventId, null, "view_page", null, "show", null, null, null, null, null, null);
        MethodBeat.o(3227);
    }

    public static void reportPageViewImmediateWithModule(String pageId, String eventId) {
        MethodBeat.i(3228);
        trackEventImmediate(pageId, eventId, null, "view_page", null, "show", null, null, null, null, null, null);
        MethodBeat.o(3228);
    }

    public static void trackEvent(String eventPageId,
                                  String subPageId,
                                  String moduleId,
                                  String eventId,
                                  String elementId,
                                  String actionId,
                                  String eventValue,
                                  String groupId,
                                  String referer,
                                  String refererSub,
                                  String platform,
                                  HashMap<String, String> extendedInfo) {
        MethodBeat.i(3229);
        String platformStr = TextUtils.isEmpty(platform) ? "android" : platform;
        // The guest flag is added before the debug branch, so in debug builds trackEventImmediate
        // puts the same key again, overwriting it with the same value.
        appendGuestFlag(extendedInfo);
        // Debug builds always send through trackEventImmediate, so debug and release differ in
        // whether trackImmediate() or track() is called.
        if (BaseApplication.isDebug()) {
            trackEventImmediate(eventPageId, subPageId, moduleId, eventId, elementId, actionId, eventValue,
                    groupId, referer, refererSub, platformStr, extendedInfo);
        } else {
            DataTracker.newEvent()
                    .page(eventPageId, subPageId)
                    .module(moduleId)
                    .element(elementId)
                    .action(actionId)
                    .topic(eventValue)
                    .event(eventId)
                    .app(groupId)
                    .referer(referer, refererSub)
                    .platform(platformStr)
                    .extendInfo(extendedInfo)
                    .track();
        }
        MethodBeat.o(3229);
    }

    /**
     * The arguments shift one slot against trackInnoEvent's parameters. The leading null fills
     * trackInnoEvent's moduleId, the moduleId argument lands in its eventId (sent as the event),
     * and the eventId argument lands in its eventValue (sent as the topic).
     */
    public static void reportEventByModule(String eventPageId, String moduleId, String eventId, HashMap<String, String> extendedInfo) {
        MethodBeat.i(3230);
        trackInnoEvent(eventPageId, null, moduleId, null, null, eventId, null, null, null, null, extendedInfo);
        MethodBeat.o(3230);
    }

    /**
     * elementId and refererSub are accepted but not passed to the builder, and no guest flag is
     * added on this path.
     */
    public static void trackInnoEvent(String eventPageId, String moduleId, String eventId, String elementId, String actionId, String eventValue, String groupId, String referer, String refererSub, String platform, HashMap<String, String> extendedInfo) {
        MethodBeat.i(3231);
        String platformStr = TextUtils.isEmpty(platform) ? "android" : platform;
        if (BaseApplication.isDebug()) {
            trackInnoEventImmediate(eventPageId, moduleId, eventId, elementId, actionId, eventValue,
                    groupId, referer, refererSub, platformStr, extendedInfo);
        } else {
            DataTracker.newInnoEvent()
                    .page(eventPageId)
                    .module(moduleId)
                    .action(actionId)
                    .topic(eventValue)
                    .event(eventId)
                    .app(groupId)
                    .referer(referer)
                    .platform(platformStr)
                    .extendInfo(extendedInfo)
                    .track();
        }
        MethodBeat.o(3231);
    }


    /**
     * Uses the same field mapping as trackInnoEvent, which calls it in debug builds; it can also
     * be called directly.
     */
    public static void trackInnoEventImmediate(String eventPageId, String moduleId, String eventId, String elementId, String actionId, String eventValue, String groupId, String referer, String refererSub, String platform, HashMap<String, String> extendedInfo) {
        MethodBeat.i(3232);
        String platformStr = TextUtils.isEmpty(platform) ? "android" : platform;
        DataTracker.newInnoEvent()
                .page(eventPageId)
                .module(moduleId)
                .action(actionId)
                .topic(eventValue)
                .event(eventId)
                .app(groupId)
                .referer(referer)
                .platform(platformStr)
                .extendInfo(extendedInfo)
                .trackImmediate();
        MethodBeat.o(3232);
    }

    /**
     * The "guest" value is "1" when isGuest() is true and "0" otherwise. The map given is
     * changed in place. A null argument only creates a local map, so the caller's value stays
     * null.
     */
    private static void appendGuestFlag(HashMap<String, String> extendedInfo) {
        MethodBeat.i(3233);
        if (extendedInfo == null) {
            extendedInfo = new HashMap<>();
        }
        extendedInfo.put("guest", AccountHelper.isGuest() ? "1" : "0");
        MethodBeat.o(3233);
    }

    /**
     * Called by reportClick, the immediate page-view and duration reports, and trackEvent in debug
     * builds, and always finishes with trackImmediate().
     */
    public static void trackEventImmediate(String eventPageId, String subPageId, String moduleId, String eventId, String elementId, String actionId, String eventValue, String groupId, String referer, String refererSub, String platform, HashMap<String, String> extendedInfo) {
        MethodBeat.i(3234);
        String platformStr = TextUtils.isEmpty(platform) ? "android" : platform;
        appendGuestFlag(extendedInfo);
        DataTracker.newEvent()
                .page(eventPageId, subPageId)
                .module(moduleId)
                .element(elementId)
                .action(actionId)
                .topic(eventValue)
                .event(eventId)
                .app(groupId)
                .referer(referer, refererSub)
                .platform(platformStr)
                .extendInfo(extendedInfo)
                .trackImmediate();
        MethodBeat.o(3234);
    }

}
