/*
 * Callback base whose three hooks all have empty bodies, so a subclass overrides only the dialog
 * operation events it needs.
 */
package com.norvarel.framework.ui.operation;

import android.content.DialogInterface;

import com.norvarel.framework.ui.dialog.DialogOperationBean;

import java.util.List;

public class DialogOperationCallback {

    public void onOperationsReceived(List<DialogOperationBean> operations){};

    public void onOperationSelected(DialogOperationBean operation){};

    public void onDialogDismissed(DialogInterface dialog){};
}
