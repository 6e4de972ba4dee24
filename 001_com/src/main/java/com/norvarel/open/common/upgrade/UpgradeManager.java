/*
 * Runs the app upgrade check. The constructor must run first, because it initializes the update
 * framework. checkUpgrade then builds query params and a token header, configures an UpdateClient
 * with a download folder under the app's files dir, and starts the check. Each client event goes
 * first to UpgradeCallback, which picks the check dialog, the newest-version dialog, a toast or a
 * download-error dialog. bindDismissListener then ties the UpgradeListener to whatever dialog the
 * callback holds at that moment. latestItem, taskId, statusListener and silentUpdate are static,
 * so the last offered item and task id carry into later checks.
 */
package com.norvarel.open.common.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sylelix.innosdk.pb.InnoMain;
import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.ui.toast.ToastHelper;
import com.norvarel.framework.core.utils.UrlUtils;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.http.napi.util.Preconditions;
import com.norvarel.framework.update.basic.UpdateInitializer;
import com.norvarel.framework.update.exception.DownloadFileMd5CheckException;
import com.norvarel.framework.update.listener.UpdateListener;
import com.norvarel.framework.update.update.model.UpdateDataItem;
import com.norvarel.open.common.R;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.log.Logger;
import com.norvarel.cydarex.pop.PopManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UpgradeManager {

    private static final String TAG = UpgradeManager.class.getSimpleName();

    /**
     * The last update item the server offered. It is static so that a later check reporting a
     * running download can rebuild the dialog from it.
     */
    private static UpdateDataItem latestItem;

    /**
     * Receives the download and install report maps; each call to it is guarded against null.
     */
    private static UpgradeStatusListener statusListener;
    /**
     * The id of the last offered item as a string. Once set, every later check sends it as
     * sTaskId.
     */
    private static String taskId;

    /**
     * Created only for checks without a dialog. applySmallVersion writes the small version into
     * it, or a blank string when the item is not silent.
     */
    private static SilentUpdate silentUpdate;

    /**
     * The client of the most recent checkUpgrade call. The callback's dialogs, small version and
     * retry all use this field, so a newer check on the same instance replaces it.
     */
    private com.norvarel.framework.update.UpdateClient updater;

    public static UpgradeManager create(Context context) {
        return new UpgradeManager(context);
    }

    public UpgradeManager(Context context) {
        // Fails fast on a null context, then initializes the update framework before any client is
        // built.
        Preconditions.checkNotNull(context, "App upgrade init context is NULL!!!");
        UpdateInitializer.init(context);
    }

    /**
     * showDialog marks a manual check: it is sent as manual=1 and makes the callback show result
     * dialogs. Without it the check is automatic and a SilentUpdate is kept. ignoreHandledId is
     * sent as redPoint.
     */
    public void checkUpgrade(Activity activity, boolean showDialog, boolean ignoreHandledId,
                             @NonNull final UpgradeListener listener) {
        String url = UpgradeConstants.UPDATE_URL;
        HashMap<String, String> headers = new HashMap<>();
        // The current session token goes on the check request as a header.
        headers.put("Token", UserSession.getToken());

        // A null activity or a malformed endpoint ends the flow at once but still calls
        // onFinished, so callers waiting on the listener are released.
        if (activity == null || !UrlUtils.isValidUrl(url)) {
            Logger.error(TAG, "checkUpgrade: invalid param activity is null");
            listener.onFinished();
            return;
        }

        Preconditions.checkNotNull(activity, "App upgrade activity is NULL!!!");

        HashMap<String, String> queryParams = buildQueryParams(activity, showDialog, ignoreHandledId);
        if (queryParams == null) {
            Logger.error(TAG, "checkUpgrade: invalid query params");
        }
        File destDir = getUpgradeDir(activity);
        if (destDir == null) {
            Logger.error(TAG, "checkUpgrade: invalid destDir");
        }

        // One callback per check holds the activity weakly, so events that arrive after the
        // activity is gone are skipped.
        final UpgradeCallback callback = new UpgradeCallback(activity, showDialog);
        // Every client event is forwarded the same way: the callback handles it, then its current
        // dialog is bound to the listener. If no dialog is held yet, onFinished fires immediately
        // for that event.
        updater = new com.norvarel.framework.update.UpdateClient(activity.getApplicationContext())
                .setUrl(url)
                .setQueryParams(queryParams)
                .setHeaders(headers)
                .setDestDir(destDir.getAbsolutePath())
                .setIcon(R.drawable.app_launcher_icon)
                .setListener(new UpdateListener() {
                    @Override
                    public void onCheckResult(boolean hasUpdate, boolean hasWritePermission, UpdateDataItem dataItem, String message, boolean downloading) {
                        callback.onCheckResult(hasUpdate, hasWritePermission, dataItem, message, downloading);
                        Dialog dialog = callback.getCurrentDialog();
                        bindDismissListener(dialog, listener);
                    }

                    @Override
                    public void onDownloadSuccess(String s) {
                        callback.onDownloadSuccess(s);
                        Dialog dialog = callback.getCurrentDialog();
                        bindDismissListener(dialog, listener);
                    }

                    @Override
                    public void onDownloadFailed(Throwable throwable, boolean showToast, boolean showBreathe) {
                        callback.onDownloadFailed(throwable, showToast, showBreathe);
                        Dialog dialog = callback.getCurrentDialog();
                        bindDismissListener(dialog, listener);
                    }

                    @Override
                    public void onProgress(ProgressUpdateEvent event) {
                        callback.onProgress(event);
                        Dialog dialog = callback.getCurrentDialog();
                        bindDismissListener(dialog, listener);
                    }

                    @Override
                    public void onInstall() {
                        callback.onInstall();
                        Dialog dialog = callback.getCurrentDialog();
                        bindDismissListener(dialog, listener);
                    }
                });
        if (!showDialog) {
            // The wrapper is stored before the check starts so that applySmallVersion can reach it
            // when the result arrives.
            silentUpdate = new SilentUpdate(updater);
        }
        updater.check();

    }

    /**
     * A null dialog means nothing is on screen, so the listener is told right away; otherwise it
     * is told when the dialog is dismissed. Binding again to the same dialog replaces the earlier
     * dismiss listener rather than adding a second one.
     */
    private void bindDismissListener(Dialog dialog, UpgradeListener listener) {
        if (listener == null) {
            return;
        }

        if (dialog == null) {
            listener.onFinished();
        } else {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.onFinished();
                }
            });
        }
    }

    protected File getUpgradeDir(Activity activity) {
        // Downloads land in an upgrade folder inside the app's internal files directory.
        return new File(activity.getApplicationContext().getFilesDir(), "upgrade");
    }

    /**
     * Example: a manual check after an earlier offer with id 7 sends platform=1, manual=1,
     * redPoint from ignoreHandledId, the device values tk, tuid and oaid, member_id as the session
     * uid, and sTaskId=7.
     */
    protected HashMap<String, String> buildQueryParams(Activity activity, boolean showDialog, boolean ignoreHandledId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", "1");
        params.put("manual", showDialog ? "1" : "0");
        params.put("redPoint", ignoreHandledId ? "1" : "0");
        params.put("tk", InnoMain.loadInfo(activity.getApplicationContext()));
        params.put("tuid", InnoMain.loadTuid(activity.getApplicationContext()));
        params.put("oaid", JFIdentifierManager.getInstance().getOaid());
        params.put("member_id", UserSession.getUid());

        if (!TextUtils.isEmpty(taskId)) {
            params.put("sTaskId", taskId);
        }
        return params;
    }

    /**
     * Returns false for a null context, or when the item's wifi flag is 1 and the network type is
     * not 1. Any other flag value allows every network.
     */
    protected boolean canUpgradeOnNetwork(Context context, int wifi) {
        if (context == null) {
            return false;
        }

        // wifi == 1: only upgrade on a wifi connection
        if (1 == wifi && NetworkUtil.getNetworkType(context) != 1) {
            return false;
        }

        return true;
    }

    /**
     * Turns update client events into dialogs and status reports for one check. currentDialog is
     * the dialog shown most recently, which the manager binds to the UpgradeListener after each
     * event. popupDialog is the update dialog that progress, download results and retry act on.
     */
    class UpgradeCallback implements UpdateListener {

        private WeakReference<Activity> activityRef;
        private UpgradeCheckDialog popupDialog;

        private Dialog currentDialog;
        private boolean manualCheck;

        private DownloadErrorDialog failPopup;

        public UpgradeCallback(Activity activity, boolean manualCheck) {
            activityRef = new WeakReference<>(activity);
            this.manualCheck = manualCheck;
        }

        @Override
        public void onCheckResult(boolean hasUpdate, boolean hasWritePermission, UpdateDataItem dataItem, String errorMsg, boolean downloading) {
            Activity activity = activityRef.get();
            // Every check result is dropped if the activity was collected or is no longer alive.
            if (!ActivityUtils.isActivityAlive(activity)) {
                return;
            }

            // The client reports a download already running. The dialog is rebuilt from the
            // remembered latestItem in downloading state; if no item is remembered, nothing is
            // shown.
            if (downloading) {
                if (latestItem != null) {
                    final UpdateDataItem item = latestItem;
                    UpgradeCheckDialog dialog = createDialog(item, activity);
                    dialog.setNoPackage(true);
                    dialog.setDownloading(true);

                    PopManager.show(activity, dialog);

                    popupDialog = dialog;
                    currentDialog = popupDialog;

                    // The silent state is recomputed from the remembered item, so it matches the
                    // download in progress.
                    applySmallVersion(item);
                }
                return;
            }

            // With no update, only a manual check gives feedback: a newest-version dialog when
            // there is no error message, or a toast showing the message.
            if (!hasUpdate) {
                if (manualCheck) {
                    if (TextUtils.isEmpty(errorMsg)) {
                        NewestVersionDialog dialog = new NewestVersionDialog(activity);
                        PopManager.show(activity, dialog);

                        currentDialog = dialog;
                    } else {
                        ToastHelper.showToast(errorMsg);
                    }
                }

                return;
            }

            if (dataItem == null) {
                return;
            }

            // Stored before the network gate, so a later downloading report can rebuild the dialog
            // even when this automatic check shows nothing.
            latestItem = dataItem;

            // 返回则不弹框
            if (!manualCheck && !canUpgradeOnNetwork(activity.getApplicationContext(), dataItem.wifi)) {
                return;
            }

            // Set only after the gate, so an item blocked by the network rule is not echoed back
            // as sTaskId.
            taskId = "" + dataItem.id;

            // A manual check always shows the dialog; an automatic one shows it only for
            // displayMode 2 or 3. With displayMode 1, an automatic check shows nothing here but
            // still posts the silent state below.
            if (manualCheck || dataItem.displayMode == 2 || dataItem.displayMode == 3) {
                UpgradeCheckDialog dialog = createDialog(dataItem, activity);
                dialog.setNoPackage(hasWritePermission);

                PopManager.show(activity, dialog);

                popupDialog = dialog;
                currentDialog = popupDialog;
            }

            applySmallVersion(dataItem);
        }

        private void applySmallVersion(UpdateDataItem item) {
            // Automatic checks with displayMode 1 or 3 post a true sticky state and record the
            // small version in the wrapper. Every other case posts false and blanks the wrapper,
            // and a manual check also hands the small version to the client. Example: automatic
            // with displayMode 2 gives false and a blank string.
            if (!manualCheck && (item.displayMode == 1 || item.displayMode == 3)) {
                //恬静更新
                UpgradeStickyEvents.postState(true);

                if (silentUpdate != null) {
                    silentUpdate.setSmallVersion(item.smallVersion);
                }
            } else {
                if (manualCheck) {
                    updater.setSmallVersion(item.smallVersion);
                }
                UpgradeStickyEvents.postState(false);
                if (silentUpdate != null) {
                    silentUpdate.setSmallVersion("");
                }
            }
        }

        @NonNull
        private UpgradeCheckDialog createDialog(UpdateDataItem item, Activity activity) {
            // The dialog takes the id from latestItem rather than from item, so latestItem must be
            // set before this call; both callers in onCheckResult set it first.
            UpgradeCheckDialog dialog = new UpgradeCheckDialog(activity, updater, manualCheck, latestItem.id);
            dialog.setTitleText(item.title);
            dialog.setPackageInfo(item.version, item.size);
            dialog.setDesc(item.desc);
            dialog.setForced(item.force == 1);
            dialog.setUpgradeType(65538);
            return dialog;
        }

        @Override
        public void onDownloadSuccess(String filePath) {
            // A forced update keeps its dialog open and takes it out of downloading state, while
            // an optional update closes it. A null latestItem counts as not forced.
            boolean forced = latestItem != null && latestItem.force == 1;
            if (popupDialog != null) {
                if (forced) {
                    popupDialog.setNoPackage(false);
                    popupDialog.setDownloading(false);
                } else {
                    popupDialog.dismiss();
                }
            }

            // Each report holds the channel, status 1 for a manual or 0 for an automatic check,
            // and the offered item id, which is null when none is remembered.
            Map<String, Object> param = new HashMap<>();
            param.put("channel", "download");
            param.put("status", manualCheck ? 1 : 0);
            param.put("selectedId", latestItem != null ? latestItem.id : null);
            if (statusListener != null) {
                statusListener.onDownloadDone(param);
            }
        }

        @Override
        public void onDownloadFailed(Throwable exception, boolean showToast, boolean showBreathe) {
            Map<String, Object> param = new HashMap<>();
            param.put("channel", "download");
            param.put("status", manualCheck ? 1 : 0);
            param.put("selectedId", latestItem != null ? latestItem.id : null);
            if (exception != null) {
                exception.getMessage();
            }
            // A failed md5 check is reported as type md5; any other exception, or null, is
            // reported as download.
            if (exception != null && exception instanceof DownloadFileMd5CheckException) {
                param.put("type", "md5");
            } else {
                param.put("type", "download");
            }

            // The report goes out before the activity check, so it is sent even when no dialog can
            // be shown.
            if (statusListener != null) {
                statusListener.onDownloadError(param);
            }

            Activity activity = activityRef.get();
            if (!ActivityUtils.isActivityAlive(activity)) {
                return;
            }

            // The error dialog appears unless the client asked for a toast without the breathe
            // flag. It is also skipped while an earlier error dialog is still visible, so repeated
            // failures do not stack dialogs.
            if (!showToast || showBreathe) {
                if (failPopup == null || !failPopup.isShowing()) {
                    failPopup = new DownloadErrorDialog(activity, new DownloadErrorDialog.RetryListener() {
                        @Override
                        public void onRetry() {
                            // Retry builds a fresh copy of the check dialog, because that dialog
                            // was cancelled when the error dialog opened. A silent update has no
                            // check dialog, so only the download restarts.
                            if (popupDialog == null || !popupDialog.isShowing()) {
                                // Because of the guard around it, a second retry tap does nothing
                                // while the rebuilt check dialog is on screen.
                                updater.retry();

                                if (popupDialog != null) {
                                    popupDialog = (UpgradeCheckDialog) popupDialog.duplicate(activity);
                                    popupDialog.setUpgradeType(1048577);
                                    popupDialog.setDownloading(true);

                                    PopManager.show(activity, popupDialog);

                                    currentDialog = popupDialog;
                                }

                                if (failPopup != null && failPopup.isShowing()) {
                                    failPopup.cancel();
                                }
                            }
                        }
                    });

                    if (latestItem != null) {
                        // A forced item hides the cancel control on the error dialog.
                        failPopup.setCancelHidden(latestItem.force == 1);
                    }

                    PopManager.show(activity, failPopup);

                    // The error dialog becomes the current dialog, so the UpgradeListener waits
                    // for its dismissal.
                    currentDialog = failPopup;

                    if (popupDialog != null && popupDialog.isShowing()) {
                        popupDialog.cancel();
                    }
                }
            }
        }

        @Override
        public void onProgress(ProgressUpdateEvent event) {
            // Progress reaches only the check dialog; without one, for example in a silent
            // download, the event is dropped.
            if (popupDialog != null) {
                popupDialog.setProgress(event.bytes, event.total);
            }
        }

        @Override
        public void onInstall() {
            Map<String, Object> param = new HashMap<>();
            param.put("channel", "install");
            param.put("status", manualCheck ? 1 : 0);
            // The install report carries the same keys as the download reports, with channel set
            // to install.
            param.put("selectedId", latestItem.id);
            if (statusListener != null) {
                statusListener.onInstall(param);
            }
        }

        public Dialog getCurrentDialog() {
            return currentDialog;
        }
    }

    /**
     * Pairs the client of a check without a dialog with the small version that applySmallVersion
     * picks for it.
     */
    private class SilentUpdate {

        public SilentUpdate(com.norvarel.framework.update.UpdateClient updater) {
            this.updater = updater;
        }

        private com.norvarel.framework.update.UpdateClient updater;

        private String smallVersion;

        public void setSmallVersion(String smallVersion) {
            this.smallVersion = smallVersion;
        }

    }

    /**
     * Each callback gets a map with channel, status and selectedId keys; error maps also have a
     * type key.
     */
    public interface UpgradeStatusListener {
        /**
         * 下载完成回调
         */
        void onDownloadDone(Map<String, Object> param);

        /**
         * 下载失败回调
         */
        void onDownloadError(Map<String, Object> param);

        /**
         * 安装回调
         */
        void onInstall(Map<String, Object> param);
    }

}
