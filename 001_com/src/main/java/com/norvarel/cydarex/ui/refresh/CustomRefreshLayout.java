package com.norvarel.cydarex.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** The pull-to-refresh layout of the app's lists and pages, with MaterialHeader as its header. */
public class CustomRefreshLayout extends SmartRefreshLayout {
    public CustomRefreshLayout(Context context) {
        // Delegates, so construction in code and from XML share one setup.
        this(context, null);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every instance gets MaterialHeader in place of the library's default header.
        setRefreshHeader(new MaterialHeader(context));
    }
}
