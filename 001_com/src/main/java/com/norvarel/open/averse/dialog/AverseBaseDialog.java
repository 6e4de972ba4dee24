/*
 * Base dialog that applies the AverseBaseDialog theme and holds the PermissionCallback that a
 * subclass such as PermissionDialog notifies when the user answers.
 */
package com.norvarel.open.averse.dialog;

import android.app.Dialog;
import android.content.Context;

import com.norvarel.open.averse.R;
import com.norvarel.open.averse.callback.PermissionCallback;

public class AverseBaseDialog extends Dialog {

    protected PermissionCallback callback;

    public AverseBaseDialog(Context context) {
        super(context, R.Style.AverseBaseDialog);

    }

}
