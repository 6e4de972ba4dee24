/*
 * Full-screen comment dialog with a spacer view above the input row, an emoji board and a
 * character counter. A global layout listener measures the soft keyboard as the drop in the
 * visible frame's bottom and stores it in emojiPanelHeight, which sizes the emoji board so
 * swapping between keyboard and board keeps the input row in place. During a swap collapseSpacer
 * pins the spacer to its current pixel height, and restoreSpacerDelayed later gives it back weight
 * 1. The text watcher added in show and removed in dismiss enables sending and updates the counter
 * against maxLength.
 */
package com.norvarel.feed.video.common.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.emoji.EmojiHelper;
import com.norvarel.feed.video.emoji.widgets.EmojiKeyboard;
import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class EmojiCommentDialog extends CommentDialog implements android.text.TextWatcher {
    private LinearLayout inputContainer;
    private EmojiKeyboard emojiKeyboard;
    private View placeHolder;
    private int keyboardHeight;
    private int previousKeyboardHeight;
    private ImageView inputModeButton;
    /**
     * Bottom of the visible display frame at the first global layout, taken as the keyboard-closed
     * position; 0 means not yet recorded.
     */
    private int initialBottom;
    private ImageView voiceToggle;


    /**
     * Last measured keyboard height, reset to 0 whenever the keyboard is seen closed.
     */
    private int emojiPanelHeight = 0;
    private EditText commentInput;
    private int maxLength = 255;
    private TextView countView;

    public EmojiCommentDialog(Context context) {
        super(context, true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.feed_comment_dialog_emoji_input_bottom;
    }

    @Override
    protected void setupVoiceInput() {
        MethodBeat.i(3986);
        // Filling the screen lets the spacer take all space above the input row, and tapping the
        // spacer closes the dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        inputModeButton = findViewById(R.id.iv_input_mode);
        inputModeButton.setVisibility(View.GONE);
        voiceToggle = findViewById(R.id.iv_input_voice);
        emojiKeyboard = findViewById(R.id.input_emoji_board);
        placeHolder = findViewById(R.id.place_holder);
        commentInput = findViewById(R.id.acomment_edt_comment);

        inputContainer = findViewById(R.id.acomment_lin_edt);
        countView = findViewById(R.id.tv_count);

        hideVoiceToggle();

        setEditHint();
        placeHolder.setOnClickListener(new PlaceHolderClickListener(this));

        getWindow().getDecorView().getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MethodBeat.i(3981);
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // 首次布局时记录可见区域的bottom
                if (initialBottom == 0) {
                    // Example: first frame bottom 2000 is stored; a later bottom of 1200 gives
                    // keyboardHeight 800, which becomes emojiPanelHeight when it differs from the
                    // previous measurement.
                    initialBottom = rect.bottom;
                }
                // 键盘收起时清零面板高度并显示输入框
                if (initialBottom == rect.bottom) {
                    emojiPanelHeight = 0;
                    inputContainer.setVisibility(View.VISIBLE);
                    MethodBeat.o(3981);
                    return;
                }

                // A frame bottom below the recorded one gives a positive height; one above it
                // gives a negative height, which only restores the spacer.
                keyboardHeight = initialBottom - rect.bottom;
                if (previousKeyboardHeight == -1) {
                } else if (keyboardHeight == previousKeyboardHeight) {
                } else {
                    if (keyboardHeight > 0) {
                        emojiPanelHeight = keyboardHeight;
                    } else {
                        restoreSpacerDelayed(0);
                    }


                }
                previousKeyboardHeight = keyboardHeight;
                MethodBeat.o(3981);
            }
        });
        inputContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                MethodBeat.i(3982);
                // A zero bottom, new or old, means the first layout, which is skipped.
                if (oldBottom == 0 || bottom == 0) {
                    MethodBeat.o(3982);
                    return;
                }
                if (oldBottom != bottom) {
                    if (oldBottom - bottom > getWindow().getDecorView().getRootView().getHeight() / 4) {
                        inputContainer.setVisibility(View.VISIBLE);
                        inputContainer.removeOnLayoutChangeListener(this);
                    }
                }
                MethodBeat.o(3982);
            }
        });

        (editText).setOnClickListener(new EditClickListener(this));

        (editText).setOnLongClickListener(new EditLongClickListener(this));

        emojiKeyboard.setItemClickListener(new EmojiKeyboard.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(String emoji) {
                MethodBeat.i(3983);
                // The "/DEL" sentinel sends a delete key press, removing text like a backspace;
                // any other value is inserted at the cursor as emoji text sized to the input's
                // font.
                if (emoji.equals("/DEL")) {
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    editText.getText().insert(editText.getSelectionStart(), EmojiHelper.buildEmojiText(emoji, commentInput.getTextSize()));
                }
                MethodBeat.o(3983);
            }
        });
        (editText).addTextChangedListener(this);

        inputModeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MethodBeat.i(3984);
                // Board showing: pin the spacer, hide the board and raise the keyboard, then
                // restore the spacer after 100 ms.
                if (emojiKeyboard.getVisibility() == View.VISIBLE) {
                    inputModeButton.setImageResource(R.mipmap.feed_comment_ic_input_emoji);
                    collapseSpacer();
                    hideEmojiPanel(true);
                    restoreSpacerDelayed(100);
                } else {
                    inputModeButton.setImageResource(R.mipmap.feed_comment_ic_input_keyboard);
                    // A spacer shorter than two thirds of the screen is taken to mean the keyboard
                    // is up; with a 2400 px screen the limit is 2400 / 3 * 2 = 1600. Either way
                    // the board takes emojiPanelHeight, which is 0 if no keyboard was measured.
                    if (placeHolder.getHeight() < ScreenUtil.getScreenHeight(getContext()) / 3 * 2) {
                        collapseSpacer();
                        restoreKeyboard();
                        restoreSpacerDelayed(100);
                    } else {
                        emojiKeyboard.getLayoutParams().height = emojiPanelHeight;
                        emojiKeyboard.show();
                    }
                }
                MethodBeat.o(3984);
            }
        });
        MethodBeat.o(3986);
    }

    final void onPlaceHolderClick(View v) {
        MethodBeat.i(4003);
        dismiss();
        MethodBeat.o(4003);
    }

    /**
     * Tapping the text always returns to keyboard input, pinning the spacer during the swap and
     * resetting the toggle to the emoji icon.
     */
    final void onEditClick(View view) {
        MethodBeat.i(4002);
        collapseSpacer();
        if (emojiKeyboard.isShown()) {
            emojiKeyboard.hide();
        }
        KeyboardUtil.showSoftInput(editText);
        restoreSpacerDelayed(100);
        inputModeButton.setImageResource(R.mipmap.feed_comment_ic_input_emoji);
        MethodBeat.o(4002);
    }

    final boolean onEditLongClick(View view) {
        MethodBeat.i(4001);
        editText.performClick();
        MethodBeat.o(4001);
        return false;
    }

    private void setEditHint() {
        MethodBeat.i(3987);
        commentInput.setHint(" 我来说两句...");
        MethodBeat.o(3987);
    }

    /**
     * Hides the soft keyboard and shows the emoji board at the measured keyboard height, so the
     * input row keeps its position.
     */
    private void restoreKeyboard() {
        MethodBeat.i(3988);
        inputModeButton.setImageResource(R.mipmap.feed_comment_ic_input_keyboard);
        KeyboardUtil.hideSoftInput(getContext(), editText);
        emojiKeyboard.getLayoutParams().height = emojiPanelHeight;
        emojiKeyboard.show();
        MethodBeat.o(3988);
    }

    private void hideEmojiPanel(boolean hideKeyboard) {
        MethodBeat.i(3989);
        if (emojiKeyboard.isShown()) {
            emojiKeyboard.setVisibility(View.GONE);
        }
        if (hideKeyboard) {
            KeyboardUtil.showSoftInput(editText);
        }
        MethodBeat.o(3989);
    }

    /**
     * Freezes the spacer at its current pixel height with weight 0, so it stops stretching while
     * the keyboard or board changes size.
     */
    private void collapseSpacer() {
        MethodBeat.i(3990);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) placeHolder.getLayoutParams();
        params.height = placeHolder.getHeight();
        params.weight = 0;
        placeHolder.requestLayout();
        MethodBeat.o(3990);
    }

    @Override
    public void onBackPressed() {
        MethodBeat.i(3991);
        // With the board showing, back only closes the board and keyboard and keeps the dialog
        // open; otherwise the normal back handling runs.
        if (emojiKeyboard.isShown()) {
            KeyboardUtil.hideSoftInput(getContext(), editText);
            if (emojiKeyboard.isShown()) {
                emojiKeyboard.hide();
            }
            restoreSpacerDelayed(0);
        } else {
            super.onBackPressed();
        }
        inputModeButton.setImageResource(R.mipmap.feed_comment_ic_input_emoji);
        MethodBeat.o(3991);
    }

    private void restoreSpacerDelayed(long delay) {
        MethodBeat.i(3992);
        // Posting on the text field runs the reset on the UI thread after the delay, giving the
        // spacer height 0 and weight 1 so it again fills the leftover space.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                MethodBeat.i(3985);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) placeHolder.getLayoutParams();
                params.height = 0;
                params.weight = 1;
                placeHolder.requestLayout();
                MethodBeat.o(3985);
            }
        }, delay);
        MethodBeat.o(3992);
    }

    @Override
    public void dismiss() {
        MethodBeat.i(3993);
        // Exceptions from hiding the board or dismissing are caught and printed, and the text
        // watcher is removed either way.
        try {
            emojiKeyboard.hide();
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        editText.removeTextChangedListener(this);
        MethodBeat.o(3993);
    }

    @Override
    public void show() {
        MethodBeat.i(3994);
        super.show();
        sendButton.setEnabled(editText.getText().length() >= 1);
        inputModeButton.setImageResource(R.mipmap.feed_comment_ic_input_emoji);
        // The watcher is attached before the text is reset, so the reset triggers afterTextChanged
        // and refreshes the button colors and counter.
        editText.addTextChangedListener(this);

        // Rebuilds the existing text through EmojiHelper at the input's text size, then moves the
        // cursor to the end.
        commentInput.setText(EmojiHelper.buildEmojiText(commentInput.getEditableText().toString(), commentInput.getTextSize()));

        commentInput.setSelection(commentInput.getText().length());

        if (commentInput.getText().length() > 0) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
        MethodBeat.o(3994);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM | Gravity.LEFT;
    }

    @Override
    protected int getSoftInputMode() {
        // Resizing lets the input row move up above the keyboard, which is the bottom change the
        // container's layout listener watches for.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        MethodBeat.i(3995);
        super.onWindowFocusChanged(hasFocus);
        // Only a GONE board counts as hidden here; the keyboard request is posted 200 ms after
        // focus is gained.
        if (hasFocus && emojiKeyboard.getVisibility() == View.GONE) {
            (editText).postDelayed(new KeyboardShowRunnable(this), 200);
        }
        MethodBeat.o(3995);
    }

    final void showKeyboard() {
        MethodBeat.i(4000);
        KeyboardUtil.showSoftInput(editText);
        MethodBeat.o(4000);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        MethodBeat.i(3996);
        (editText).removeTextChangedListener(this);
        String text = s.toString().trim();
        boolean isEnabled = !s.toString().trim().isEmpty();
        int len = text.length();
        int len2 = len;
        // Length is taken after trimming. Example: 256 characters exceed maxLength 255, so sending
        // is disabled and the counter shows "256/255" highlighted; empty or whitespace-only text
        // also disables sending and shows "0/255".
        boolean limitTips = isEnabled && len2 > maxLength;
        isEnabled = isEnabled && !limitTips;
        if (isEnabled) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
        sendButton.setBackgroundColor(Color.parseColor(isEnabled ? "#00C882" : "#F5F5F5"));
        sendButton.setTextColor(Color.parseColor(isEnabled ? "#ffffff" : "#D6D6D6"));
        updateCount(len2, limitTips);
        (editText).addTextChangedListener(this);
        MethodBeat.o(3996);
    }

    void hideVoiceToggle() {
        MethodBeat.i(3997);
        if (voiceToggle != null) {
            voiceToggle.setVisibility(View.GONE);
        }
        MethodBeat.o(3997);
    }

    private void updateCount(int n, boolean isMore) {
        MethodBeat.i(3998);
        String t = n + "/" + maxLength;

        if (isMore) {
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(t);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF6060"));
            // The span covers only the digits of n: for 300 the text is "300/255" and the span
            // runs from 0 to 3.
            spanBuilder.setSpan(span, 0, String.valueOf(n).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countView.setText(spanBuilder);
        } else {
            countView.setText(t);
        }
        MethodBeat.o(3998);
    }

    @Override
    public void setHintText(String targetName) {
        MethodBeat.i(3999);
        super.setHintText(targetName);
        // After the base call an empty target restores the default hint, so clearing a reply
        // target never leaves the reply hint behind.
        if (editText != null && TextUtils.isEmpty(targetName)) {
            setEditHint();
        }
        MethodBeat.o(3999);
    }
}
