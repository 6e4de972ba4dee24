/*
 * Shows a dialog that outside touches can cancel, printing any exception from showing it and
 * returning false then, true otherwise.
 */
package com.norvarel.platform.album.storage;

import android.app.Dialog;

public class DialogUtils {
    /**
     * 安全的显示DIALOG
     */
    public static boolean showDialogSafely(final Dialog dilog) {
        try {
            dilog.setCanceledOnTouchOutside(true);
            dilog.show();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
