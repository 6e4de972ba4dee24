package com.norvarel.framework.ui.popupwindow;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Bubble background used by the simple popup, which shows a local drawable only.
 */
public class SimpleBubbleImageView extends BubbleImageView {

    /**
     * Only the XML constructor exists, so it is built by layout inflation.
     */
    public SimpleBubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
