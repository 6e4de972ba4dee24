/*
 * Turns offline-package callbacks into key-value maps and sends each one to a monitoring backend
 * and to a DataTracker command event. Callers get the listener through getInstance, which returns
 * a no-op listener while the web cache is disabled; otherwise it lazily builds one shared manager
 * with its reporters, page timer and sample rate. Page callbacks look up the url's offline entry
 * and skip urls that have none. onPageStart records a start time that onPageFinish reads and
 * removes to compute loadTime. Failure callbacks report only from the second failure on. When
 * sampled reporting is configured, backend events go to the persistent tracker and tracker events
 * are randomly sampled.
 */
package com.norvarel.open.webcache.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.open.webcache.OfflineChecker;
import com.norvarel.open.webcache.WebCacheHost;
import com.norvarel.open.webcache.model.OfflineBag;
import com.norvarel.open.webcache.model.OfflineEntry;
import com.norvarel.open.webcache.core.OfflineManager;
import com.norvarel.open.webcache.prometheus.PrometheusInstantTrackerService;
import com.norvarel.open.webcache.prometheus.PrometheusPersistentTrackerService;
import com.norvarel.open.webcache.prometheus.PrometheusStrategy;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.lifecycle.ActivityLifecycleCallbacksAdapter;
import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.core.model.P2PDownloadInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 缓存具体数据上报类
 */
public class CacheReportManager implements CacheListener {

  /**
   * Shared manager; getInstance assigns it before setting initialized, so isInitialized sees both
   * once that call finishes.
   */
  private static volatile CacheListener instance;
  /**
   * Per-url start times shared by onPageStart and onPageFinish; getInstance replaces it with a new
   * one each time it initializes.
   */
  private static PageTimer pageTimer;
  /**
   * Percentage of tracker requests kept when sampling is on; 100 keeps all, and initialization
   * replaces it with the config's value when a config exists.
   */
  private static int reportSampleRate = 100;
  private static volatile boolean initialized = false;
  /**
   * Returned while WebCacheHost is disabled, so callers need no enablement check.
   */
  private static CacheListener noOpListener = new NoopCacheListener();
  /**
   * Receives backend events at once when sampling is off or there is no config.
   */
  private PrometheusInstantTrackerService prometheusReporter;
  /**
   * Receives backend events when sampling is on; it is also set as the instant reporter's backup
   * and posted on each activity stop.
   */
  private PrometheusPersistentTrackerService backupTracker;


