/*
 * Base for dialogs whose title, message and buttons live in a custom inflated layout instead of
 * the AlertDialog defaults. The constructor has the subclass fill contentView through initViews
 * and installs it as the dialog view. setTitle, setMessage and setOnDismissListener are rerouted
 * to the custom views. create stores the built dialog so dismissDialog and subclass click handlers
 * can reach it.
 */
package com.norvarel.platform.album.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public abstract class BaseDialogBuilder extends AlertDialog.Builder {

  protected AlertDialog dialog;
  protected View contentView;
  protected TextView titleView, messageView;
  protected Context context;
  protected LayoutInflater inflater;
  private int themeResId;


  private static Context createThemedContext(Context context, int themeResId) {
    return new ContextThemeWrapper(context, themeResId);
  }

  public BaseDialogBuilder(Context context, int themeResId) {
    // The builder and the inflater both use a theme-wrapped context, so the layout is inflated
    // with the same style as the dialog.
    super(createThemedContext(context, themeResId), themeResId);
    this.context = context;
    this.themeResId = themeResId;
    // initViews runs inside this constructor, before subclass field initializers; a subclass view
    // field must have no initializer, or it would overwrite the view found here.
    initView();
  }

  private void initView() {
    inflater = LayoutInflater.from(createThemedContext(context, themeResId));
    initViews();
    setView(contentView);
  }

  @Override public AlertDialog create() {
    // AlertDialog.Builder.show calls create, so this override also records the dialog that show
    // displays.
    dialog = super.create();
    if (dialog.getWindow() != null) {
      dialog.getWindow().setCallback(dialog);
    }
    return dialog;
  }

  @Override public AlertDialog show() {
    AlertDialog dialog = null;
    try {
      dialog = super.show();
    } catch (Exception e) {
      e.printStackTrace();
      dialog = super.create();
    }
    return dialog;
  }


  protected abstract void initViews();

  @Override public AlertDialog.Builder setTitle(CharSequence charSequence) {
    return setTitleText(charSequence);
  }

  public BaseDialogBuilder setTitleText(CharSequence titleText) {
    if (titleView != null) {
      // A null or empty title hides the view rather than leaving a blank line.
      if (TextUtils.isEmpty(titleText)) {
        titleView.setVisibility(View.GONE);
      } else {
        titleView.setText(titleText);
        titleView.setVisibility(View.VISIBLE);
      }
    }
    return this;
  }

  @Override public AlertDialog.Builder setMessage(CharSequence charSequence) {
    return setMessageText(charSequence);
  }

  public BaseDialogBuilder setMessageText(CharSequence messageText) {
    if (messageView != null) {
      if (TextUtils.isEmpty(messageText)) {
        messageView.setVisibility(View.GONE);
      } else {
        messageView.setText(messageText);
        messageView.setVisibility(View.VISIBLE);
      }
    }
    return this;
  }

  @Override public AlertDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
    return applyDismissListener(onDismissListener);
  }

  public BaseDialogBuilder applyDismissListener(DialogInterface.OnDismissListener onDismissListener) {
    super.setOnDismissListener(onDismissListener);
    return this;
  }

  public void dismissDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
