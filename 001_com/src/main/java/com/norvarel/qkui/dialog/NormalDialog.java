/*
 * Builds the general-purpose dialog: an optional title, message and close icon, plus a horizontal
 * or vertical button row chosen from the button texts. initViews inflates a layout that holds both
 * rows, picks one and binds positiveButton, negativeButton and interval to that row's views. It
 * then applies any DialogManager theme to the bound views, and updateButtons fills the chosen row.
 * bindListeners runs afterwards and wires whichever buttons were bound, and onClick accepts the
 * ids from both rows. show and dismiss notify the listener after the base class has acted.
 */
package com.norvarel.qkui.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.qkui.ChineseUtils;
import com.norvarel.qkui.DialogManager;
import com.norvarel.qkui.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 基础弹窗
 */

public class NormalDialog extends TextDialog implements View.OnClickListener {

    /**
     * Both rows exist in the layout, but at most one is shown.
     */
    private View horButtons;
    private View verButtons;
    /**
     * Spacer of the chosen row; it stays null when no row is used.
     */
    private View interval;
    private ImageView closeIcon;
    private View container;

    public NormalDialog(BaseDialog.Builder builder) {
        super(builder);
        MethodBeat.i(3610);
        initViews();
        // Runs after initViews, because the buttons it wires are only bound there once a row has
        // been chosen.
        bindListeners();
        MethodBeat.o(3610);
    }

