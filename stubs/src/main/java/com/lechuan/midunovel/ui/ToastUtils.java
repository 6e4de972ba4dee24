package com.lechuan.midunovel.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Midu UI toast helper.
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
