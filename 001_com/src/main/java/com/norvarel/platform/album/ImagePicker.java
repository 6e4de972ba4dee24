/*
 * Runs a one-shot image pick. pick checks storage read permission, stores the caller's
 * PickCallback, registers a local broadcast receiver and starts SelectImageActivity. When the
 * result broadcast arrives, the receiver unregisters itself and maps the result code to a callback
 * method. On success it reads the picked PublishData from the album settings cache, then clears
 * both the callback and the cached data.
 */
package com.norvarel.platform.album;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.norvarel.platform.album.model.PublishData;
import com.norvarel.platform.album.model.TopicItem;
import com.norvarel.platform.album.settings.AlbumSettings;
import com.norvarel.platform.album.settings.AlbumSettingsCache;
import com.norvarel.platform.album.ui.SelectImageActivity;

public class ImagePicker {
  private static ImagePicker instance = new ImagePicker();
  private PickCallback callback = null;

  private AlbumSettings service = null;
  private ResultReceiver resultReceiver = new ResultReceiver();
  private IntentFilter resultFilter = new IntentFilter();
  class ResultReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      // Unregistering first makes the receiver fire once per pick; the next pick registers it
      // again.
      LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver);
      if (callback != null) {
        // result codes: 0 success, 1 failure, 2 canceled
        int result = intent.getIntExtra("result_code", 1);
        // A broadcast without result_code yields 1 and ends in onFailure, as does any code other
        // than 0, 1 or 2.
        switch (result) {
          case 2:
            callback.onCancel();
            break;
          case 1:
            callback.onFailure();
            break;
          case 0:
            // Code 0 alone is not enough: if the cache holds no PublishData, onFailure is called
            // instead.
            PublishData publishData = getService(context).getClassicModelSettings();
            if (publishData != null) {
                callback.onSuccess(publishData);
            } else {
              callback.onFailure();
            }
            break;
          default:
            callback.onFailure();
        }
      }

      // Runs even when no callback was set, so cached pick data is dropped after every result and
      // cannot reach a later pick.
      callback = null;
      getService(context).saveClassicModelSettings(null);
    }
  }

  private ImagePicker() {
    this.resultFilter.addAction("com.norvarel.album.local.result");
  }

  public static ImagePicker getInstance() {
    return instance;
  }

  public void pick(Context context, TopicItem topicItem,
      int maxPickCount,
      int minPickCount,
      PickCallback callback) {
    // Below API level 23 hasPermission returns true without checking; a denied permission is
    // reported at once and nothing is registered.
    if (!hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
      if (callback != null) {
        callback.onFailure();
      }
      return;
    }

    this.callback = callback;
    LocalBroadcastManager.getInstance(context).registerReceiver(this.resultReceiver, this.resultFilter);
    SelectImageActivity.startActivity(context, null, maxPickCount, minPickCount, topicItem);
  }

  private boolean hasPermission(Context context, String permission) {
    return (Build.VERSION.SDK_INT < 23) || (ContextCompat.checkSelfPermission(context, permission
    ) == PackageManager.PERMISSION_GRANTED);
  }

  /**
   * Caches the settings instance from the first context it sees; later contexts are ignored.
   */
  private AlbumSettings getService(Context context) {
    if (service == null) {
      service = AlbumSettingsCache.getInstance(context);
    }
    return service;
  }
}
