/*
 * Two-button confirmation dialog on BaseDialogBuilder, taking its title, message and buttons from
 * its own layout. Every view starts hidden and becomes visible only when it is given non-empty
 * text. Each button setter binds a click handler that passes the built dialog and the matching
 * button constant to the caller's listener, then dismisses the dialog.
 */
package com.norvarel.platform.album.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvarel.platform.album.R;

public class ConfirmDialog extends BaseDialogBuilder {

  private TextView positiveButton, negativeButton;

  public ConfirmDialog(Context context) {
    super(context, R.style.album_dialog);

  }
  @Override protected void initViews() {
    contentView = inflater.inflate(R.layout.album_dialog_layout, null);
    titleView = (TextView) contentView.findViewById(R.id.title_text_view);
    messageView = (TextView) contentView.findViewById(R.id.message_text_view);
    negativeButton = (TextView) contentView.findViewById(R.id.negative_button);
    positiveButton = (TextView) contentView.findViewById(R.id.positive_button);
    // Each view is null-checked because a lookup returns null when the layout lacks that id; the
    // matching setter then does nothing.
    if (titleView != null) {
      titleView.setVisibility(View.GONE);
    }
    if (messageView != null) {
      messageView.setVisibility(View.GONE);
    }
    if (positiveButton != null) {
      positiveButton.setVisibility(View.GONE);
    }
    if (negativeButton != null) {
      negativeButton.setVisibility(View.GONE);
    }
  }

  @Override public AlertDialog.Builder setPositiveButton(CharSequence text,
      final DialogInterface.OnClickListener listener) {
    // The override keeps the standard builder call working but routes it to the layout button
    // instead of the built-in one.
    return setPositiveAction(text, listener);
  }

  public ConfirmDialog setPositiveAction(CharSequence text,
      final DialogInterface.OnClickListener listener) {
    if (positiveButton != null) {
      if (TextUtils.isEmpty(text)) {
        positiveButton.setVisibility(View.GONE);
      } else {
        positiveButton.setVisibility(View.VISIBLE);
      }
      // Text is set even when empty, so a hidden button also loses its earlier label.
      positiveButton.setText(text);
      positiveButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (listener != null) {
            // dialog is the instance stored by create; a null listener is skipped, and the dialog
            // is dismissed either way.
            listener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
          }
          dismissDialog();
        }
      });
    }
    return this;
  }

  @Override public AlertDialog.Builder setNegativeButton(CharSequence text,
      final DialogInterface.OnClickListener listener) {
    return setNegativeAction(text, listener);
  }

  public ConfirmDialog setNegativeAction(CharSequence text,
      final DialogInterface.OnClickListener listener) {
    if (negativeButton != null) {
      if (TextUtils.isEmpty(text)) {
        negativeButton.setVisibility(View.GONE);
      } else {
        negativeButton.setVisibility(View.VISIBLE);
      }
      negativeButton.setText(text);
      negativeButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (listener != null) {
            listener.onClick(dialog, AlertDialog.BUTTON_NEGATIVE);
          }
          dismissDialog();
        }
      });
    }
    return this;
  }
}
