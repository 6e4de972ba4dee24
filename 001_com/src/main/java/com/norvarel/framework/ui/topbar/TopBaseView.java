package com.norvarel.framework.ui.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the top-bar widgets; subclasses inflate their content into it.
 */
public class TopBaseView extends FrameLayout {

    /**
     * There is no single-argument constructor; an AttributeSet is always needed, as inflation
     * supplies.
     */
    public TopBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
