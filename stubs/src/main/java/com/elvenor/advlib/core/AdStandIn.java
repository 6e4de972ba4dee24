// Part of the ad SDK stand-in (the SDK can't be had): the plain placeholder every stand-in ad shows, and timings.
package com.elvenor.advlib.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class AdStandIn {
    /** How long a stand-in video plays, and how long a splash stays, before it counts as finished. */
    public static long playMillis = 2000;
    public static long splashMillis = 3000;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStandIn() {
    }

    public static TextView placeholder(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.GRAY);
        view.setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
