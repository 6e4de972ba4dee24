/*
 * Builds a dialog from an inflated layout holding a top image, title, message, an optional bottom
 * close image and a horizontal row of up to two buttons, then routes their clicks. The constructor
 * runs initViews before bindListeners, because the listeners are attached to views that initViews
 * looks up. Text, gravity, icon and listener values come from the TextDialog superclass as filled
 * by the Builder. Any style held by the DialogManager singleton then overrides colors and
 * backgrounds. Each MethodBeat.i call is paired with a MethodBeat.o carrying the same number
 * before the method returns.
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
 * The dialog is its own click listener, so onClick tells the three clickable views apart by
 * resource id.
 */
public class ImageDialog2 extends TextDialog implements
        View.OnClickListener {

    private ImageView closeImage;
    private View buttonsLayout;
    private View intervalView;

    private ImageView topImage;
    View containerView;

    public ImageDialog2(Builder builder) {
        super(builder);
        MethodBeat.i(3602);
        initViews();
        bindListeners();
        MethodBeat.o(3602);
    }

    private void initViews() {
        MethodBeat.i(3603);
        // Inflated with a null parent, then passed to setContentView, which makes it the dialog's
        // whole content.
        View view = LayoutInflater.from(context).inflate(R.layout.qkui_dialog_with_img_out, null);
        setContentView(view);

        titleView = (TextView) view.findViewById(R.id.qkui_dialog_tv_title);
        titleView.setGravity(titleGravity);
        messageView = (TextView) view.findViewById(R.id.qkui_dialog_tv_desc);
        messageView.setGravity(messageGravity);
        closeImage = (ImageView) view.findViewById(R.id.qkui_dialog_iv_bottom_colse);
        buttonsLayout = view.findViewById(R.id.qkui_dialog_v_btns_hor);
        positiveButton = (TextView) view.findViewById(R.id.qkui_dialog_btn_positive_hor);
        negativeButton = (TextView) view.findViewById(R.id.qkui_dialog_btn_negative_hor);
        intervalView = view.findViewById(R.id.qkui_dialog_v_interval_hor);
        topImage = (ImageView) view.findViewById(R.id.qkui_dialog_iv_top);
        containerView = view.findViewById(R.id.qkui_dialog_container);

        // A null or empty title is hidden with GONE so it takes no space, and any text the layout
        // held is cleared.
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
        // An outside touch does not cancel the dialog while the close image is shown, and does
        // cancel it when the close image is hidden.
        if(closeButtonVisible){
            closeImage.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(false);
        }else {
            closeImage.setVisibility(View.GONE);
            setCanceledOnTouchOutside(true);
        }

        // When both texts are set, both buttons are shown and the divider keeps its layout
        // visibility. When only one is set, for example only positiveText, the other button and
        // the divider view are hidden. When neither is set, the whole button row is hidden.
        if (!TextUtils.isEmpty(positiveText) && !TextUtils.isEmpty(negativeText)) {
            positiveButton.setText(positiveText);
            negativeButton.setText(negativeText);
            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(positiveText)) {
                positiveButton.setText(positiveText);
                negativeButton.setText("");
                positiveButton.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.GONE);
                intervalView.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(negativeText)) {
                positiveButton.setText("");
                negativeButton.setText(negativeText);
                positiveButton.setVisibility(View.GONE);
                negativeButton.setVisibility(View.VISIBLE);
                intervalView.setVisibility(View.GONE);
            } else {
                buttonsLayout.setVisibility(View.GONE);
            }
        }
        // -1 means no icon was given, and the image the layout supplies stays.
        if (iconRes != -1) {
            topImage.setImageResource(iconRes);
        }

        // A style registered with DialogManager overrides the layout's look. Each null drawable or
        // color, and each int color equal to -1, is skipped and keeps the layout value.
        if (DialogManager.getInstance().getDialog() != null) {
            if (DialogManager.getInstance().getDialog().getContainerBackgroundDrawable() != null) {
                containerView.setBackgroundDrawable(DialogManager.getInstance().getDialog().getContainerBackgroundDrawable());
            }
            if (DialogManager.getInstance().getDialog().getTitleTextColor() != -1) {
                titleView.setTextColor(DialogManager.getInstance().getDialog().getTitleTextColor());
            }
            if (DialogManager.getInstance().getDialog().getDescTextColor() != -1) {
                messageView.setTextColor(DialogManager.getInstance().getDialog().getDescTextColor());
            }
            if (positiveButton != null) {
                // getContainerBackground returns the style's positive button background, which is
                // why it is applied to the positive button here.
                if (DialogManager.getInstance().getDialog().getContainerBackground() != null) {
                    positiveButton.setBackgroundDrawable(DialogManager.getInstance().getDialog().getContainerBackground());
                }
                if (DialogManager.getInstance().getDialog().getPositiveButtonTextColor() != null) {
                    positiveButton.setTextColor(DialogManager.getInstance().getDialog().getPositiveButtonTextColor());
                }
            }
            if (negativeButton != null) {
                if (DialogManager.getInstance().getDialog().getNegativeButtonBackground() != null) {
                    negativeButton.setBackgroundDrawable(DialogManager.getInstance().getDialog().getNegativeButtonBackground());
                }
                if (DialogManager.getInstance().getDialog().getNegativeButtonTextColor() != null) {
                    negativeButton.setTextColor(DialogManager.getInstance().getDialog().getNegativeButtonTextColor());
                }
            }
        }
        MethodBeat.o(3603);
    }

    private void bindListeners() {
        MethodBeat.i(3604);
        closeImage.setOnClickListener(this);
        if (positiveButton != null)
            positiveButton.setOnClickListener(this);
        if (negativeButton != null)
            negativeButton.setOnClickListener(this);
        MethodBeat.o(3604);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(3605);
        // The close image always dismisses the dialog, after notifying the listener.
        if (v.getId() == R.id.qkui_dialog_iv_bottom_colse) {
            if (listener != null)
                listener.onCloseClick();
            dismiss();
        } else if (v.getId() == R.id.qkui_dialog_btn_positive_hor) {
            if (listener != null)
                listener.onPositiveClick(this, positiveButton);
            else
                dismiss();
        } else if (v.getId() == R.id.qkui_dialog_btn_negative_hor) {
            if (listener != null)
                listener.onNegativeClick(this, negativeButton);
            else
                dismiss();
        }
        MethodBeat.o(3605);
    }
}
