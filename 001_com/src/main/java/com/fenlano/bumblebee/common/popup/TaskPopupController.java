/*
 * Controls a task dialog: two show variants, the second also passing an extra task id and
 * callback, plus dismiss and visibility toggling.
 */
package com.fenlano.bumblebee.common.popup;

import android.app.Activity;

public interface TaskPopupController {
    void showTaskDialog(Activity activity, String title, String toast, String source, String poiId);

    void showTaskDialogWithExtra(Activity activity, String title, String toast, String source, String poiId, String extraTaskId, String extraCallback);

    void dismiss();

    void setVisible(boolean visible);
}
