/*
 * Builds a dialog with a top image, an optional title and message, an optional close icon and a
 * horizontal row of up to two buttons, all filled from the Builder values held in TextDialog. The
 * constructor runs initViews first, which inflates the layout, fills or hides each part and then
 * applies any theme found on DialogManager. bindListeners runs second and needs the views that
 * initViews looked up. Clicks return to onClick, which forwards them to the listener; with no
 * listener, the positive and negative buttons simply dismiss the dialog.
 */
package com.norvarel.qkui.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.qkui.DialogManager;
import com.norvarel.qkui.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 图片弹窗
 */

public class ImageDialog extends TextDialog implements View.OnClickListener {

    private ImageView iconView;
    /**
     * Parent row of both buttons; it is hidden as a whole when neither button has text.
     */
    private View buttons;
    /**
     * Spacer between the two buttons, hidden when only one of them is shown.
     */
    private View interval;
    private ImageView closeIcon;
    View container;

    public ImageDialog(Builder builder) {
        super(builder);
        MethodBeat.i(3606);
        // initViews must come first: bindListeners sets click listeners on closeIcon and the
        // buttons that initViews looks up, and closeIcon is used without a null check.
        initViews();
        bindListeners();
        MethodBeat.o(3606);
    }

    private void initViews() {
        MethodBeat.i(3607);
        // Inflated without a parent, so the root's layout attributes are not turned into layout
        // params; setContentView then gives the tree to the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.qkui_dialog_with_img_in, null);
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.qkui_dialog_tv_title);
        titleView.setGravity(titleGravity);
        messageView = (TextView) view.findViewById(R.id.qkui_dialog_tv_desc);
        messageView.setGravity(messageGravity);
        closeIcon = (ImageView) view.findViewById(R.id.qkui_dialog_iv_close);
        buttons = view.findViewById(R.id.qkui_dialog_v_btns_hor);
        positiveButton = (TextView) view.findViewById(R.id.qkui_dialog_btn_positive_hor);
        negativeButton = (TextView) view.findViewById(R.id.qkui_dialog_btn_negative_hor);
        interval = view.findViewById(R.id.qkui_dialog_v_interval_hor);
        iconView = (ImageView) view.findViewById(R.id.qkui_dialog_iv_top);
        container = view.findViewById(R.id.qkui_dialog_container);

        // TextUtils.isEmpty treats null and "" alike, and an empty title is set to GONE, not
        // INVISIBLE, so it takes no space; its text is also cleared.
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setText("");
            messageView.setVisibility(View.GONE);
        }

        // A visible close icon gives a way out, so an outside touch no longer cancels; without the
        // icon, an outside touch cancels the dialog.
        if(closeButtonVisible) {
            closeIcon.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(false);
        } else {
            closeIcon.setVisibility(View.GONE);
            setCanceledOnTouchOutside(true);
        }

        // Four cases: both texts set shows both buttons; only one set shows that button alone and
        // hides the spacer; neither set hides the whole row. The both-set branch leaves the spacer
        // as the layout has it.
        if(!TextUtils.isEmpty(positiveText)
                && !TextUtils.isEmpty(negativeText)) {
            positiveButton.setText(positiveText);
            negativeButton.setText(negativeText);
            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
        } else if(!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
            negativeButton.setText("");
            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.GONE);
            interval.setVisibility(View.GONE);
        } else if(!TextUtils.isEmpty(negativeText)) {
            positiveButton.setText("");
            negativeButton.setText(negativeText);
            positiveButton.setVisibility(View.GONE);
            negativeButton.setVisibility(View.VISIBLE);
            interval.setVisibility(View.GONE);
        } else {
            buttons.setVisibility(View.GONE);
        }

        // -1 means no image was given, and the layout's own image stays.
        if(iconRes != -1) {
            iconView.setImageResource(iconRes);
        }

        // Each theme value overrides the layout only when set: -1 marks an unset title or message
        // colour, and null marks an unset drawable or button text colour.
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
            // Guarded because findViewById returns null when the layout lacks the id.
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
        MethodBeat.o(3607);
    }

    private void bindListeners() {
        MethodBeat.i(3608);
        // The close icon gets its listener even when it is hidden.
        closeIcon.setOnClickListener(this);
        if(positiveButton != null) {
            positiveButton.setOnClickListener(this);
        }
        if(negativeButton != null) {
            negativeButton.setOnClickListener(this);
        }
        MethodBeat.o(3608);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(3609);
        // The listener is told first, and then the dialog always dismisses itself, whether or not
        // a listener exists.
        if(v.getId() == R.id.qkui_dialog_iv_close) {
            if(listener != null) {
                listener.onCloseClick();
            }
            dismiss();
        } else if(v.getId() == R.id.qkui_dialog_btn_positive_hor) {
            // With a listener, the dialog stays open and dismissing is left to onPositiveClick,
            // which receives this dialog and the button; without one, a click just dismisses.
            if(listener != null) {
                listener.onPositiveClick(this, positiveButton);
            } else {
                dismiss();
            }
        } else if(v.getId() == R.id.qkui_dialog_btn_negative_hor) {
            // Same rule as the positive button, with onNegativeClick.
            if(listener != null) {
                listener.onNegativeClick(this, negativeButton);
            } else {
                dismiss();
            }
        }
        MethodBeat.o(3609);
    }
}
