// Stand-in for the ad SDK's json2view ValueUtils (the SDK can't be had).
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.utils;

import android.content.Context;

public class ValueUtils {
    public static float dp2pxNotAutoAdapt(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
