/*
 * SmartRefreshLayout that, in every constructor path, installs a MaterialHeader as its
 * pull-to-refresh header.
 */
package com.fenlano.bumblebee.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.norvarel.cydarex.ui.refresh.MaterialHeader;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BumblebeeRefreshLayout extends SmartRefreshLayout {

  public BumblebeeRefreshLayout(Context context) {
    this(context, null);
  }

  public BumblebeeRefreshLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BumblebeeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    MethodBeat.i(3439);
    initHeader();
    MethodBeat.o(3439);
  }

  private void initHeader() {
    MethodBeat.i(3440);
    // All three scheme colors are the same parsed value, so the spinner keeps one color through
    // its cycle.
    MaterialHeader materialHeader = new MaterialHeader(getContext());
    materialHeader.setColorSchemeColors(Color.parseColor("#313332"),
        Color.parseColor("#313332"), Color.parseColor("#313332"));
    setRefreshHeader(materialHeader);
    MethodBeat.o(3440);
  }
}
