/*
 * Shows an app update prompt with a top image, a title, a tip line, a message and a vertical pair
 * of buttons, built from TextDialog's Builder values. initViews inflates the layout, fills or
 * hides each part, hides the negative button when touchOutsideCancel is set and applies any
 * DialogManager theme. bindListeners then wires the two buttons. touchOutsideCancel also makes
 * onBackPressed ignore the back key, and outside touches never cancel, so with that flag set
 * neither the negative button nor the back key closes the dialog. Button clicks go to the
 * listener's WithCheck callbacks, or dismiss the dialog when no listener is set.
 */
package com.norvarel.qkui.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvarel.qkui.DialogManager;
import com.norvarel.qkui.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * App更新弹窗
 */

public class UpdateAppDialog extends TextDialog implements View.OnClickListener {

    private ImageView iconView;
    private TextView packageText;
    private ProgressBar progressBar;
    /**
     * This class uses its own button fields rather than positiveButton and negativeButton, and
     * onClick passes these to the listener.
     */
    private TextView btnPositive;
    private TextView btnNegative;
    private TextView progressText;
    private FrameLayout progressLayout;
    private View interval;

    /**
     * Forwarded with each click as the flag argument of the listener's WithCheck callbacks.
     */
    private boolean positiveDismiss;
    private boolean negativeDismiss;

    View container;

    public UpdateAppDialog(Builder builder) {
        super(builder);
        MethodBeat.i(3636);
        // Must run before bindListeners, which uses btnPositive and btnNegative without null
        // checks.
        initViews();
        bindListeners();
        MethodBeat.o(3636);
    }

