/*
 * Base for the dialogs in this package that display text: it holds the title, message and button
 * views that subclasses look up, and sets the window animation. Each of show, hide, dismiss and
 * cancel first runs the platform behaviour, then notifies the optional DialogStyle and then the
 * optional listener.
 */
package com.norvarel.qkui.dialog;

import android.view.Window;
import android.widget.TextView;

import com.norvarel.qkui.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * dialog
 */

public class TextDialog extends BaseDialog {

    /**
     * 标题
     */
    protected TextView titleView;
    /**
     * 内容
     */
    protected TextView messageView;
    /**
     * 按钮
     */
    protected TextView positiveButton;
    protected TextView negativeButton;

    public TextDialog(Builder builder) {
        super(builder);
        MethodBeat.i(3596);
        Window window = this.getWindow();
        // getWindow can return null, so the animation is applied only when a window exists.
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        MethodBeat.o(3596);
    }

    @Override
    public void show() {
        MethodBeat.i(3597);
        // Calling super first means callbacks fire only after the dialog state has changed, and
        // style is always told before listener.
        super.show();
        if (style != null) style.onShow();
        if (listener != null) listener.onShow();
        MethodBeat.o(3597);
    }

    @Override
    public void hide() {
        MethodBeat.i(3598);
        super.hide();
        if (style != null) style.onHide();
        if (listener != null) listener.onHide();
        MethodBeat.o(3598);
    }

    @Override
    public void dismiss() {
        MethodBeat.i(3599);
        super.dismiss();
        if (style != null) style.onDismiss();
        if (listener != null) listener.onDismiss();
        MethodBeat.o(3599);
    }

    @Override
    public void cancel() {
        MethodBeat.i(3600);
        super.cancel();
        if (style != null) style.onCancel();
        if (listener != null) listener.onCancel();
        MethodBeat.o(3600);
    }

    @Override
    public void setTitle(CharSequence title) {
        MethodBeat.i(3601);
        // The stored title is what a subclass's initViews reads. The view is refreshed only after
        // a subclass has bound titleView; before that, only the stored value changes.
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
        MethodBeat.o(3601);
    }
}
