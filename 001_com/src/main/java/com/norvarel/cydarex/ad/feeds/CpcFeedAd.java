/*
 * Wraps one CPC ad request for a list placement. loadAd stores the activity weakly and asks the
 * CpcAdManager singleton for ads, keeping the returned CpcAdResult in cpcResult. The SDK answers
 * through an AdContentListener, which stores the bundle on cpcResult and hands delivery to
 * onContentLoaded, which then calls the CpcFeedListener. After a successful load, reportShow and
 * reportClick send events to both reportModel and the SDK request, and bindBanner pushes the
 * result into an ADBanner. Call setReportModel before loadAd, because the callback reads
 * reportModel to choose how delivery is routed.
 */
package com.norvarel.cydarex.ad.feeds;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.core.ICliUtils;
import com.elvenor.advlib.ui.banner.ADBanner;
import com.norvarel.platform.log.Logger;
import com.norvarel.framework.core.thread.TaskScheduler;
import com.norvarel.cydarex.ad.AdTypeEnum;
import com.norvarel.cydarex.ad.cpc.CpcAdManager;
import com.norvarel.cydarex.ad.cpc.CpcAdResult;
import com.norvarel.cydarex.ad.report.AdReportModel;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * cpc listAd提供类
 */
public class CpcFeedAd implements AdTypeProvider {

    /**
     * Shared by every instance and bound to the main Looper when the class loads, so splash
     * deliveries posted here run on the UI thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    private CpcFeedListener listener;
    /**
     * Set only by a successful load. It gates the SDK show and click reports, so those are not
     * sent for a failed or pending request.
     */
    private boolean reportEnabled;
    private boolean showReported;
    private boolean loading;
    AdReportModel reportModel;
    private List<String> adIds;
    private long loadTimeMillis;
    /**
     * Weak, so a pending ad request does not keep the activity alive.
     */
    private WeakReference<Context> contextRef;
    private String placementId;
    CpcAdResult cpcResult;
    private boolean initialized = false;

    public CpcFeedAd(String placementId, CpcFeedListener listener) {
        this.listener = listener;
        this.placementId = placementId;
    }

    /**
     * 主要方法
     */
    public void loadAd(Activity activity, Boolean sync, Bundle extraArgs) {
        // A null listener is replaced with a no-op one, so onContentLoaded can call it without
        // checks. sync must not be null, because it is unboxed into requestAd's boolean parameter.
        if (listener == null) {
            listener = new NoOpCpcListener();
        }

        contextRef = new WeakReference<>(activity);

        requestAd(sync, extraArgs);

    }

    private void requestAd(final boolean sync, Bundle extraArgs) {
        Context context = getActivityContext();

        // Returns without notifying the listener when the activity was never set or has been
        // collected.
        if (context == null) {
            return;
        }
        // Also returns silently, with no listener callback, when the SDK factory is missing.
        if (CpcAdManager.getInstance().getFactory() == null) {
            Logger.error("cpc factory create failed");
            return;
        }

        loading = true;

        if (extraArgs == null) {
            extraArgs = new Bundle();
        }

        ICliUtils.AdContentListener callback = new ICliUtils.AdContentListener() {
            @Override
            public void onContentDelivered(final ICliBundle bundle) {
                Logger.debug("iCliBundle callback cpcModel = ");
                // cpcResult is still null if the SDK calls back before the first loadAd or loadAds
                // call has returned. The bundle is then not kept for bindBanner, but the listener
                // is still told.
                if (cpcResult != null) {
                    Logger.debug("iCliBundle callback is not null = ");
                    cpcResult.bundle = bundle;
                }
                // Splash deliveries go to the UI thread. From another thread they are posted ahead
                // of queued work, and on the UI thread they run inline. All other deliveries are
                // posted through TaskScheduler.
                if (reportModel != null && "splash".equals(reportModel.adKey)) {
                    if (Looper.getMainLooper() != Looper.myLooper()) {
                        mainHandler.postAtFrontOfQueue(DeliverContentTask.create(CpcFeedAd.this, bundle, sync));
                    } else {
                        onContentLoaded(bundle, bundle, sync);
                    }
                } else {
                    TaskScheduler.post(DeliverContentPostTask.create(CpcFeedAd.this, bundle, sync));
                }
            }
        };

        // A non-empty adIds list takes precedence over placementId, and extraArgs is then not
        // sent.
        if (adIds != null && !adIds.isEmpty()) {
            cpcResult = CpcAdManager.getInstance().loadAds(adIds, callback);
        } else {
            cpcResult = CpcAdManager.getInstance().loadAd(placementId, extraArgs, callback);
        }
    }

    /**
     * originBundle and isSynchronous are not read. A DataType of 2 is routed to onFailed, passing
     * lastError as it stands. Otherwise the load time is recorded and reports are enabled before
     * onLoaded runs.
     */
    void onContentLoaded(ICliBundle bundle, ICliBundle originBundle, boolean isSynchronous) {
        loading = false;
        if (bundle.lastError == null) {
            if (bundle.DataType == 2) {
                listener.onFailed(bundle.lastError);
            } else {
                loadTimeMillis = SystemClock.elapsedRealtime();
                reportEnabled = true;
                listener.onLoaded(this);
            }
        } else {
            listener.onFailed(bundle.lastError);
        }
    }

    @Nullable
    private Context getActivityContext() {
        if (contextRef == null) {
            return null;
        }

        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        return context;
    }

    public void reportShow(ViewGroup viewGroup) {

        // Show is reported at most once per instance. The flag is set even when neither report
        // could be sent, so a call made before the load completes suppresses later show reports.
        if (showReported) {
            return;
        }

        // 内部统计展示
        if (reportModel != null) {
            reportModel.report(3);
        }

        // cpc sdk 展示
        if (reportEnabled && cpcResult != null && cpcResult.request != null) {
            cpcResult.request.onShowedReport();
        }

        showReported = true;
    }


    public void onClick() {
        reportClick(null);
    }

    /**
     * Unlike reportShow, clicks are not deduplicated: each call sends both reports. The view
     * argument is not read.
     */
    public void reportClick(View view) {
        // 内部统计点击
        if (reportModel != null) {
            reportModel.report(5);
        }

        // cpc sdk 点击
        if (reportEnabled && cpcResult != null && cpcResult.request != null) {
            cpcResult.request.onClickedReport();
        }
    }


    public void setReportModel(AdReportModel reportModel) {
        this.reportModel = reportModel;
    }

    @Override
    public AdTypeEnum getAdType() {
        return AdTypeEnum.CPC_SDK;
    }


    public String getSourceName() {
        return "";
    }

    public String getAdTag() {
        return "";
    }


    /**
     * Binds only once a delivered bundle is stored on cpcResult. Otherwise it logs and leaves the
     * banner untouched.
     */
    public void bindBanner(ADBanner banner) {
        if (cpcResult != null && cpcResult.bundle != null) {
            banner.setAdRequest(cpcResult.request);
            banner.UpdateView(cpcResult.bundle);
        } else {
            Logger.debug("cpc response is null");
        }
    }

    /**
     * onLoaded receives the loaded CpcFeedAd itself. onFailed receives the bundle's lastError.
     */
    public interface CpcFeedListener {


        /**
         * 加载成功。
         */
        void onLoaded(CpcFeedAd ad);


        /**
         * 加载错误。
         */
        void onFailed(String error);

    }

    /**
     * Inner-class fallback installed by loadAd that ignores both events.
     */
    class NoOpCpcListener implements CpcFeedListener {

        @Override
        public void onLoaded(CpcFeedAd ad) {

        }

        @Override
        public void onFailed(String error) {

        }
    }

}
