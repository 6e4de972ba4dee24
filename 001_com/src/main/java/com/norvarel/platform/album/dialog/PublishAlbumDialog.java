/*
 * Two-button dialog whose body holds separate template and audio text lines instead of one
 * message. All views start hidden, and each setter shows its view only for non-empty text and
 * returns this for chaining. Button clicks pass the stored dialog and the button constant to the
 * caller's listener and then dismiss the dialog.
 */
package com.norvarel.platform.album.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvarel.platform.album.R;

public class PublishAlbumDialog extends BaseDialogBuilder {

    /**
     * Only the buttons and the two extra text views are kept here; titleView and contentView come
     * from the base class.
     */
    private TextView positiveButton, negativeButton, templateMessageView, audioMessageView;

    public PublishAlbumDialog(Context context) {
        super(context, R.style.album_dialog);

    }

    @Override
    protected void initViews() {
        contentView = inflater.inflate(R.layout.publish_album_dialog_layout, null);
        // This layout never assigns messageView, so it stays null and the base setMessage has no
        // effect on this dialog.
        titleView = (TextView) contentView.findViewById(R.id.title_text_view);
        negativeButton = (TextView) contentView.findViewById(R.id.negative_button);
        positiveButton = (TextView) contentView.findViewById(R.id.positive_button);
        templateMessageView = (TextView) contentView.findViewById(R.id.template_message_text_view);
        audioMessageView = (TextView) contentView.findViewById(R.id.audio_message_text_view);
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        if (templateMessageView != null) {
            templateMessageView.setVisibility(View.GONE);
        }
        if (audioMessageView != null) {
            audioMessageView.setVisibility(View.GONE);
        }
        if (positiveButton != null) {
            positiveButton.setVisibility(View.GONE);
        }
        if (negativeButton != null) {
            negativeButton.setVisibility(View.GONE);
        }

    }


    /**
     * 模板
     */
    public PublishAlbumDialog setTemplateMessage(CharSequence htmlEdit) {
        // Any CharSequence, such as styled text, is shown as given; null or empty hides the
        // template line.
        if (templateMessageView != null) {
            if (TextUtils.isEmpty(htmlEdit)) {
                templateMessageView.setVisibility(View.GONE);
            } else {
                templateMessageView.setText(htmlEdit);
                templateMessageView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * 音乐
     */
    public PublishAlbumDialog setAudioMessage(CharSequence htmlEdit) {
        // The audio line follows the same show-or-hide rule as the template line.
        if (audioMessageView != null) {
            if (TextUtils.isEmpty(htmlEdit)) {
                audioMessageView.setVisibility(View.GONE);
            } else {
                audioMessageView.setText(htmlEdit);
                audioMessageView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text,
                                                final DialogInterface.OnClickListener listener) {
        // Routes the standard builder call to the layout button, so these calls never create a
        // built-in AlertDialog button.
        return setPositiveAction(text, listener);
    }

    public PublishAlbumDialog setPositiveAction(CharSequence text,
                                                final DialogInterface.OnClickListener listener) {
        if (positiveButton != null) {
            if (TextUtils.isEmpty(text)) {
                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setVisibility(View.VISIBLE);
            }
            // Text is set even when empty, so hiding the button also clears its old label.
            positiveButton.setText(text);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are turned off while the listener and dismissal run and turned back
                    // on within this same call, so the button works again if the dialog is shown
                    // once more.
                    positiveButton.setClickable(false);
                    if (listener != null) {
                        // dialog is the one recorded by the base create; a null listener just
                        // skips to dismissal.
                        listener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
                    }
                    dismissDialog();
                    positiveButton.setClickable(true);
                }
            });
        }
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text,
                                                final DialogInterface.OnClickListener listener) {
        return setNegativeAction(text, listener);
    }

    public PublishAlbumDialog setNegativeAction(CharSequence text,
                                                final DialogInterface.OnClickListener listener) {
        if (negativeButton != null) {
            if (TextUtils.isEmpty(text)) {
                negativeButton.setVisibility(View.GONE);
            } else {
                negativeButton.setVisibility(View.VISIBLE);
            }
            negativeButton.setText(text);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The negative button follows the same pattern and reports BUTTON_NEGATIVE to
                    // the listener.
                    negativeButton.setClickable(false);
                    if (listener != null) {
                        listener.onClick(dialog, AlertDialog.BUTTON_NEGATIVE);
                    }
                    dismissDialog();
                    negativeButton.setClickable(true);
                }
            });
        }
        return this;
    }
}
