/*
 * Process-wide manager around the ad library's ICliFactory. getInstance lazily builds it from the
 * application. loadAd and loadAds each get a new AdRequest bound to the caller's listener; loadAd
 * also fills request extras from AdParamStore, DtuUtils and ExtInfo. Both start the request and
 * return a CpcAdResult holding it. ActivityWatcher releases the manager, terminating the factory
 * and clearing the singleton, when an activity of exactly activityClass is destroyed, so the next
 * getInstance builds a new factory.
 */
package com.norvarel.cydarex.ad.cpc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elvenor.advlib.core.AdRequest;
import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.core.ICliFactory;
import com.elvenor.advlib.core.ICliUtils;
import com.norvarel.framework.core.log.EventLogger;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.DtuUtils;
import com.norvarel.cydarex.ad.AdParamStore;

import java.lang.ref.SoftReference;
import java.util.List;

public class CpcAdManager {

    private static CpcAdManager instance;
    private ICliFactory factory;
    /**
     * Activity type whose destruction releases the manager; it is compared by exact class, so
     * subclasses do not match.
     */
    private Class activityClass;
    private SoftReference<ActivityWatcher> callbackRef;

    /**
     * Only onActivityDestroyed acts; every other lifecycle callback is empty.
     */
    private static class ActivityWatcher implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            try {
                CpcAdManager manager = CpcAdManager.getInstance();
                // When activityClass is null, equals is false and nothing is released.
                if (activity.getClass().equals(manager.activityClass)) {
                    manager.release();
                    // The watcher unregisters itself after the release, so it runs the release
                    // once.
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Lazily creates the manager from App.get(), taking the class lock only while instance is null
     * and checking again inside the lock.
     */
    public static CpcAdManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (CpcAdManager.class) {
                if (instance == null) {
                    instance = new CpcAdManager(App.get());
                }
            }
            return instance;
        }
    }

    private CpcAdManager(Application application) {
        // Removes a watcher held by the soft reference, if it is still there, before the factory
        // is created.
        if (callbackRef != null) {
            ActivityWatcher watcher = callbackRef.get();
            if (watcher != null) {
                application.unregisterActivityLifecycleCallbacks(watcher);
            }
        }

        factory = new ICliFactory(application);
        factory.setImageAutoDownload(true);
    }

    /**
     * 加载广告
     *
     * @param adsid    ADSID
     * @param extras   extras
     * @param listener 结果回调
     * @return 结果
     */
    public CpcAdResult loadAd(String adsid, Bundle extras, ICliUtils.AdContentListener listener) {
        CpcAdResult result = null;
        // Returns null instead of a result when the factory or the request cannot be created, so
        // callers must check for null.
        if (factory == null) {
            EventLogger.error("cpc factory create failed");
            return null;
        }
        // A null extras is replaced by a new Bundle; a non-null one is changed in place, so the
        // caller's Bundle gains every key put below.
        if (extras == null) {
            extras = new Bundle();
        }
        AdRequest request = factory.getADRequest(listener);
        if (request == null) {
            EventLogger.error("cpc request create failed");
            return null;
        }
        // memberid is added only when it is non-empty, whereas the identity, contact and location
        // keys below are put with whatever AdParamStore returns.
        String memberId = AdParamStore.get("memberid");
        if (!TextUtils.isEmpty(memberId)) {
            extras.putString("memberid", memberId);
        }
        if (App.get() != null) {
            extras.putString("qk_dtu_id", DtuUtils.getDtu(App.get()));
        }
        extras.putInt("coin_type", 1);

        // joinInfo is called twice; ext_info is set only when the joined string is non-null.
        if (ExtInfo.getInstance().joinInfo() != null) {
            extras.putString("ext_info", ExtInfo.getInstance().joinInfo());
        }
        extras.putString("qk_id_tkid", AdParamStore.get("id_tkid"));
        extras.putString("qk_id_tuid", AdParamStore.get("id_tuid"));

        String phoneNum = AdParamStore.get("telephone");
        extras.putString("telephone", phoneNum);
        extras.putString("nickname", AdParamStore.get("nickname"));
        extras.putString("key_latitude", AdParamStore.get("key_latitude"));
        extras.putString("key_longitude", AdParamStore.get("key_longitude"));
        extras.putString("key_location_time", AdParamStore.get("key_location_time"));
        extras.putString("key_location_city", AdParamStore.get("key_location_city"));
        extras.putString("token", AdParamStore.get("user_token"));
        // The result is created before InvokeADV, so it is still returned when that call throws;
        // the throwable is only printed, and unlike loadAds the listener receives no error bundle.
        result = new CpcAdResult();
        result.request = request;
        try {
            request.InvokeADV(adsid, 1, 100, 200, extras);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }

    /**
     * 加载广告
     *
     * @param adsidList adsidList
     * @param listener  result
     * @return result
     */
    public CpcAdResult loadAds(List<String> adsidList, ICliUtils.AdContentListener listener) {
        CpcAdResult result = null;
        if (factory == null) {
            EventLogger.error("cpc factory create failed");
            return null;
        }
        // A null or empty list returns null before any request is created.
        if (adsidList == null || adsidList.isEmpty()) {
            return null;
        }
        AdRequest request = factory.getADRequest(listener);
        if (request == null) {
            EventLogger.error("cpc request create failed");
            return null;
        }
        result = new CpcAdResult();
        result.request = request;
        try {
            request.InvokeADV(adsidList);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // A throw from InvokeADV is turned into an ICliBundle whose lastError holds the
            // message, and that bundle is passed to the listener right away, so the caller still
            // gets a callback.
            ICliBundle errorBundle = new ICliBundle();
            errorBundle.lastError = throwable.getMessage();
            listener.onContentDelivered(errorBundle);
        }
        return result;
    }

    /**
     * Exposes the shared factory; release terminates it, and the next getInstance then builds a
     * new one.
     */
    @Nullable
    public ICliFactory getFactory() {
        return factory;
    }

    private void release() {
        // Clearing instance makes the next getInstance build a new manager instead of returning
        // the one whose factory was terminated.
        instance = null;
        if (factory != null) {
            factory.terminate();
        }
    }

}
