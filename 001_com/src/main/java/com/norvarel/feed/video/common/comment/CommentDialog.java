/*
 * Base bottom comment dialog: the constructor inflates the subclass layout, sizes the window to
 * screen width and wires the send button. A send click travels through CommentSendListener to
 * onSendClick, which passes trimmed non-empty text to the CommentCallback; closing hides the
 * keyboard and reports the current text back as a draft. bindInput prepares a dialog before
 * showing it, preferring a saved draft over a reply hint. create always builds an
 * EmojiCommentDialog.
 */
package com.norvarel.feed.video.common.comment;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.view.RoundTextView;
import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.cydarex.dialog.BaseDialog;

@SuppressWarnings("unused")
public abstract class CommentDialog extends BaseDialog {

    protected CommentCallback listener;
    protected EditText editText;
    protected ImageView voiceButton;
    protected RoundTextView sendButton;
    boolean autoShow = true;

    public CommentDialog(@NonNull Context context, boolean isMask) {
        super(context, isMask ? R.style.feed_comment_MaskDialog : R.style.feed_comment_ActionSheetDialogStyle);
        // initViews runs inside this constructor, so getLayoutRes, getGravity, getSoftInputMode
        // and setupVoiceInput are called before any subclass field initializers run; overrides
        // must not depend on those values.
        initViews();
    }

    public static CommentDialog create(Activity context) {
        return createDialog(context);
    }

    private static CommentDialog createDialog(Activity context) {
        return new EmojiCommentDialog(context);
    }


    protected abstract int getGravity();

    protected abstract int getSoftInputMode();


    @Override
    public void show() {
        super.show();
        editText.requestFocus();
    }

    abstract protected int getLayoutRes();

    abstract protected void setupVoiceInput();

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(getLayoutRes(), null);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // With no window nothing is looked up, leaving editText and both buttons null.
        if (window != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ScreenUtil.getScreenWidth(getContext());
            window.setAttributes(lp);
            window.setGravity(getGravity());
            window.setSoftInputMode(getSoftInputMode());
            editText = root.findViewById(R.id.acomment_edt_comment);
            sendButton = root.findViewById(R.id.acomment_btn_send);
            voiceButton = root.findViewById(R.id.iv_input_voice);
            try {
                sendButton.setOnClickListener(new CommentSendListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // setupVoiceInput runs only when the layout contains an iv_input_voice view.
            if (voiceButton != null) {
                setupVoiceInput();
            }
        }
    }

    final void onSendClick(View view) {
        if (listener != null) {
            // Whitespace-only text counts as empty and closes the dialog instead of sending. With
            // no listener a click does nothing, and after a send the dialog stays open for the
            // caller to close.
            String comment = editText.getText().toString().trim();
            if (TextUtils.isEmpty(comment)) {
                dismiss();
                return;
            }
            if (pendingFlag != 0) {

            }
            listener.onSend(view, comment);
        }

    }

    public void onDraftSaved(String draft) {
        if (editText != null) {
            editText.setText(draft);
            editText.setSelection(editText.getText().length());
        }
    }

    @Override
    public void dismiss() {
        KeyboardUtil.hideSoftInput(getContext(), editText);
        if (listener != null) {
            // Reports the trimmed text even when empty, so closing always replaces the caller's
            // draft; "  hi " is saved as "hi".
            listener.onDraftSaved(editText.getText().toString().trim());
        }
        super.dismiss();
    }

    public void setReplyTarget(String targetName, boolean clearInput) {
        if (clearInput) {
            editText.setText("");
        }
        setHintText(targetName);
    }

    public void setHintText(String user) {
        if (!TextUtils.isEmpty(user)) {
            // A non-empty name becomes a reply hint; null or empty hands off to the onHintCleared
            // hook, which does nothing here.
            editText.setHint("回复：" + user);
        } else {
            onHintCleared();
        }
    }

    public void onHintCleared() {
    }


    public void setListener(CommentCallback listener) {
        this.listener = listener;
    }

    private int pendingFlag;

    /**
     * A non-empty draft wins: draft "abc" with target "Tom" fills in "abc" and leaves the hint
     * alone. Only a null or empty draft clears the input and sets the reply hint.
     */
    public static CommentDialog bindInput(CommentDialog commentDialog, String draft, String replyTarget) {
        if (!TextUtils.isEmpty(draft)) {
            commentDialog.onDraftSaved(draft);
        } else {
            commentDialog.setReplyTarget(replyTarget, true);
        }
        return commentDialog;
    }
}
