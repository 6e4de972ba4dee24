/*
 * Shows a dialog with an optional title and message, a container that hosts a caller-supplied
 * view, an optional close icon and up to two side-by-side buttons. Construction inflates the
 * layout, binds the values copied by BaseDialog, sizes and inserts customView, applies the
 * DialogManager theme and then wires clicks. The button row adapts to which of positiveText and
 * negativeText are non-empty. Each tap goes to the shared DialogClickListener, which decides
 * whether to dismiss. Show, hide, dismiss and cancel callbacks come from TextDialog.
 */
package com.norvarel.qkui.dialog;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.qkui.DialogManager;
import com.norvarel.qkui.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class LottieDialog extends TextDialog implements View.OnClickListener {

    private FrameLayout contentContainer;
    private View buttonsLayout;
    private View intervalView;
    private ImageView closeButton;
    private View container;

    /**
     * initViews must finish before bindListeners, because the close icon and the buttons are
     * looked up there.
     */
    public LottieDialog(Builder builder) {
        super(builder);
        MethodBeat.i(3628);
        initViews();
        bindListeners();
        MethodBeat.o(3628);
    }

    private void initViews() {
        MethodBeat.i(3629);
        // Lookups go through contentView, the same tree that is set as the dialog's content.
        // Cancelling on an outside touch is always off here, whatever touchOutsideCancel says.
        View contentView = LayoutInflater.from(context).inflate(R.layout.qkui_dialog_lottie, null);
        this.setContentView(contentView);
        this.setCanceledOnTouchOutside(false);
        contentContainer = (FrameLayout) contentView.findViewById(R.id.qkui_dialog_fl_container);

        titleView = (TextView) contentView.findViewById(R.id.qkui_dialog_tv_title);
        // Both gravities come from the builder, which defaults them to Gravity.CENTER.
        titleView.setGravity(titleGravity);
        messageView = (TextView) contentView.findViewById(R.id.qkui_dialog_tv_desc);
        messageView.setGravity(messageGravity);
        buttonsLayout = contentView.findViewById(R.id.qkui_dialog_v_btns_hor);
        positiveButton = (TextView) contentView.findViewById(R.id.qkui_dialog_btn_positive_hor);
        negativeButton = (TextView) contentView.findViewById(R.id.qkui_dialog_btn_negative_hor);
        intervalView = contentView.findViewById(R.id.qkui_dialog_v_interval_hor);
        closeButton = (ImageView) contentView.findViewById(R.id.qkui_dialog_iv_bottom_colse);
        container = contentView.findViewById(R.id.qkui_dialog_container);

        // dataBind
        if (!TextUtils.isEmpty(title)) {
            // An empty or null title or message is cleared, and its view is collapsed with GONE so
            // it takes no space.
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
        if (closeButtonVisible) {
            // closeButtonVisible defaults to false in the builder, so the close icon stays hidden
            // unless it was turned on.
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        // With both texts set, both buttons show and the divider keeps its layout state. With only
        // one set, only that button shows and the divider intervalView is hidden. With none set,
        // the whole row is hidden. For example, positiveText OK with no negativeText leaves a
        // single positive button and no divider.
        if (!TextUtils.isEmpty(positiveText) && !TextUtils.isEmpty(negativeText)) {
            positiveButton.setText(positiveText);
            negativeButton.setText(negativeText);
            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(positiveText)) {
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
        /**
         * 相对应的尺寸
         */
        if (customView != null && contentContainer != null) {
            // Earlier children are removed so the container holds only customView; addView throws
            // if customView still has another parent.
            if (contentContainer.getChildCount() > 0) {
                contentContainer.removeAllViews();
            }
            FrameLayout.LayoutParams lp;
            // customHeight is read as dp and converted to pixels for the current screen, then
            // truncated to int: 120 on a density-2.0 display gives 240 px. Zero or the default -1
            // falls back to wrapping the view's content, and the width always matches the
            // container.
            if (customHeight > 0) {
                lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                customHeight, context.getResources().getDisplayMetrics()));
            } else {
                lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            contentContainer.addView(customView, lp);
        }

        // Theme overrides from DialogManager, where a null drawable or a color of -1 means not
        // set. The positive and negative buttons each take their own background and text color.
        if (DialogManager.getInstance().getDialog()!= null) {
            if (DialogManager.getInstance().getDialog().getDialogBackground() != null) {
                container.setBackgroundDrawable(DialogManager.getInstance().getDialog().getDialogBackground());
            }
            if (DialogManager.getInstance().getDialog().getTitleColor() !=-1 ){
                titleView.setTextColor(DialogManager.getInstance().getDialog().getTitleColor());
            }
            if (DialogManager.getInstance().getDialog().getDescColor() !=-1 ){
                messageView.setTextColor(DialogManager.getInstance().getDialog().getDescColor());
            }
            if (positiveButton != null){
                if (DialogManager.getInstance().getDialog().getPositiveBackground() != null){
                    positiveButton.setBackgroundDrawable(DialogManager.getInstance().getDialog().getPositiveBackground());
                }
                if (DialogManager.getInstance().getDialog().getPositiveTextColor() != null){
                    positiveButton.setTextColor(DialogManager.getInstance().getDialog().getPositiveTextColor());
                }
            }
            if (negativeButton != null){
                if (DialogManager.getInstance().getDialog().getNegativeBackground() != null){
                    negativeButton.setBackgroundDrawable(DialogManager.getInstance().getDialog().getNegativeBackground());
                }
                if (DialogManager.getInstance().getDialog().getNegativeTextColor() != null){
                    negativeButton.setTextColor(DialogManager.getInstance().getDialog().getNegativeTextColor());
                }
            }
        }
        MethodBeat.o(3629);
    }

    /**
     * The close icon and both buttons share this dialog as their click listener, and onClick tells
     * them apart by view id.
     */
    private void bindListeners() {
        MethodBeat.i(3630);
        closeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        MethodBeat.o(3630);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(3631);
        // Close notifies the listener, if any, and then always dismisses.
        if (v.getId() == R.id.qkui_dialog_iv_bottom_colse) {
            if (listener != null) listener.onCloseClick();
            this.dismiss();
        } else if (v.getId() == R.id.qkui_dialog_btn_positive_hor) {
            // Positive and negative taps pass the dialog and the tapped view to the listener,
            // which must dismiss the dialog itself; without a listener the dialog simply closes.
            if (listener != null)
                listener.onPositiveClick(LottieDialog.this, positiveButton);
            else
                this.dismiss();
        } else if (v.getId() == R.id.qkui_dialog_btn_negative_hor) {
            if (listener != null)
                listener.onNegativeClick(LottieDialog.this, negativeButton);
            else
                this.dismiss();
        }
        MethodBeat.o(3631);
    }
}
