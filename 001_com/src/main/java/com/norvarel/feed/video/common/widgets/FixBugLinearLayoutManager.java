/*
 * LinearLayoutManager whose layout and scroll passes catch exceptions thrown by the superclass,
 * print them and carry on instead of letting them propagate. Layout then ends with whatever was
 * laid out before the failure, and a failed scroll reports zero distance.
 */
package com.norvarel.feed.video.common.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 捕获RecyclerView布局和滚动时抛出的数组越界等异常
 */
public class FixBugLinearLayoutManager extends LinearLayoutManager {

  public FixBugLinearLayoutManager(Context context) {
    super(context);
  }

  public FixBugLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  public FixBugLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    MethodBeat.i(4037);
    // The catches cover every Exception type, so a failing layout pass returns normally.
    try {
      super.onLayoutChildren(recycler, state);
    } catch (IndexOutOfBoundsException e) {

      e.printStackTrace();
    } /**添加除了IndexOutOfBoundsException之外的异常捕获**/ catch (Exception e) {

      e.printStackTrace();
    }
    MethodBeat.o(4037);
  }

  @Override
  public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
    MethodBeat.i(4038);
    try {
      // The parameter named dx carries the vertical scroll amount here.
      int ret = super.scrollVerticallyBy(dx, recycler, state);
      MethodBeat.o(4038);
      return ret;
    } catch (IndexOutOfBoundsException e) {

      e.printStackTrace();
    } /**添加除了IndexOutOfBoundsException之外的异常捕获**/ catch (Exception e) {

      e.printStackTrace();
    }
    MethodBeat.o(4038);
    // Reporting 0 tells RecyclerView nothing scrolled, which stops the fling or drag step.
    return 0;
  }

  @Override
  public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
    MethodBeat.i(4039);
    try {
      // Same handling as the vertical case; a failure reports 0 pixels scrolled.
      int ret = super.scrollHorizontallyBy(dx, recycler, state);
      MethodBeat.o(4039);
      return ret;
    } catch (IndexOutOfBoundsException e) {

      e.printStackTrace();
    } /**添加除了IndexOutOfBoundsException之外的异常捕获**/ catch (Exception e) {

      e.printStackTrace();
    }
    MethodBeat.o(4039);
    return 0;
  }
}
