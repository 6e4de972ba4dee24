/*
 * LinearLayoutManager whose layout pass never lets an Exception escape to RecyclerView.
 */
package com.fenlano.bumblebee.common.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 布局子项时吞掉异常，避免崩溃
 */
public class FixLinearLayoutManager extends LinearLayoutManager {

  public FixLinearLayoutManager(Context context) {
    super(context);
  }

  public FixLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  public FixLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    MethodBeat.i(3464);
    // Any Exception from the base pass is dropped without logging, leaving the children as far as
    // the pass got; Errors are not caught and still propagate.
    try {
      super.onLayoutChildren(recycler, state);
    } catch (Exception e) {
    }
    MethodBeat.o(3464);
  }
}
