package com.norvarel.platform.album.storage;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Gives the album screens a white status bar with dark icons.
 */
public class StatusBarHelper {
    public static void init(Activity activity) {
        initSystemBar(activity);
    }

    public static void initSystemBar(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23. Below it, a white bar would keep white
        // icons, so the bar is left alone.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor has an effect only while the window draws the system bar background.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        View decor = window.getDecorView();
        // OR-ing keeps the visibility flags already set on the decor view.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