    private void initViews() {
        MethodBeat.i(3611);
        View view = LayoutInflater.from(context).inflate(R.layout.qkui_dialog_normal, null);
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.qkui_dialog_tv_title);
        titleView.setGravity(titleGravity);
        messageView = (TextView) view.findViewById(R.id.qkui_dialog_tv_desc);
        messageView.setGravity(messageGravity);
        closeIcon = (ImageView) view.findViewById(R.id.qkui_dialog_iv_close);
        horButtons = view.findViewById(R.id.qkui_dialog_v_btns_hor);
        verButtons = view.findViewById(R.id.qkui_dialog_v_btns_ver);
        container = view.findViewById(R.id.qkui_dialog_container);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setText("");
            messageView.setVisibility(View.GONE);
        }

        // A visible close icon disables cancelling on an outside touch; without the icon, an
        // outside touch cancels.
        if (closeButtonVisible) {
            closeIcon.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(false);
        } else {
            closeIcon.setVisibility(View.GONE);
            setCanceledOnTouchOutside(true);
        }

        horButtons = findViewById(R.id.qkui_dialog_v_btns_hor);
        verButtons = findViewById(R.id.qkui_dialog_v_btns_ver);
        // Long Chinese button texts are laid out vertically
        if ((ChineseUtils.containsChinese(positiveText) && positiveText.length() >= 5)
                || (ChineseUtils.containsChinese(negativeText) && negativeText.length() >= 5)) {
            // The threshold is 5 characters of a label that contains Chinese, whatever the other
            // label is. For example, a 5-character Chinese positive label with a 2-character
            // negative label goes vertical, and updateButtons hides any button whose text is
            // empty.
            positiveButton = (TextView) findViewById(R.id.qkui_dialog_btn_positive_ver);
            negativeButton = (TextView) findViewById(R.id.qkui_dialog_btn_negative_ver);
            interval = findViewById(R.id.qkui_dialog_v_interval_ver);
            verButtons.setVisibility(View.VISIBLE);
            horButtons.setVisibility(View.GONE);
            updateButtons();
        } else if (!TextUtils.isEmpty(positiveText) && !TextUtils.isEmpty(negativeText)) {
            // The horizontal row is used only when both labels are set and neither long-Chinese
            // condition holds.
            positiveButton = (TextView) findViewById(R.id.qkui_dialog_btn_positive_hor);
            negativeButton = (TextView) findViewById(R.id.qkui_dialog_btn_negative_hor);
            interval = findViewById(R.id.qkui_dialog_v_interval_hor);
            verButtons.setVisibility(View.GONE);
            horButtons.setVisibility(View.VISIBLE);
            updateButtons();
        } else if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
            // With no labels, both rows hide, and positiveButton and negativeButton are not
            // rebound here; the null checks in bindListeners and the theme block cover this case.
            horButtons.setVisibility(View.GONE);
            verButtons.setVisibility(View.GONE);
        } else {
            // Reached when exactly one label is set, since the both-set and both-empty cases are
            // taken above; a lone label uses the vertical row.
            positiveButton = (TextView) findViewById(R.id.qkui_dialog_btn_positive_ver);
            negativeButton = (TextView) findViewById(R.id.qkui_dialog_btn_negative_ver);
            interval = findViewById(R.id.qkui_dialog_v_interval_ver);
            verButtons.setVisibility(View.VISIBLE);
            horButtons.setVisibility(View.GONE);
            updateButtons();
        }


        // Runs after the row choice, so the button styling reaches only the buttons of the row in
        // use.
        if (DialogManager.getInstance().getDialog() != null) {
            if (DialogManager.getInstance().getDialog().getDialogBackground() != null) {
                container.setBackgroundDrawable(DialogManager.getInstance().getDialog().getDialogBackground());
            }
            if (DialogManager.getInstance().getDialog().getTitleColor() != -1) {
                titleView.setTextColor(DialogManager.getInstance().getDialog().getTitleColor());
            }
            if (DialogManager.getInstance().getDialog().getMessageColor() != -1) {
                messageView.setTextColor(DialogManager.getInstance().getDialog().getMessageColor());
            }

            if (positiveButton != null) {
                if (DialogManager.getInstance().getDialog().getPositiveBackground() != null) {
                    positiveButton.setBackgroundDrawable(DialogManager.getInstance().getDialog().getPositiveBackground());
                }
                if (DialogManager.getInstance().getDialog().getPositiveTextColor() != null) {
                    positiveButton.setTextColor(DialogManager.getInstance().getDialog().getPositiveTextColor());
                }
            }

            if (negativeButton != null) {
                if (DialogManager.getInstance().getDialog().getNegativeBackground() != null) {
                    negativeButton.setBackgroundDrawable(DialogManager.getInstance().getDialog().getNegativeBackground());
                }
                if (DialogManager.getInstance().getDialog().getNegativeTextColor() != null) {
                    negativeButton.setTextColor(DialogManager.getInstance().getDialog().getNegativeTextColor());
                }
            }
        }
        MethodBeat.o(3611);
    }

    /**
     * Called only after a row is bound and at least one label is set, so the three fields point at
     * that row. It only hides views and never sets them VISIBLE, relying on the layout defaults;
     * with both labels set, the spacer is left untouched.
     */
    private void updateButtons() {
        MethodBeat.i(3612);
        if (!TextUtils.isEmpty(positiveText)
                && !TextUtils.isEmpty(negativeText)) {
            positiveButton.setText(positiveText);
            negativeButton.setText(negativeText);
        } else if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
            negativeButton.setVisibility(View.GONE);
            interval.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
            positiveButton.setVisibility(View.GONE);
            interval.setVisibility(View.GONE);
        }
        MethodBeat.o(3612);
    }

    private void bindListeners() {
        MethodBeat.i(3613);
        closeIcon.setOnClickListener(this);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(this);
        }
        if (negativeButton != null) {
            negativeButton.setOnClickListener(this);
        }
        MethodBeat.o(3613);
    }


    @Override
    public void onClick(View v) {
        MethodBeat.i(3614);
        if (v.getId() == R.id.qkui_dialog_iv_close) {
            // The listener gets onCloseClick, and the dismiss() that follows also fires onDismiss
            // from the override below, so a close click yields both callbacks in that order.
            if (listener != null) {
                listener.onCloseClick();
            }
            dismiss();
        } else if (v.getId() == R.id.qkui_dialog_btn_positive_hor
                || v.getId() == R.id.qkui_dialog_btn_positive_ver) {
            // Ids from both rows are matched because either row may be the bound one; with a
            // listener, the dialog stays open until the listener dismisses it.
            if (listener != null) {
                listener.onPositiveClick(this, positiveButton);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.qkui_dialog_btn_negative_hor
                || v.getId() == R.id.qkui_dialog_btn_negative_ver) {
            if (listener != null) {
                listener.onNegativeClick(this, negativeButton);
            } else {
                dismiss();
            }
        }
        MethodBeat.o(3614);
    }

    @Override
    public void show() {
        MethodBeat.i(3615);
        // onShow is called only after super.show() has returned.
        super.show();
        if (listener != null) {
            listener.onShow();
        }
        MethodBeat.o(3615);
    }

    @Override
    public void dismiss() {
        MethodBeat.i(3616);
        // The close icon and the no-listener button clicks all pass through here, so each of them
        // also triggers onDismiss after super.dismiss().
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
        MethodBeat.o(3616);
    }

}
