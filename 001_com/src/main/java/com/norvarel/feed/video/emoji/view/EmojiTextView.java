/*
 * TextView that runs any non-empty text through EmojiHelper.buildEmojiText, so emoji characters
 * show as drawables sized by emojiSize. The size comes from a styled attribute or defaults to the
 * text size. Once it is read, the current text is set again so that it is rebuilt at that size.
 */
package com.norvarel.feed.video.emoji.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.view.LastLineNoSpaceTextView;
import com.norvarel.feed.video.emoji.EmojiHelper;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class EmojiTextView extends LastLineNoSpaceTextView {

    /**
     * Edge length in pixels of each emoji drawable, taken from the styled attribute or from the
     * text size.
     */
    private int emojiSize;
    private int emojiAlignment;
    private int defaultTextSize;
    private int textStart = 0;
    private int textLength = -1;
    private boolean useSystemDefault = false;

    public EmojiTextView(Context context) {
        super(context);
        MethodBeat.i(4465);
        initAttributes(null);
        MethodBeat.o(4465);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(4466);
        initAttributes(attrs);
        MethodBeat.o(4466);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodBeat.i(4467);
        initAttributes(attrs);
        MethodBeat.o(4467);
    }

    private void initAttributes(AttributeSet attrs) {
        MethodBeat.i(4468);
        defaultTextSize = (int) getTextSize();
        if (attrs == null) {
            this.emojiSize = (int) getTextSize();
        } else {
            // Unspecified attributes fall back as follows: size to the text size, alignment to
            // baseline, start to 0, length to -1, and system default to false.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.feed_Emojicon);
            emojiSize = (int) a.getDimension(R.styleable.feed_Emojicon_comment_emojiconSize, getTextSize());
            emojiAlignment = a.getInt(R.styleable.feed_Emojicon_comment_emojiconAlignment, DynamicDrawableSpan.ALIGN_BASELINE);
            textStart = a.getInteger(R.styleable.feed_Emojicon_comment_emojiconTextStart, 0);
            textLength = a.getInteger(R.styleable.feed_Emojicon_comment_emojiconTextLength, -1);
            useSystemDefault = a.getBoolean(R.styleable.feed_Emojicon_comment_emojiconUseSystemDefault, false);
            a.recycle();
        }
        // The superclass constructor can call the overridden setText before emojiSize is assigned,
        // which would build spans at size 0. Setting the text again rebuilds them with the real
        // size.
        setText(getText());
        MethodBeat.o(4468);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        MethodBeat.i(4469);
        // Null or empty text passes through unchanged. Otherwise toString drops any spans already
        // on the text, and the string is parsed as HTML inside buildEmojiText.
        CharSequence text1 = !TextUtils.isEmpty(text) ? EmojiHelper.buildEmojiText(text.toString(), emojiSize) : text;
        super.setText(text1, type);
        MethodBeat.o(4469);
    }
}