    private void initViews() {
        MethodBeat.i(3637);
        View view = LayoutInflater.from(context).inflate(R.layout.qkui_dialog_update_app, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // Most views are found through the dialog's findViewById, which works because
        // setContentView has already run; interval and container are taken from the inflated view
        // directly.
        iconView = (ImageView) findViewById(R.id.qkui_dialog_iv_top);
        titleView = (TextView) findViewById(R.id.qkui_dialog_tv_title);
        packageText = (TextView) findViewById(R.id.qkui_dialog_tv_package);
        messageView = (TextView) findViewById(R.id.qkui_dialog_tv_desc);
        progressBar = (ProgressBar) findViewById(R.id.qkui_dialog_pb_download);
        progressText = (TextView) findViewById(R.id.qkui_dialog_btn_progress_txt);
        btnPositive = (TextView) findViewById(R.id.qkui_dialog_btn_positive_ver);
        btnNegative = (TextView) findViewById(R.id.qkui_dialog_btn_negative_ver);
        interval = view.findViewById(R.id.qkui_dialog_v_interval_ver);
        progressLayout = (FrameLayout) findViewById(R.id.qkui_dialog_progress_layout);
        container = view.findViewById(R.id.qkui_dialog_container);

        // -1 means no image was given, and the layout's own image stays.
        if (iconRes != -1) {
            iconView.setImageResource(iconRes);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(View.GONE);
        }
        // tipText is shown in packageText and is hidden when empty.
        if (!TextUtils.isEmpty(tipText)) {
            packageText.setText(tipText);
            packageText.setVisibility(View.VISIBLE);
        } else {
            packageText.setText("");
            packageText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setText("");
            messageView.setVisibility(View.GONE);
        }
        // Same four label cases as the other dialogs, except that with no labels both buttons and
        // the spacer are hidden one by one rather than hiding a whole row.
        if (!TextUtils.isEmpty(positiveText)
                && !TextUtils.isEmpty(negativeText)) {
            btnPositive.setText(positiveText);
            btnNegative.setText(negativeText);
            btnPositive.setVisibility(View.VISIBLE);
            btnNegative.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(positiveText)) {
            btnPositive.setText(positiveText);
            btnNegative.setText("");
            btnPositive.setVisibility(View.VISIBLE);
            btnNegative.setVisibility(View.GONE);
            interval.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(negativeText)) {
            btnPositive.setText("");
            btnNegative.setText(negativeText);
            btnPositive.setVisibility(View.GONE);
            btnNegative.setVisibility(View.VISIBLE);
            interval.setVisibility(View.GONE);
        } else {
            btnPositive.setVisibility(View.GONE);
            btnNegative.setVisibility(View.GONE);
            interval.setVisibility(View.GONE);
        }

        // This runs after the label cases, so it hides the negative button even when negativeText
        // is set. For example, with both labels set and the flag on, only the positive button
        // remains.
        if (touchOutsideCancel) {
            btnNegative.setVisibility(View.GONE);
            interval.setVisibility(View.GONE);
        }

        if (DialogManager.getInstance().getDialog() != null) {
            if (DialogManager.getInstance().getDialog().getDialogBackground() != null) {
                container.setBackgroundDrawable(DialogManager.getInstance().getDialog().getDialogBackground());
            }
            if (DialogManager.getInstance().getDialog().getTitleColor() != -1) {
                titleView.setTextColor(DialogManager.getInstance().getDialog().getTitleColor());
            }
            // The message colour styles both the tip line and the message.
            if (DialogManager.getInstance().getDialog().getMessageColor() != -1) {
                packageText.setTextColor(DialogManager.getInstance().getDialog().getMessageColor());
            }
            if (DialogManager.getInstance().getDialog().getMessageColor() != -1) {
                messageView.setTextColor(DialogManager.getInstance().getDialog().getMessageColor());
            }
            // Replaces the download bar's progress drawable only when the theme provides one.
            if (DialogManager.getInstance().getDialog().getProgressDrawable() != null) {
                progressBar.setProgressDrawable(DialogManager.getInstance().getDialog().getProgressDrawable());
            }

            if (btnPositive != null) {
                if (DialogManager.getInstance().getDialog().getPositiveBackground() != null) {
                    btnPositive.setBackgroundDrawable(DialogManager.getInstance().getDialog().getPositiveBackground());
                }
                if (DialogManager.getInstance().getDialog().getPositiveTextColor() != null) {
                    btnPositive.setTextColor(DialogManager.getInstance().getDialog().getPositiveTextColor());
                }
            }

            if (btnNegative != null) {
                if (DialogManager.getInstance().getDialog().getNegativeBackground() != null) {
                    btnNegative.setBackgroundDrawable(DialogManager.getInstance().getDialog().getNegativeBackground());
                }
                if (DialogManager.getInstance().getDialog().getNegativeTextColor() != null) {
                    btnNegative.setTextColor(DialogManager.getInstance().getDialog().getNegativeTextColor());
                }
            }
        }
        MethodBeat.o(3637);
    }

    private void bindListeners() {
        MethodBeat.i(3638);
        // No null checks: both buttons were found in initViews, which must have run already.
        btnPositive.setOnClickListener(this);
        btnNegative.setOnClickListener(this);
        MethodBeat.o(3638);
    }


    @Override
    public void onClick(View v) {
        MethodBeat.i(3639);
        if (v.getId() == R.id.qkui_dialog_btn_positive_ver) {
            if (listener != null) {
                // With a listener, the dialog does not dismiss itself; the listener gets the
                // button and the dismiss flag and decides.
                listener.onPositiveClickWithCheck(this, btnPositive, positiveDismiss);
            } else {
                UpdateAppDialog.this.dismiss();
            }
        } else if (v.getId() == R.id.qkui_dialog_btn_negative_ver) {
            if (listener != null) {
                listener.onNegativeClickWithCheck(this, btnNegative, negativeDismiss);
            } else {
                UpdateAppDialog.this.dismiss();
            }
        }
        MethodBeat.o(3639);
    }

    @Override
    public void onBackPressed() {
        MethodBeat.i(3640);
        // The back key closes the dialog only when touchOutsideCancel is false; when it is true,
        // the press is swallowed.
        if (!touchOutsideCancel) {
            super.onBackPressed();
        }
        MethodBeat.o(3640);
    }
}
