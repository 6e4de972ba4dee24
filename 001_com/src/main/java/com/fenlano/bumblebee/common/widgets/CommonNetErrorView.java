/*
 * Error placeholder that inflates its layout into this frame and keeps the reload view, to which
 * callers attach a retry click handler.
 */
package com.fenlano.bumblebee.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.open.common.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 网络加载失败view
 */
public class CommonNetErrorView extends FrameLayout {

  private TextView reloadView;

  public CommonNetErrorView(@NonNull Context context) {
    this(context, null);
  }

  public CommonNetErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CommonNetErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    MethodBeat.i(3452);
    initView();
    MethodBeat.o(3452);
  }

  private void initView() {
    MethodBeat.i(3453);
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Inflating with this as root attaches the layout, so the returned view is this frame and the
    // lookup searches the inflated children.
    View view = inflater.inflate(R.layout.common_view_net_error, this);
    reloadView = view.findViewById(R.id.tv_reload);
    MethodBeat.o(3453);
  }

  /**
   * A null listener is ignored, so an earlier listener stays on the reload view.
   */
  public void setReloadClickListener(OnClickListener listener) {
    MethodBeat.i(3454);
    if (listener != null) {
      reloadView.setOnClickListener(listener);
    }
    MethodBeat.o(3454);
  }
}
