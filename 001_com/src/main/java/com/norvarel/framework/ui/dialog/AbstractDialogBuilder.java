/*
 * Base builder for AlertDialogs whose body is a layout supplied by a subclass instead of the
 * platform's own title, message and button views. The constructor themes the context, picks an
 * inflater, lets initViews inflate contentView and bind the view fields, hides every bound
 * optional view and installs contentView as the dialog's view. The standard Builder setters for
 * title, message, buttons and dismiss listener are rerouted to these views, each showing its view
 * only for non-empty text. create stores the built dialog in a field so button clicks and
 * dismissDialog can reach it later.
 */
package com.norvarel.framework.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.ui.view.CircleImageView;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;

public abstract class AbstractDialogBuilder extends AlertDialog.Builder {

    /**
     * Set by create(), which AlertDialog.Builder.show() also calls; it stays null until then and
     * is the dialog handed to button listeners.
     */
    protected AlertDialog dialog;
    protected Context context;
    /**
     * Built from the themed context when theme is nonzero, so subclass layouts resolve the theme's
     * attributes.
     */
    protected LayoutInflater inflater;

    protected CircleImageView avatarView;
    protected NetworkImageView pictureView;
    protected TextView titleView;
    protected TextView messageView;
    protected TextView positiveButton;
    protected TextView negativeButton;
    protected TextView buttonDivider;
    protected ImageView iconView;
    protected ImageView closeView;
    protected LinearLayout buttonLayout;
    protected View contentView;
    /**
     * Always HORIZONTAL from this constructor; final, so subclasses can only read it.
     */
    protected final OrientationMode orientation;
    private int theme;


    /**
     * init runs inside this constructor, so a subclass's initViews executes before that subclass's
     * own field initializers and constructor body have run, and must not rely on them.
     */
    public AbstractDialogBuilder(Context context, int theme) {
        super(createThemedContext(context, theme), theme);
        this.context = context;
        this.theme = theme;
        this.orientation = OrientationMode.HORIZONTAL;

        init();
    }

    private static Context createThemedContext(Context context, int theme) {
        return new ContextThemeWrapper(context, theme);
    }

    private void init() {
        if (theme == 0) {
            inflater = LayoutInflater.from(context);
        } else {
            inflater = LayoutInflater.from(createThemedContext(context, theme));
        }

        // Views must be bound before they are hidden, and hidden before contentView goes to
        // setView, so each starts GONE until a setter shows it.
        initViews();
        hideOptionalViews();
        setView(contentView);
    }

    /**
     * Inflates the dialog layout into {@link #contentView} and binds the view fields.
     */
    protected abstract void initViews();

    /**
     * The null checks let a subclass layout omit any of these views; a missing view turns its
     * setter into a no-op.
     */
    private void hideOptionalViews() {
        if (avatarView != null) {
            avatarView.setVisibility(View.GONE);
        }
        if (pictureView != null) pictureView.setVisibility(View.GONE);
        if (titleView != null) titleView.setVisibility(View.GONE);
        if (messageView != null) messageView.setVisibility(View.GONE);
        if (positiveButton != null) positiveButton.setVisibility(View.GONE);
        if (buttonDivider != null) buttonDivider.setVisibility(View.GONE);
        if (negativeButton != null) negativeButton.setVisibility(View.GONE);
        if (iconView != null) iconView.setVisibility(View.GONE);
        if (closeView != null) closeView.setVisibility(View.GONE);
        if (buttonLayout != null) buttonLayout.setVisibility(View.GONE);
    }

    public enum OrientationMode {
        HORIZONTAL, VERTICAL
    }

    public enum CloseLayoutMode {
        TOP, BOTTOM
    }

    @Override
    public AlertDialog create() {
        dialog = super.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setCallback(dialog);
        }
        return dialog;
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialog;
        try {
            dialog = super.show();
        } catch (Exception e) {
            e.printStackTrace();
            dialog = super.create();
        }
        return dialog;
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        return setTitleText(title);
    }

    /**
     * Empty or null text hides the title; otherwise the text is set and shown. Returns this
     * builder for chaining.
     */
    public AbstractDialogBuilder setTitleText(CharSequence title) {
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        return setMessageText(message);
    }

    public AbstractDialogBuilder setMessageText(CharSequence message) {
        if (messageView != null) {
            if (TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence positiveButtonText,
                                                 final DialogInterface.OnClickListener listener) {
        return setPositiveAction(positiveButtonText, listener);
    }

    /**
     * Empty text hides the button but leaves buttonLayout as it was; non-empty text shows both.
     */
    public AbstractDialogBuilder setPositiveAction(CharSequence text, final DialogInterface.OnClickListener listener) {
        if (positiveButton != null) {
            if (TextUtils.isEmpty(text)) {
                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setVisibility(View.VISIBLE);
                if (buttonLayout != null) buttonLayout.setVisibility(View.VISIBLE);
            }
            // The divider follows the other button's visibility at call time, so either call order
            // ends right: positive first leaves it GONE, then the negative call sees positive
            // VISIBLE and shows it.
            if (buttonDivider != null) {
                if (negativeButton != null && negativeButton.getVisibility() == View.VISIBLE) {
                    buttonDivider.setVisibility(View.VISIBLE);
                } else {
                    buttonDivider.setVisibility(View.GONE);
                }
            }
            positiveButton.setText(text);

            // Each call replaces the previous click listener; the listener gets the stored dialog
            // and BUTTON_POSITIVE, then the dialog is dismissed even when listener is null.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dismissDialog();
                }
            });
        }
        return this;
    }

    public AbstractDialogBuilder setPositiveBackground(@DrawableRes int confirmBackgroundResource) {
        if (positiveButton != null) {
            positiveButton.setBackgroundResource(confirmBackgroundResource);
        }
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence negativeButtonText, final DialogInterface.OnClickListener listener) {
        return setNegativeAction(negativeButtonText, listener);
    }

    /**
     * Mirrors setPositiveAction with the two buttons' roles swapped and BUTTON_NEGATIVE reported
     * to the listener.
     */
    public AbstractDialogBuilder setNegativeAction(CharSequence text, final DialogInterface.OnClickListener listener) {
        if (negativeButton != null) {
            if (TextUtils.isEmpty(text)) {
                negativeButton.setVisibility(View.GONE);
            } else {
                negativeButton.setVisibility(View.VISIBLE);
                if (buttonLayout != null) buttonLayout.setVisibility(View.VISIBLE);
            }
            if (buttonDivider != null) {
                if (positiveButton != null && positiveButton.getVisibility() == View.VISIBLE) {
                    buttonDivider.setVisibility(View.VISIBLE);
                } else {
                    buttonDivider.setVisibility(View.GONE);
                }
            }
            negativeButton.setText(text);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dismissDialog();
                }
            });
        }
        return this;
    }


    @Override
    public AlertDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        return applyDismissListener(onDismissListener);
    }

    /**
     * The superclass holds the listener and attaches it to the dialog when create runs, so it must
     * be set before create or show.
     */
    public AbstractDialogBuilder applyDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        return this;
    }

    /**
     * Does nothing before create or once the dialog is no longer showing, so a second call has no
     * effect.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
