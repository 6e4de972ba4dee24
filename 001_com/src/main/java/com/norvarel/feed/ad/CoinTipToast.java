/*
 * Shows a centered toast with a custom coin-tip layout. It reuses one static Toast and view across
 * calls, so only the text and duration change after the first call.
 */
package com.norvarel.feed.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarel.feed.video.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class CoinTipToast {


    /**
     * These three fields are shared by all calls. The Toast is built on the application context,
     * while its view is inflated from the caller's context.
     */
    private static Toast toast;
    private static View toastView;
    private static TextView toastText;

    public static void showToast(Context context, String text) {
        MethodBeat.i(3734);
        showToast(context, text, Toast.LENGTH_SHORT);
        MethodBeat.o(3734);
    }

    public static void showToast(Context context, String text, int duration) {
        MethodBeat.i(3735);
        if (context == null) {
            MethodBeat.o(3735);
            return;
        }

        // The toast and its view are built together on the first call, or again if either
        // reference is null.
        if (toast == null || toastText == null) {
            toast = new Toast(context.getApplicationContext());
            toastView = LayoutInflater.from(context).inflate(R.layout.feed_toast_coin_tip_view, null);
            toastText = (TextView) toastView.findViewById(R.id.tv_coin_text);

            // Null or empty text keeps whatever the layout already shows.
            if (!TextUtils.isEmpty(text)) {
                toastText.setText(text);
            }

            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(toastView);
        } else {
            // Null or empty text leaves the previous message on the reused view.
            if (!TextUtils.isEmpty(text)) {
                toastText.setText(text);
            }
            toast.setDuration(duration);
        }

        toast.show();
        MethodBeat.o(3735);
    }

}
