/*
 * A SmartRefreshLayout that routes both shorter constructors into the three-argument one. That
 * constructor calls the superclass with the context and attributes, then installs a MaterialHeader
 * as the refresh header, so every instance shows the same header whether it is built in code or
 * inflated from XML. All three color-scheme entries are parsed from the same color string.
 */
package com.norvarel.feed.video.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.norvarel.cydarex.ui.refresh.MaterialHeader;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class BumblebeeRefreshLayout extends SmartRefreshLayout {

    public BumblebeeRefreshLayout(Context context) {
        this(context, null);
    }

    public BumblebeeRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BumblebeeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        MethodBeat.i(4761);
        initRefreshHeader();
        MethodBeat.o(4761);
    }

    private void initRefreshHeader() {
        MethodBeat.i(4762);
        final MaterialHeader materialHeader = new MaterialHeader(getContext());
        materialHeader.setColorSchemeColors(Color.parseColor("#313332"), Color.parseColor("#313332"),
                Color.parseColor("#313332"));

        // The header is passed to setRefreshHeader as a RefreshHeader, the type that method accepts.
        setRefreshHeader((RefreshHeader) materialHeader);
        MethodBeat.o(4762);
    }
}
