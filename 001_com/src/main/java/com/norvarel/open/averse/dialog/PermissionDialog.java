/*
 * Shows a scrollable list of permission entries in a dialog and reports whether the user agrees or
 * refuses. The constructor sets the layout, stores the items and callback, and then calls
 * initViews, which finds the buttons, registers this dialog as their click listener and hands the
 * items to a PermissionAdapter. applyStyle then overrides the logo, button colors and close layout
 * from the RiskAverseManager style. initViews has to run before applyStyle, because applyStyle
 * reads the view fields it fills. onClick dismisses the dialog, records an agree or refuse event
 * through EventTracker, and then calls onAgree with RESULT_OK or onDisagree.
 */
package com.norvarel.open.averse.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norvarel.open.averse.R;
import com.norvarel.open.averse.RiskAverseManager;
import com.norvarel.open.averse.RiskAverseStyle;
import com.norvarel.open.averse.callback.PermissionCallback;
import com.norvarel.open.averse.model.PermissionInfo;
import com.norvarel.open.averse.track.EventTracker;
import com.norvarel.open.averse.track.StatsType;
import com.norvarel.open.averse.widget.PermissionAdapter;
import com.norvarel.open.averse.widget.PermissionRecyclerView;

import java.util.ArrayList;

public class PermissionDialog extends AverseBaseDialog implements View.OnClickListener {

    private ImageView iconView;
    private PermissionRecyclerView contentList;
    private Button agreeButton;
    private ImageView closeButton;
    private Button disagreeButton;
    private PermissionAdapter adapter;
    private ArrayList<PermissionInfo> items;


    public PermissionDialog(Context context, ArrayList<PermissionInfo> items, PermissionCallback callback) {
        super(context);
        // The layout must be set before initViews runs, because findViewById searches the content
        // view; without it the button fields would be null and the first setOnClickListener call
        // would throw.
        setContentView(R.Layout2.averse_permissions_dialog);

        // The items are stored before initViews because initViews passes them to the adapter.
        this.items = items;
        this.callback = callback;

        initViews(context);

        applyStyle(context);
    }

    private void initViews(Context context) {
        iconView = findViewById(R.Id.permission_icon_image);
        contentList = findViewById(R.Id.permission_content_list);
        agreeButton = findViewById(R.Id.permission_agree_btn);
        agreeButton.setOnClickListener(this);
        disagreeButton = findViewById(R.Id.permission_disagree_btn);
        disagreeButton.setOnClickListener(this);
        closeButton = findViewById(R.Id.permission_close_image);
        closeButton.setOnClickListener(this);

        contentList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PermissionAdapter(context);
        adapter.setData(items);
        contentList.setAdapter(adapter);

    }

    /**
     * 接入层定制 Logo、按钮颜色与关闭方式
     */
    private void applyStyle(Context context) {
        // With no style set, the dialog keeps the logo, colors and button layout defined in its
        // XML.
        RiskAverseStyle style = RiskAverseManager.getInstance().getStyle();
        if (style == null) {
            return;
        }

        // A failure to load the logo drawable is logged and skipped, so the color and close-mode
        // settings below still apply.
        try {
            int bgRes = style.getDrawableRes();
            if (bgRes != 0 && iconView != null) {
                iconView.setImageResource(bgRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A color of 0 means no custom color, so both buttons keep their layout colors. This
        // happens when no color resource is set or the lookup throws, and also when the resource
        // itself resolves to 0.
        int color = 0;
        int colorId = style.getColorRes();
        if (colorId != 0) {
            try {
                color = context.getResources().getColor(colorId);
            } catch (Exception e) {

            }
        }
        if (color != 0) {
            if (null != this.disagreeButton) {
                this.disagreeButton.setTextColor(color);
                Drawable drawable = this.disagreeButton.getBackground();
                // Only GradientDrawable backgrounds are recolored; any other background keeps its
                // look, while the text color still changes.
                if (drawable != null && drawable instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) drawable;

                    // The refuse button is drawn outlined, with a white fill, a 1dp stroke and
                    // text in the style color; the agree button below is the inverse, filled with
                    // the color and with white text.
                    gradientDrawable.setColor(Color.WHITE);

                    gradientDrawable.setStroke(dpToPx(context, 1), color);
                }
            }

            if (agreeButton != null) {
                agreeButton.setTextColor(Color.WHITE);

                Drawable drawable = agreeButton.getBackground();
                if (drawable != null && drawable instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) drawable;

                    gradientDrawable.setColor(color);
                    gradientDrawable.setStroke(dpToPx(context, 1), color);
                }
            }
        }
        // A mode other than BOTTOM or TOP, including null, leaves the visibility and texts of the
        // buttons as the layout sets them.
        RiskAverseStyle.CloseLayoutMode mode = style.getCloseLayoutMode();
        // In BOTTOM mode the close icon is the only way to refuse, and the agree button switches
        // to its agree-and-start text.
        if (mode == RiskAverseStyle.CloseLayoutMode.BOTTOM) {
            if (null != closeButton) {
                closeButton.setVisibility(View.VISIBLE);
            }
            if (disagreeButton != null) {
                disagreeButton.setVisibility(View.GONE);
            }
            if (agreeButton != null) {
                agreeButton.setText(R.String.averse_permissions_agree_and_start);
            }
        } else if (mode == RiskAverseStyle.CloseLayoutMode.TOP) {
            if (closeButton != null) {
                closeButton.setVisibility(View.GONE);
            }
            if (disagreeButton != null) {
                disagreeButton.setVisibility(View.VISIBLE);
                disagreeButton.setText(R.String.averse_permissions_disagree);
            }
            if (agreeButton != null) {
                agreeButton.setText(R.String.averse_permissions_agree);
            }
        }
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 1dp gives 2.75 + 0.5 = 3.25, which truncates
     * to 3px.
     */
    private static int dpToPx(Context context, float dp) {

        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the event is tracked and the callback runs, so it is
        // already gone when the callback reacts to the answer.
        if (v.getId() == R.Id.permission_agree_btn) { // 同意授权
            this.dismiss();
            EventTracker.trackEvent(StatsType.PAGE_PERMISSION, StatsType.EVENT_AGREE);

            if (callback != null) {
                callback.onAgree(Activity.RESULT_OK);
            }
        } else if (v.getId() == R.Id.permission_close_image) { // 关闭
            this.dismiss();
            EventTracker.trackEvent(StatsType.PAGE_PERMISSION, StatsType.EVENT_REFUSE);

            if (callback != null) {
                callback.onDisagree();
            }
        } else if (v.getId() == R.Id.permission_disagree_btn) {
            this.dismiss();
            EventTracker.trackEvent(StatsType.PAGE_PERMISSION, StatsType.EVENT_REFUSE);

            if (callback != null) {
                callback.onDisagree();
            }
        }

    }

}