  /**
   * The instant reporter is built first so the persistent tracker can wrap it, and the persistent
   * tracker then becomes its backup. Only an Application context gets the lifecycle hook; any
   * other context, or null, gets no post on activity stop.
   */
  public CacheReportManager(Context context) {

    PrometheusStrategy strategy = new PrometheusStrategy();
    if (prometheusReporter == null) {
      prometheusReporter = new PrometheusInstantTrackerService(context);
    }
    if (backupTracker == null) {
      backupTracker = new PrometheusPersistentTrackerService(context, strategy, prometheusReporter);
    }
    if (prometheusReporter.getBackupTrackerService() == null) {
      prometheusReporter.setBackupTrackerService(backupTracker);
    }
    if (context != null && (context instanceof Application)) {
      ((Application) context).registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
        @Override
        public void onActivityStopped(Activity activity) {
          super.onActivityStopped(activity);
          if (backupTracker != null) {
            backupTracker.post();
          }
        }
      });
    }
  }

  /**
   * Source of the per-request sampling draw in dispatchRequest.
   */
  private Random random = new Random();

  /**
   * While the cache is disabled this returns the no-op listener on every call, even after
   * initialization. Otherwise the first call builds the manager from the host context, a fresh
   * PageTimer and, if a config exists, its sample rate; later calls return the same instance.
   */
  public static CacheListener getInstance() {
    if (!WebCacheHost.isEnabled()) {
      return noOpListener;
    }
    if (!isInitialized()) {
      synchronized (CacheReportManager.class) {
        Context context = WebCacheHost.getInstance().getContext();
        instance = new CacheReportManager(context);
        pageTimer = new PageTimer();
        if (WebCacheHost.getInstance().getConfig() != null) {
          reportSampleRate = WebCacheHost.getInstance().getConfig().getReportSampleRate();
        }
        initialized = true;
      }
    }
    return instance;
  }

  public static boolean isInitialized() {
    return initialized && instance != null;
  }

  @Override
  public void onPageStart(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    // Pages outside any offline package produce no event.
    OfflineEntry offlineEntry = OfflineManager.getInstance().findEntry(url);
    if (offlineEntry == null) return;
    boolean isIntercept = OfflineChecker.shouldIntercept(WebCacheHost.getInstance().getContext(), url);

    if (pageTimer == null) {
      pageTimer = new PageTimer();
    }
    // Keyed by url; onPageFinish later reads this start to compute loadTime.
    pageTimer.start(url);
    /*
    • status=1 页面开始状态
     */
    Map<String, Object> pagePV = new HashMap<>();
    pagePV.put("status", 1);
    pagePV.put("url", url);
    pagePV.put("offlineId", offlineEntry.getOfflineId());
    // True only when the interceptor accepts the url and the entry is not disabled, so it combines
    // both checks.
    pagePV.put("offline", isIntercept && !offlineEntry.isOfflineDisabled());
    pagePV.put("type", offlineEntry.getType());
    pagePV.put("version", "" + offlineEntry.getVersion());
    pagePV.put("isDownloaded", offlineEntry.isDownloaded() ? 1 : 0);
    pagePV.put("channel", "webview");

    track(pagePV);
  }

  @Override
  public void onPageFinish(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    OfflineEntry offlineEntry = OfflineManager.getInstance().findEntry(url);
    if (offlineEntry == null) return;
    boolean isIntercept = OfflineChecker.shouldIntercept(WebCacheHost.getInstance().getContext(), url);

    // Unlike onPageStart this assumes the timer exists; loadTime depends on what PageTimer returns
    // for a url that never started. Both times are PageTimer's clock, SystemClock.elapsedRealtime.
    long start = pageTimer.getStartTime(url);
    long now = SystemClock.elapsedRealtime();
    // Example: a start of 10000 ms and a finish at 10850 ms give a loadTime of 850.
    long loadTime = now - start;
    // Dropped so the url's start is not kept once the page ends; a later onPageStart for the same
    // url records a new one.
    pageTimer.remove(url);
    /*
    • status=2 页面结束状态
     */
    Map<String, Object> pagePV = new HashMap<>();
    pagePV.put("status", 2);
    pagePV.put("url", url);
    pagePV.put("offlineId", offlineEntry.getOfflineId());
    pagePV.put("offline", isIntercept && !offlineEntry.isOfflineDisabled());
    pagePV.put("type", offlineEntry.getType());
    pagePV.put("version", "" + offlineEntry.getVersion());
    pagePV.put("isDownloaded", offlineEntry.isDownloaded() ? 1 : 0);
    pagePV.put("loadTime", loadTime);
    pagePV.put("channel", "webview");

    track(pagePV);

  }

  @Override
  public void onPageError(String url, String error) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    // This method does not touch the timer, so an errored page's start stays recorded until
    // onPageFinish runs for that url.
    OfflineEntry offlineEntry = OfflineManager.getInstance().findEntry(url);
    if (offlineEntry == null) return;
    boolean isIntercept = OfflineChecker.shouldIntercept(WebCacheHost.getInstance().getContext(), url);

    /*
    • status=3 页面错误状态
     */
    Map<String, Object> pagePV = new HashMap<>();
    pagePV.put("status", 3);
    pagePV.put("url", url);
    pagePV.put("offlineId", offlineEntry.getOfflineId());
    pagePV.put("offline", isIntercept && !offlineEntry.isOfflineDisabled());
    pagePV.put("type", offlineEntry.getType());
    pagePV.put("version", "" + offlineEntry.getVersion());
    pagePV.put("isDownloaded", offlineEntry.isDownloaded() ? 1 : 0);
    pagePV.put("msg", error);
    pagePV.put("channel", "webview");

    track(pagePV);
  }

  @Override
  public void onDownloadStart(OfflineBag offlineBag) {
    if (offlineBag == null) {
      return;
    }
    /*
    • status=0 包下载开始
     */
    Map<String, Object> pagePV = new HashMap<>();
    pagePV.put("status", 0);
    pagePV.put("type", offlineBag.getType()); // 离线包类型
    pagePV.put("offlineId", offlineBag.getOfflineId()); // 离线包id
    pagePV.put("version", "" + offlineBag.getVersion()); // 离线包版本号
    pagePV.put("bagUrl", offlineBag.getBagUrl()); // 离线包地址
    pagePV.put("channel", "download");

    track(pagePV);
  }

  /**
   * Adds the download type, the CDN and peer figures, and their speeds to the event, then logs the
   * map; a null info leaves the map unchanged.
   */
  private void addDownloadInfo(Map<String, Object> map, P2PDownloadInfo downloadInfo) {
    if (downloadInfo != null) {
      map.put("downType", downloadInfo.getDownType());
      map.put("downCdn", downloadInfo.getDownCdn());
      map.put("downPeer", downloadInfo.getDownPeer());
      map.put("downCdnSpeed", downloadInfo.getDownCdnSpeed());
      map.put("downPeerSpeed", downloadInfo.getDownPeerSpeed());
      Logger.error("H5CacheReportManager", "downloadInfo:" + JSONUtils.toJson(map));
    }
  }

  @Override
  public void onDownloadSuccess(OfflineBag offlineBag, long cost) {
    if (offlineBag == null) {
      return;
    }
    /*
    • status=1 包下载成功
     */
    Map<String, Object> pagePV = new HashMap<>();
    pagePV.put("status", 1);
    pagePV.put("type", offlineBag.getType()); // 离线包类型
    pagePV.put("offlineId", offlineBag.getOfflineId()); // 离线包id
    pagePV.put("version", "" + offlineBag.getVersion()); // 离线包版本号
    pagePV.put("bagUrl", offlineBag.getBagUrl()); // 离线包地址
    pagePV.put("downloadTime", cost); // 下载耗时
    pagePV.put("channel", "download");
    addDownloadInfo(pagePV, offlineBag.getDownloadInfo());

    track(pagePV);
  }

  @Override
  public void onDownloadFail(OfflineBag offlineBag, String error) {
    // Reports only from the second failure on: a bag with failCount 1 sends nothing, and one with
    // 2 or more sends an event carrying that count.
    if (offlineBag == null || offlineBag.getDownloadFailCount() < 2) {
      return;
    }
    /*
    • status=2 包下载失败
     */
    Map<String, Object> pagePV = new HashMap<>();
    pagePV.put("status", 2);
    pagePV.put("failCount", offlineBag.getDownloadFailCount()); // 包下载失败次数
    pagePV.put("type", offlineBag.getType()); // 离线包类型
    pagePV.put("offlineId", offlineBag.getOfflineId()); // 离线包id
    pagePV.put("version", "" + offlineBag.getVersion()); // 离线包版本号
    pagePV.put("bagUrl", offlineBag.getBagUrl()); // 离线包地址
    pagePV.put("msg", error); // 下载失败信息
    pagePV.put("channel", "download");
    addDownloadInfo(pagePV, offlineBag.getDownloadInfo());

    track(pagePV);
  }

  @Override
  public void onUnzipSuccess(OfflineBag offlineBag, long cost) {
    if (offlineBag == null) {
      return;
    }
    /*
    • status=1 包解压成功
     */
    Map<String, Object> pagePV = new HashMap<>();
    pagePV.put("status", 1);
    pagePV.put("offlineId", offlineBag.getOfflineId()); // 离线包id
    pagePV.put("version", "" + offlineBag.getVersion()); // 离线包版本号
    pagePV.put("unzipTime", cost); // 解压耗时
    pagePV.put("channel", "unzip");
    addDownloadInfo(pagePV, offlineBag.getDownloadInfo());

    track(pagePV);
  }

  @Override
  public void onUnzipFail(OfflineBag offlineBag, String error) {
    // Same threshold as download failures, using the unzip failure count.
    if (offlineBag == null || offlineBag.getUnzipFailCount() < 2) {
      return;
    }
    /*
    • status=2 包解压失败
     */
    Map<String, Object> pagePV = new HashMap<>();
    pagePV.put("status", 2);
    pagePV.put("failCount", offlineBag.getUnzipFailCount()); // 包解压失败次数
    pagePV.put("offlineId", offlineBag.getOfflineId()); // 离线包id
    pagePV.put("version", "" + offlineBag.getVersion()); // 离线包版本号
    pagePV.put("msg", error); // 拆包失败信息
    pagePV.put("channel", "unzip");
    addDownloadInfo(pagePV, offlineBag.getDownloadInfo());

    track(pagePV);
  }

  @Override
  public void onDeleteSuccess(OfflineEntry offlineEntry, String id, String remark) {
    if (offlineEntry == null) {
      return;
    }
    /*
    • status=1 包删除成功
     */
    Map<String, Object> pagePV = new HashMap<>();
    pagePV.put("status", 1);
    // The remark fills type and the id fills msg, the same layout onDeleteFail uses.
    pagePV.put("type", remark); // 清理包的type
    pagePV.put("offlineId", offlineEntry.getOfflineId()); // 离线包id
    pagePV.put("version", "" + offlineEntry.getVersion()); // 离线包版本号
    pagePV.put("msg", id); // 删除信息
    pagePV.put("channel", "delete");

    track(pagePV);
  }

  @Override
  public void onDeleteFail(OfflineEntry offlineEntry, String id, String remark) {
    if (offlineEntry == null) {
      return;
    }
    /*
    • status=2 包删除失败
     */
    Map<String, Object> pagePV = new HashMap<>();
    pagePV.put("status", 2);
    pagePV.put("type", remark); // 清理包的type
    pagePV.put("offlineId", offlineEntry.getOfflineId()); // 离线包id
    pagePV.put("version", "" + offlineEntry.getVersion()); // 离线包版本号
    pagePV.put("msg", id); // 删除失败信息
    pagePV.put("channel", "delete");

    track(pagePV);
  }

  @Override
  public void onPatchSuccess(OfflineBag offlineBag, long cost) {
    if (offlineBag == null) {
      return;
    }
    /*
    • status=1 包合成包成功
     */
    Map<String, Object> pagePV = new HashMap<>();
    pagePV.put("status", 1);
    pagePV.put("offlineId", offlineBag.getOfflineId()); // 离线包id
    pagePV.put("version", "" + offlineBag.getVersion()); // 离线包版本号
    pagePV.put("mergeTime", cost); // 合成耗时
    pagePV.put("channel", "patch");
    addDownloadInfo(pagePV, offlineBag.getDownloadInfo());

    track(pagePV);
  }

  @Override
  public void onPatchFail(OfflineBag offlineBag, String error) {
    // Same threshold as download failures, using the patch failure count.
    if (offlineBag == null || offlineBag.getPatchFailCount() < 2) {
      return;
    }
    /*
    • status=2 包合成包失败
     */
    Map<String, Object> pagePV = new HashMap<>();
    pagePV.put("status", 2);
    pagePV.put("failCount", offlineBag.getPatchFailCount()); // 包合成失败次数
    pagePV.put("offlineId", offlineBag.getOfflineId()); // 离线包id
    pagePV.put("version", "" + offlineBag.getVersion()); // 离线包版本号
    pagePV.put("msg", error); // 合成失败信息
    pagePV.put("channel", "patch");
    addDownloadInfo(pagePV, offlineBag.getDownloadInfo());

    track(pagePV);
  }

  @Override
  public void onPageRequest(String url) {
    // Unlike the other callbacks, an empty url or a url with no entry still reports, only without
    // offlineId, and the event goes only to the backend, not to DataTracker.
    Map<String, Object> pagePV = new HashMap<>();
    pagePV.put("url", url); // 页面地址
    pagePV.put("channel", "requset");
    if (!TextUtils.isEmpty(url)) {
      OfflineEntry offlineEntry = OfflineManager.getInstance().findEntry(url);
      if (offlineEntry != null) {
        pagePV.put("offlineId", offlineEntry.getOfflineId()); // 离线包id
      }
    }
    sendToBackend(pagePV);
  }

  // 同时上报到监控和埋点
  private void track(Map<String, Object> pagePV) {
    // Every tracker event shares one topic, cmd, action and metric, and differs only by the map's
    // channel, status and fields. The backend send runs first, then the dispatch.
    DataTracker.CmdDataTrackerRequest trackerRequest = DataTracker.newCmdEvent().topic("cydarex_client_collect_v2")
        .cmd(5998).action("4").metric("1100").map(pagePV);
    sendToBackend(pagePV);
    dispatchRequest(trackerRequest);
  }

  /**
   * Never tracks on the main thread: there it re-queues itself onto ThreadPool through ReportTask,
   * and the re-run takes the other branches. With no config, or with sampling off, each request is
   * tracked immediately. With sampling on, a draw from 0 to 99 that is below reportSampleRate
   * keeps the request: a rate of 30 keeps draws 0 to 29, about 30 percent, and drops the rest.
   */
  private void dispatchRequest(DataTracker.CmdDataTrackerRequest trackerRequest) {
    if (trackerRequest != null) {
      if (Looper.myLooper() == Looper.getMainLooper()) {
        ThreadPool.getInstance().getExecutor().execute(ReportTask.create(this, trackerRequest));
      } else if (WebCacheHost.getInstance().getConfig() == null
          || !WebCacheHost.getInstance().getConfig().isSampledReport()) {
        trackerRequest.trackImmediate();
      } else if (random.nextInt(100) < reportSampleRate) {
        trackerRequest.track();
      }
    }
  }

  /**
   * Package-private entry for ReportTask, because dispatchRequest is private.
   */
  void runDispatch(DataTracker.CmdDataTrackerRequest trackerRequest) {
    dispatchRequest(trackerRequest);
  }

  /**
   * Stamps the app source into the map, using 1 when the config or its app value is missing or
   * empty. With sampling off or no config the map goes to the instant reporter; with sampling on
   * it goes to the persistent tracker, which the constructor posts on each activity stop.
   */
  private void sendToBackend(Map<String, Object> pagePV) {
    if (pagePV != null) {
      String source = WebCacheHost.getInstance().getConfig() != null
          ? WebCacheHost.getInstance().getConfig().getApp() : null;
      pagePV.put("app", TextUtils.isEmpty(source) ? "1" : source);
      if (WebCacheHost.getInstance().getConfig() == null
          || !WebCacheHost.getInstance().getConfig().isSampledReport()) {
        if (prometheusReporter != null) {
          prometheusReporter.onEvent(pagePV);
        }
      } else {
        if (backupTracker != null) {
          backupTracker.onEvent(pagePV);
        }
      }
    }
  }
}
