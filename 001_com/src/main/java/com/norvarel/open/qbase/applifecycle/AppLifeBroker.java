/*
 * Watches activity starts and stops to decide when the app comes to the foreground (cold the first
 * time, warm after background) or goes to the background, and tells registered listeners and the
 * analytics trackers. Resume and pause callbacks time each page in a static map keyed by activity
 * class name, and reported durations must fall between 500 ms and 24 hours. The session time runs
 * from the foreground start to the moment the last visible activity stops. At that point the map
 * is cleared and the once-per-session flags are reset. sendEvent routes every event to the default
 * tracker, the Inno tracker, both or neither.
 */
package com.norvarel.open.qbase.applifecycle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norvarel.open.biz.login.ui.base.LoginBaseActivity;
import com.norvarel.open.qbase.feature.FeatureManager;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.TrackerConfig;
import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.AbstractWebViewActivity;
import com.norvarel.qu.open.QX5WebViewActivity;
import com.norvarel.cydarex.layout.AppLifeListener;
import com.norvarel.cydarex.layout.BaseLifeCallbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppLifeBroker extends BaseLifeCallbacks {
    private static final String TAG = AppLifeBroker.class.getSimpleName();
    /**
     * Stamped on cold and warm start and reset to 0 on background, so a stale session fails the
     * startMillis <= 0 check in trackAppUseTime.
     */
    private static long sessionStartTime = 0;
    private static String currentPageId = "";
    private static String lastPausedPageId = "";
    /**
     * Static and shared by all pages, capped at 100 pending entries, and emptied whenever the app
     * goes to the background.
     */
    private static Map<String, Long> pageStartTimes = new HashMap<>();
    private static AppLifeBroker instance;
    /**
     * Stays null until the first activity starts, which is how a cold start is told apart from a
     * warm one.
     */
    private State state;
    /**
     * Started-but-not-stopped activities; the app is in the foreground while this is above zero.
     */
    private int activityCount;
    /**
     * Decides which trackers sendEvent may use: ALL enables both, V2 only the default tracker, V3
     * only the Inno tracker.
     */
    private ActivateTracker activateTracker = ActivateTracker.ALL;

    private List<AppLifeListener> listeners = Collections.synchronizedList(new ArrayList<AppLifeListener>());

    /**
     * These two flags let each activation event fire at most once per foreground session;
     * onActivityStopped clears them on background.
     */
    private boolean accountTracked = false;
    private boolean qruntimeTracked = false;

    /**
     * Synchronized so that concurrent first calls share one lazily created instance.
     */
    public synchronized static AppLifeBroker getInstance() {
        if (instance == null) {
            instance = new AppLifeBroker();
        }

        return instance;
    }

    /**
     * Duplicates are allowed, so a listener registered twice is called twice on each transition.
     */
    public void registerListener(AppLifeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        activityCount++;
        // Listeners hear about the cold start before the session timestamp is set.
        if (this.state == null) {
            this.state = State.FOREGROUND;
            dispatchColdStart();
            sessionStartTime = System.currentTimeMillis();
            trackEvent(activity, "AppLife", "activate_forground_cold_start", "android");

            // A failure here is only printed, so lifecycle tracking carries on.
            try {
                FeatureManager.getInstance().init(activity.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (this.state == State.BACKGROUND) {

            // Warm start: coming back from background, for example when the count goes from 0 to
            // 1.
            if (activityCount > 0) {
                this.state = State.FOREGROUND;
                dispatchForeground();
                sessionStartTime = System.currentTimeMillis();
                trackEvent(activity, "AppLife", "activate_forground_warm_start", "android");
            }

        }

        // Called on every start, but the flags keep each of these events to one per session.
        trackAccountActivate(activity);

        trackQRuntimeActivate(activity);

    }

    private void trackAccountActivate(Activity activity) {
        if (!accountTracked && activity instanceof LoginBaseActivity) {
            trackEvent(activity, "AppLife", "activate_app_account", "android");
            accountTracked = true;
        }
    }

    private void trackQRuntimeActivate(Activity activity) {
        // Either web view activity type counts as the same activation.
        boolean b = activity instanceof AbstractWebViewActivity || activity instanceof QX5WebViewActivity;
        if (!qruntimeTracked && b) {
            trackEvent(activity, "AppLife", "activate_app_qruntime", "android");
            qruntimeTracked = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // The page id is the class name, so two live instances of one activity share a key, and
        // the later resume overwrites the earlier start time.
        recordPageStart(activity, getPageId(activity));
    }

    private void recordPageStart(Context context, String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        // With 100 starts pending, new pages are ignored entirely and currentPageId is not
        // updated.
        final int threshold = 100;
        if (pageStartTimes.size() >= threshold) {
            Logger.debug(TAG, "The number of page events exceeds the maximum value, current stack size = " + pageStartTimes.size() + " max activity stack size = " + threshold);
            return;
        }

        currentPageId = pageId;

        // The duplicate is only logged, and the put below replaces the older start time.
        if (pageStartTimes.containsKey(pageId)) {
            Logger.debug(TAG, "Duplicate PageID : " + pageId + ", onResume() repeated?");
        }

        pageStartTimes.put(pageId, System.currentTimeMillis());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        trackPageEnd(activity, getPageId(activity));
    }

    private void trackPageEnd(Context context, String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        // Removing the entry means each start time is used once, and a pause with no matching
        // resume reports nothing.
        Long startTime = pageStartTimes.remove(pageId);
        if (startTime == null) {
            Logger.debug(TAG, "Starttime for PageID:" + pageId + " not found, lost onResume()?");
            return;
        }

        // A mismatch is only logged, and the duration is still reported.
        if (!TextUtils.equals(pageId, currentPageId)) {
            Logger.debug(TAG, "Invalid invocation since previous onResume on diff page.");
        }

        trackPageUseTime(context, pageId, startTime, System.currentTimeMillis());
        lastPausedPageId = pageId;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        // Example: A starts (1), B starts (2), A stops (1), so the app stays in the foreground; B
        // stops (0), so it goes to the background.
        activityCount--;
        if (state == State.FOREGROUND && activityCount <= 0) {
            state = State.BACKGROUND;

            accountTracked = false;
            qruntimeTracked = false;

            dispatchBackground();
            trackAppUseTime(activity, sessionStartTime, System.currentTimeMillis());
            sessionStartTime = 0;

            // Drops any start that never got a pause, so it cannot be reported in the next
            // session.
            if (pageStartTimes != null && pageStartTimes.size() > 0) {
                pageStartTimes.clear();
            }

            trackEvent(activity, "AppLife", "activate_app_to_background", "android");

        }
    }

    private void trackPageUseTime(Context context, String pageName, long startMillis, long endMillis) {
        // Rejects unset starts and zero or negative spans; e.g. resume at 10,000 and pause at
        // 10,300 gives 300 ms, which the 500 ms check below drops.
        if (startMillis <= 0 || startMillis >= endMillis) {
            Logger.debug(TAG, "track page use time and page millis time invalid, [" + startMillis + "," + endMillis + "]");
            return;
        }

        long pageUseTime = endMillis - startMillis;
        // 24*60*60*1000 = 86,400,000 ms, which still fits in int arithmetic.
        if (pageUseTime > 24 * 60 * 60 * 1000) {
            Logger.debug(TAG, "track page use time and page use time too long, pageUseTime = " + pageUseTime);
            return;
        }

        if (pageUseTime < 500) {
            Logger.debug(TAG, "track page use time and page use time too short, pageUseTime = " + pageUseTime);
            return;
        }

        HashMap map = new HashMap();
        map.put("use_time", pageUseTime);
        map.put("page_name", pageName);
        sendEvent(context, "AppLife", "activate_page_time", "android", map);
    }

    private void trackAppUseTime(Context context, long startMillis, long endMillis) {
        // Same bounds as page time: longer than 500 ms up to one day, measured from the session
        // start.
        if (startMillis <= 0 || startMillis >= endMillis) {
            Logger.debug(TAG, "track app use time and app millis time invalid, [" + startMillis + "," + endMillis + "]");
            return;
        }

        long appUseTime = endMillis - startMillis;
        if (appUseTime > 24 * 60 * 60 * 1000) {
            Logger.debug(TAG, "track app use time and app use time too long, appUseTime = " + appUseTime);
            return;
        }

        if (appUseTime < 500) {
            Logger.debug(TAG, "track app use time and app use time too short, appUseTime = " + appUseTime);
            return;
        }

        HashMap map = new HashMap();
        map.put("use_time", appUseTime);
        sendEvent(context, "AppLife", "activate_app_time", "android", map);
    }

    private void trackEvent(Context context, String page, String event, String platform) {
        sendEvent(context, page, event, platform, null);
    }

    /**
     * The extra map is attached only when it is non-empty, so plain events carry no extend info.
     */
    private void sendEvent(Context context, String page, String event, String platform, HashMap map) {
        if (isDefaultTrackerEnabled()) {
            DataTracker.DataTrackerRequest request = DataTracker.newEvent();
            request.page(page)
                    .event(event)
                    .platform(platform);
            if (map != null && !map.isEmpty()) {
                request.extendInfo(map);
            }
            request.track();
        }
        if (isInnoTrackerEnabled()) {
            DataTracker.InnoDataTrackerRequest request = DataTracker.newInnoEvent();
            request.page(page)
                    .event(event)
                    .platform(platform);
            if (map != null && !map.isEmpty()) {
                request.extendInfo(map);
            }
            request.track();
        }
    }

    /**
     * Needs a non-empty Inno topic and server address plus V3 mode, and any exception while
     * reading the config counts as disabled.
     */
    private boolean isInnoTrackerEnabled() {
        try {
            boolean providerInitialized = !TextUtils.isEmpty(TrackerConfig.get().getProvider().getInnoTopic())
                    && !TextUtils.isEmpty(TrackerConfig.get().getProvider().getInnoServerAddress());
            return providerInitialized && isV3TrackerEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isV3TrackerEnabled() {
        return activateTracker == ActivateTracker.ALL || activateTracker == ActivateTracker.V3;
    }

    /**
     * Needs a non-empty default topic and server address plus V2 mode, and any exception counts as
     * disabled.
     */
    private boolean isDefaultTrackerEnabled() {
        try {
            boolean providerInitialized = !TextUtils.isEmpty(TrackerConfig.get().getProvider().getDefaultTopic())
                    && !TextUtils.isEmpty(TrackerConfig.get().getProvider().getServerAddress());
            return providerInitialized && isV2TrackerEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isV2TrackerEnabled() {
        return activateTracker == ActivateTracker.ALL || activateTracker == ActivateTracker.V2;
    }

    /**
     * A null activity gives null, which the isEmpty checks in the page methods treat as "skip".
     */
    public String getPageId(Activity activity) {
        return (activity == null ? null : activity.getClass().getName());
    }

    private void dispatchColdStart() {
        // An exception from one listener stops the remaining listeners and propagates into the
        // lifecycle callback.
        Iterator<AppLifeListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onColdStart();
        }
    }

    private void dispatchForeground() {
        Iterator<AppLifeListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onForeground();
        }
    }

    private void dispatchBackground() {
        Iterator<AppLifeListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onBackground();
        }
    }

    private enum State {
        FOREGROUND, BACKGROUND
    }

}
