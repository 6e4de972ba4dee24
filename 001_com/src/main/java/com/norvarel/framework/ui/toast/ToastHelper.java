/*
 * Shows a centered toast whose view is built in code: a background layout holding either the
 * message alone or an icon above it, wrapped in an outer vertical layout. The two convenience
 * methods use the context from App.get() and no icon, differing only in the duration they pass.
 * Null or empty messages produce no toast.
 */
package com.norvarel.framework.ui.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.ui.R;

/**
 * Toast
 */

public class ToastHelper {

    private static Context getAppContext() {
        return App.get();
    }

    public static void showToast(CharSequence msg) {
        showCustomToast(getAppContext(), msg, null, 3000);
    }

    public static void showLongToast(CharSequence msg) {
        showCustomToast(getAppContext(), msg, null, Toast.LENGTH_LONG);
    }

    public static void showCustomToast(Context ctx, CharSequence msg, Drawable icon, int duration) {
        // Null or empty text returns without creating a Toast.
        if (!TextUtils.isEmpty(msg)) {
            // A Toast made through its constructor has no view of its own, so the setView call
            // below is required before show.
            Toast t = new Toast(ctx);
            t.setDuration(duration);
            // Both layouts share the msg_toast_bg drawable as their background.
            Drawable backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.msg_toast_bg);
            t.setGravity(Gravity.CENTER, 0, 0);
            // The outer layout exists so the inner one can carry LayoutParams margins, which only
            // take effect inside a parent LinearLayout.
            LinearLayout toastWrapper = new LinearLayout(ctx);
            toastWrapper.setOrientation(LinearLayout.VERTICAL);
            LinearLayout toast = new LinearLayout(ctx);
            toast.setBackgroundDrawable(backgroundDrawable);
            toast.setOrientation(LinearLayout.VERTICAL);
            // Text-only case: the message gets 24dp side margins and 12dp top and bottom margins
            // inside the background.
            if (icon == null) {
                int verticalMargin = ScreenUtil.dp2px(12f);
                int horizontalMargin = ScreenUtil.dp2px(24f);
                TextView toastMsg = new TextView(ctx);
                toastMsg.setTextColor(Color.WHITE);
                toastMsg.setTextSize(17f);
                toastMsg.setText(msg);
                toastMsg.setSingleLine(false);
                // This padding is 2 raw pixels, not dp-scaled like the margins.
                toastMsg.setPadding(2, 2, 2, 2);
                toastMsg.setGravity(Gravity.CENTER);
                final LinearLayout.LayoutParams toastPreviewLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                toastPreviewLayoutParams.gravity = Gravity.CENTER;
                toastPreviewLayoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
                toast.addView(toastMsg, toastPreviewLayoutParams);
            } else {
                // Icon case: a 28dp square icon with 24dp sides, 18dp above and 12dp below, then
                // the message with 18dp below it, so top and bottom spacing match.
                int toastPaddingTop = ScreenUtil.dp2px(18f);
                int toastPaddingBottom = ScreenUtil.dp2px(12f);
                int toastPaddingHorizontal = ScreenUtil.dp2px(24f);
                int size = ScreenUtil.dp2px(28f);
                ImageView iv = new ImageView(ctx);
                iv.setImageDrawable(icon);
                final LinearLayout.LayoutParams msgPreviewLayoutParams = new LinearLayout.LayoutParams(size, size);
                msgPreviewLayoutParams.gravity = Gravity.CENTER;
                msgPreviewLayoutParams.setMargins(toastPaddingHorizontal, toastPaddingTop, toastPaddingHorizontal, toastPaddingBottom);
                toast.addView(iv, msgPreviewLayoutParams);
                TextView tv = new TextView(ctx);
                tv.setTextColor(Color.WHITE);
                tv.setText(msg);
                tv.setTextSize(17f);
                tv.setSingleLine(false);
                tv.setPadding(2, 2, 2, 2);
                tv.setGravity(Gravity.CENTER);
                final LinearLayout.LayoutParams savedMoneyLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                savedMoneyLayoutParams.gravity = Gravity.CENTER;
                savedMoneyLayoutParams.setMargins(toastPaddingHorizontal, 0, toastPaddingHorizontal, toastPaddingTop);
                toast.addView(tv, savedMoneyLayoutParams);
            }
            // Left and right margins of 22dp around the background inside the wrapper; top and
            // bottom stay 0.
            int screenPadding = ScreenUtil.dp2px(22f);
            final LinearLayout.LayoutParams toastLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            toastLayoutParams.gravity = Gravity.CENTER;
            toastLayoutParams.setMargins(screenPadding, 0, screenPadding, 0);
            toastWrapper.addView(toast, toastLayoutParams);
            t.setView(toastWrapper);
            t.show();
        }
    }

}
