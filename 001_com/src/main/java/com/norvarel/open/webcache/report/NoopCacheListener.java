/*
 * Listener whose every callback does nothing. CacheReportManager.getInstance returns a shared
 * instance of it while WebCacheHost reports the cache disabled. Callers can therefore invoke
 * callbacks without null or enablement checks, and no page, download, unzip, delete, patch or
 * request event is tracked or sent.
 */
package com.norvarel.open.webcache.report;

import com.norvarel.open.webcache.model.OfflineBag;
import com.norvarel.open.webcache.model.OfflineEntry;

/**
 * 无操作监听
 */
public class NoopCacheListener implements CacheListener {
  @Override
  public void onPageStart(String url) {

  }

  @Override
  public void onPageFinish(String url) {

  }

  @Override
  public void onPageError(String url, String error) {

  }

  @Override
  public void onDownloadStart(OfflineBag offlineBag) {

  }

  @Override
  public void onDownloadSuccess(OfflineBag offlineBag, long cost) {

  }

  @Override
  public void onDownloadFail(OfflineBag offlineBag, String error) {

  }

  @Override
  public void onUnzipSuccess(OfflineBag offlineBag, long cost) {

  }

  @Override
  public void onUnzipFail(OfflineBag offlineBag, String error) {

  }

  @Override
  public void onDeleteSuccess(OfflineEntry offlineEntry, String id, String remark) {

  }

  @Override
  public void onDeleteFail(OfflineEntry offlineEntry, String id, String remark) {

  }

  @Override
  public void onPatchSuccess(OfflineBag offlineBag, long cost) {

  }

  @Override
  public void onPatchFail(OfflineBag offlineBag, String error) {

  }

  @Override
  public void onPageRequest(String url) {

  }
}
