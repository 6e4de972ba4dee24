/*
 * Converts dp to pixels using the host context's screen density, and reads the default display
 * width through the WindowManager. Both width methods compute the same value and return 0 for a
 * null Context.
 */
package com.norvarel.bridge.util;

import android.content.Context;
import android.view.WindowManager;

import com.norvarel.bridge.BridgeHost;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class DisplayUtils {
    public static int dpToPx(float dp) {
        MethodBeat.i(10501);
        Context context = BridgeHost.getContext();
        if(context == null){
            MethodBeat.o(10501);
            // Without a host context no density is known, so the dp value is only truncated to an
            // int.
            return (int)dp;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.75 is 27.5, plus
        // 0.5 gives 28.0, which becomes 28.
        int pixels = (int) (dp * density + 0.5f);
        MethodBeat.o(10501);
        return pixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context activity) {
        MethodBeat.i(10502);
        if (activity == null) {
            MethodBeat.o(10502);
            return 0;
        }

        int screenWidth = 0;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            screenWidth = wm.getDefaultDisplay().getWidth();
        }

        MethodBeat.o(10502);
        return screenWidth;
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getDisplayWidth(Context pActivity) {
        MethodBeat.i(10503);
        if (pActivity == null) {
            MethodBeat.o(10503);
            return 0;
        }

        int displayWidth = 0;

        WindowManager wm = (WindowManager) pActivity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            displayWidth = wm.getDefaultDisplay().getWidth();
        }
        MethodBeat.o(10503);
        return displayWidth;
    }
}
