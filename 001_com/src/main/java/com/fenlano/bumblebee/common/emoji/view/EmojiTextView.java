/*
 * A text view that, whenever it is given non-empty text, shows instead the result of
 * EmojiHelper.buildEmojiText at the pixel size held in emojiconSize. Each constructor reads the
 * layout attributes into the fields and then sets the current text again, so text set before the
 * size was known is rebuilt. setEmojiconSize follows the same route: it changes the size, then
 * sets the text again so the two-argument setText override rebuilds it.
 */
package com.fenlano.bumblebee.common.emoji.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvarel.open.common.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.norvarel.feed.video.emoji.EmojiHelper;

/**
 * TextView that displays emojicons
 */
public class EmojiTextView extends AppCompatTextView {
    private int emojiconSize;
    private int emojiconAlignment;
    private int defaultTextSize;
    private int emojiconTextStart = 0;
    private int emojiconTextLength = -1;
    private boolean useSystemDefault = false;

    public EmojiTextView(Context context) {
        super(context);
        MethodBeat.i(1575);
        applyAttributes(null);
        MethodBeat.o(1575);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(1576);
        applyAttributes(attrs);
        MethodBeat.o(1576);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodBeat.i(1577);
        applyAttributes(attrs);
        MethodBeat.o(1577);
    }

    /**
     * Parses attributes defined in layout
     * @param attrs - attributes set
     */
    private void applyAttributes(AttributeSet attrs){
        MethodBeat.i(1578);
        // Text size in pixels, cut to an int, read before any attribute is applied.
        defaultTextSize = (int) getTextSize();
        if(attrs == null){
            // Without attributes, emojis take the text's pixel size, for example 14 for a 14px
            // font.
            emojiconSize = (int) getTextSize();
        } else {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.comment_Emojicon);
            // getDimension gives pixels and falls back to the current text size when the attribute
            // is absent.
            emojiconSize = (int) a.getDimension(R.styleable.comment_Emojicon_comment_emojiconSize, getTextSize());
            emojiconAlignment = a.getInt(R.styleable.comment_Emojicon_comment_emojiconAlignment, 1);
            emojiconTextStart = a.getInteger(R.styleable.comment_Emojicon_comment_emojiconTextStart, 0);
            emojiconTextLength = a.getInteger(R.styleable.comment_Emojicon_comment_emojiconTextLength, -1);
            useSystemDefault = a.getBoolean(R.styleable.comment_Emojicon_comment_emojiconUseSystemDefault, false);
            a.recycle();
        }
        // The super constructor may call the overridden setText while emojiconSize is still 0, so
        // the text is set again here to rebuild it at the parsed size.
        setText(getText());
        MethodBeat.o(1578);
    }

    /**
     * Set emojicon text to TextView
     * @param text  - text to set
     * @param type  - buffer type
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        MethodBeat.i(1579);
        // Null or empty text goes straight to super unchanged.
        if (!TextUtils.isEmpty(text)) {
            // toString drops any spans the incoming text carried; only the helper's output is
            // kept.
            text = EmojiHelper.buildEmojiText(text.toString(), this.emojiconSize);
        }
        super.setText(text, type);
        MethodBeat.o(1579);
    }

    public void setEmojiconSize(int pixels){
        MethodBeat.i(1580);
        emojiconSize = pixels;
        // TextView.setText(CharSequence) passes through the overridden two-argument setText, so
        // the current text is rebuilt at the new size.
        super.setText(getText());
        MethodBeat.o(1580);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
