/*
 * Text view that runs every non-empty text it is given through EmojiHelper.buildEmojiText, using
 * an emoji size taken from an XML attribute or, by default, from its own text size.
 */
package com.norvarel.feed.video.comment.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.emoji.EmojiHelper;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 表情的textview
 */
public class EmojiTextView extends AppCompatTextView {

    private int emojiSize;
    private int emojiAlignment;
    private int textSize;
    private int emojiTextStart = 0;
    private int emojiTextLength = -1;
    private boolean useSystemDefault = false;

    public EmojiTextView(Context context) {
        super(context);
        MethodBeat.i(3625);
        initAttributes(null);
        MethodBeat.o(3625);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(3626);
        initAttributes(attrs);
        MethodBeat.o(3626);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(3627);
        initAttributes(attrs);
        MethodBeat.o(3627);
    }

    private void initAttributes(AttributeSet attrs) {
        MethodBeat.i(3628);
        textSize = (int) getTextSize();
        if (attrs == null) {
            // Without attributes the emoji size equals the current text size in pixels, which is
            // also the attribute's default.
            emojiSize = (int) getTextSize();
        } else {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.feed_Emojicon);
            emojiSize = (int) array.getDimension(R.styleable.feed_Emojicon_comment_emojiconSize, getTextSize());
            emojiAlignment = array.getInt(R.styleable.feed_Emojicon_comment_emojiconAlignment, 1);
            emojiTextStart = array.getInteger(R.styleable.feed_Emojicon_comment_emojiconTextStart, 0);
            emojiTextLength = array.getInteger(R.styleable.feed_Emojicon_comment_emojiconTextLength, -1);
            useSystemDefault = array.getBoolean(R.styleable.feed_Emojicon_comment_emojiconUseSystemDefault, false);
            array.recycle();
        }
        // Text set while the superclass constructor ran went through setText before emojiSize was
        // assigned, so it was built with size 0; setting the current text again rebuilds it with
        // the real size.
        setText(getText());
        MethodBeat.o(3628);
    }

    /**
     * Overriding the two-argument overload catches the other setText variants, which route through
     * it.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        MethodBeat.i(3629);
        // Null or empty text is passed on unchanged; otherwise toString drops any spans already in
        // the text before the emoji text is rebuilt.
        if (!TextUtils.isEmpty(text)){
            text = EmojiHelper.buildEmojiText(text.toString(), emojiSize);
        }
        super.setText(text, type);
        MethodBeat.o(3629);
    }
}
