/*
 * GridView that, when its layout height is wrap_content, measures itself tall enough to lay out
 * every row rather than a scrolling window. Any other height is measured with the spec it was
 * given.
 */
package com.norvarel.feed.video.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class EmojiGridView extends GridView {

    public EmojiGridView(Context context) {
        super(context);
    }

    public EmojiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodBeat.i(4464);

        // Integer.MAX_VALUE >> 2 is used because a MeasureSpec keeps its mode in the top two bits,
        // which leaves 30 bits for the size.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // measure with a very large AT_MOST height so all rows are shown
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            MethodBeat.o(4464);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MethodBeat.o(4464);
    }
}
