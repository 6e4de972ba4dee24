/*
 * Empty-state placeholder that inflates its layout into this frame and keeps the description view
 * so callers can replace its text.
 */
package com.fenlano.bumblebee.common.widgets;

import android.content.Context;
import android.text.TextUtils;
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
 * 无数据view
 */
public class CommonNoContentView extends FrameLayout {

  private TextView descView;

  public CommonNoContentView(@NonNull Context context) {
    this(context, null);
  }

  public CommonNoContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CommonNoContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    MethodBeat.i(3455);
    initView();
    MethodBeat.o(3455);
  }

  private void initView() {
    MethodBeat.i(3456);
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Inflating with this as root attaches the layout, so the returned view is this frame and the
    // lookup searches the inflated children.
    View view = inflater.inflate(R.layout.common_view_no_content, this);
    descView = view.findViewById(R.id.tv_desc);
    MethodBeat.o(3456);
  }

  /**
   * Null or empty text is ignored, keeping whatever the layout or an earlier call set.
   */
  public void setDesc(String content) {
    MethodBeat.i(3457);
    if (!TextUtils.isEmpty(content)) {
      descView.setText(content);
    }
    MethodBeat.o(3457);
  }
}
