package com.norvarel.open.common.upgrade;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the plain views shared by the upgrade dialogs.
 */
class UpgradeDialogViews {

    /**
     * Vertical white panel with 20dp padding on all sides.
     */
    static LinearLayout panel(Context context) {
        int padding = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(0xFFFFFFFF);
        return root;
    }

    /**
     * Full width, height wraps the text. The view is added to the parent before it is returned.
     */
    static TextView text(Context context, LinearLayout parent, float sizeSp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        parent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Primary buttons are white on orange, others grey on light grey. Each is 44dp tall with 12dp
     * above it.
     */
    static TextView button(Context context, LinearLayout parent, String label, boolean primary) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(primary ? 0xFFFFFFFF : 0xFF666666);
        view.setBackgroundColor(primary ? 0xFFFF5A3C : 0xFFF2F2F2);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(context, 44));
        lp.topMargin = dp(context, 12);
        parent.addView(view, lp);
        return view;
    }

    /**
     * Rounds to the nearest pixel, e.g. 12dp at density 2.625 gives 31.5 + 0.5, so 32px.
     */
    static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
