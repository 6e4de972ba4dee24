/*
 * Keeps at most one ad dialog from this class at a time. Each showAdDialog call dismisses and
 * forgets the previous dialog, builds a new AdDialog from the params and shows it. Null params do
 * nothing and leave the current dialog in place.
 */
package com.norvarel.feed.ad;

import android.content.Context;

import com.norvarel.feed.ad.model.ADRequestParams;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class AdDialogManager {

    /**
     * Because this field is static, the last dialog and its Context stay referenced until
     * dismissAdDialog runs.
     */
    private static BaseAdDialog currentDialog = null;


    public static void showAdDialog(Context context, ADRequestParams params) {
        MethodBeat.i(3730);
        if (params == null) {
            MethodBeat.o(3730);
            return;
        }

        // The old dialog is cleared before the new one is built, so its dismiss callbacks run
        // first.
        dismissAdDialog();
        currentDialog = buildAdDialog(context, params);
        if (currentDialog != null) {
            currentDialog.show();
        }
        MethodBeat.o(3730);
    }

    private static BaseAdDialog buildAdDialog(Context context, ADRequestParams params) {
        MethodBeat.i(3731);
        AdDialog adDialog = new AdDialog.AdDialogBuilder()
                .setContext(context)
                .fromRequestParams(params)
                .build2();

        MethodBeat.o(3731);
        return adDialog;

    }

    public static void dismissAdDialog() {
        MethodBeat.i(3732);
        // The dialog is dismissed only if it is showing, but the reference is cleared in either
        // case.
        if (currentDialog != null) {
            if (currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
            currentDialog = null;
        }
        MethodBeat.o(3732);
    }
}
