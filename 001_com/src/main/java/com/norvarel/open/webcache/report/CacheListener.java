/*
 * Callback contract for offline-package events: page start, finish, error and request, plus
 * download, unzip, delete and patch outcomes with elapsed cost or error text. CacheReportManager
 * reports these and NoopCacheListener ignores them.
 */
package com.norvarel.open.webcache.report;

import com.norvarel.open.webcache.model.OfflineBag;
import com.norvarel.open.webcache.model.OfflineEntry;

/**
 * 缓存回调监听
 */
public interface CacheListener {

  // 离线包页面开始加载
  void onPageStart(String url);

  // 离线包页面加载完成
  void onPageFinish(String url);

  // 离线包页面加载错误
  void onPageError(String url, String error);

  // 离线包开始下载
  void onDownloadStart(OfflineBag offlineBag);

  // 离线包下载成功
  void onDownloadSuccess(OfflineBag offlineBag, long cost);

  // 离线包下载失败
  void onDownloadFail(OfflineBag offlineBag, String error);

  // 离线包解压成功
  void onUnzipSuccess(OfflineBag offlineBag, long cost);

  // 离线包解压失败
  void onUnzipFail(OfflineBag offlineBag, String error);

  // 离线包删除成功
  void onDeleteSuccess(OfflineEntry offlineEntry, String id, String remark);

  // 离线包删除失败
  void onDeleteFail(OfflineEntry offlineEntry, String id, String remark);

  // 离线包合成包成功
  void onPatchSuccess(OfflineBag offlineBag, long cost);
  // 离线包合成包失败
  void onPatchFail(OfflineBag offlineBag, String error);

  /**
   * The reporting implementation sends this event to the monitoring backend only, not as a
   * DataTracker event like the others.
   */
  void onPageRequest(String url);
}
