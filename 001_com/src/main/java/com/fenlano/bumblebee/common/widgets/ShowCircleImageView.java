/*
 * CircleImageView subclass that leaves the parent's drawing unchanged; its single override passes
 * window visibility changes to the parent and adds no behavior of its own.
 */
package com.fenlano.bumblebee.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.norvarel.cydarex.ui.view.CircleImageView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class ShowCircleImageView extends CircleImageView {

  public ShowCircleImageView(Context context) {
    super(context);
  }

  public ShowCircleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ShowCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    MethodBeat.i(3489);
    super.onWindowVisibilityChanged(visibility);
    MethodBeat.o(3489);
  }
}
