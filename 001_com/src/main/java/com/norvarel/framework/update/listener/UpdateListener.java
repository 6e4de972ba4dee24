package com.norvarel.framework.update.listener;

import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.update.update.model.UpdateDataItem;

/**
 * Events of an update check and of the package download; all arrive on the main thread.
 */
public interface UpdateListener {

    /**
     * downloading tells whether a download is running when the result is delivered.
     */
    void onCheckResult(boolean hasUpdate, boolean hasWritePermission, UpdateDataItem dataItem, String message, boolean downloading);

    void onDownloadSuccess(String filePath);

    /**
     * UpdateClient passes false and true for every failure.
     */
    void onDownloadFailed(Throwable throwable, boolean showToast, boolean showBreathe);

    void onProgress(ProgressUpdateEvent event);

    void onInstall();
}
