/*
 * Overlay that switches between loading, error and empty states for a screen. It inflates
 * feed_detail_status into itself once at construction and keeps references to the shared container
 * and the three state frames. Each show method makes the container visible and exactly one frame
 * visible while hiding the other two; hideStatus hides only the container. The retry listener is
 * attached to a button inside the error frame.
 */
package com.norvarel.feed.video.common.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.norvarel.feed.video.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class CommonStatusView extends FrameLayout {

  /**
   * Parent of the three frames; hiding it hides whichever state is showing.
   */
  private View statusContainer;
  private FrameLayout errorView, loadingView, emptyView;

  public CommonStatusView(@NonNull Context context) {
    super(context);
    MethodBeat.i(4028);
    initViews();
    MethodBeat.o(4028);
  }

  public CommonStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    MethodBeat.i(4029);
    initViews();
    MethodBeat.o(4029);
  }

  public CommonStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    MethodBeat.i(4030);
    initViews();
    MethodBeat.o(4030);
  }

  private void initViews() {
    MethodBeat.i(4031);
    // Inflating with this as the root attaches the layout, so findViewById below finds its views.
    LayoutInflater.from(getContext()).inflate(R.layout.feed_detail_status, this);
    statusContainer = findViewById(R.id.feed_common_status_view_container);
    errorView = findViewById(R.id.error_view_container);
    loadingView = findViewById(R.id.loading_view_container);
    emptyView = findViewById(R.id.empty_view_container);
    MethodBeat.o(4031);
  }

  public void showLoading() {
    MethodBeat.i(4032);
    // The other frames are set explicitly because hideStatus leaves their visibility untouched.
    statusContainer.setVisibility(VISIBLE);
    emptyView.setVisibility(GONE);
    errorView.setVisibility(GONE);
    loadingView.setVisibility(VISIBLE);
    MethodBeat.o(4032);
  }

  public void showError() {
    MethodBeat.i(4033);
    statusContainer.setVisibility(VISIBLE);
    errorView.setVisibility(VISIBLE);
    loadingView.setVisibility(GONE);
    emptyView.setVisibility(GONE);
    MethodBeat.o(4033);
  }

  public void showEmpty() {
    MethodBeat.i(4034);
    statusContainer.setVisibility(VISIBLE);
    errorView.setVisibility(GONE);
    loadingView.setVisibility(GONE);
    emptyView.setVisibility(VISIBLE);
    MethodBeat.o(4034);
  }

  public void hideStatus() {
    MethodBeat.i(4035);
    // The frames keep their visibility, so the next show call must reset them all.
    statusContainer.setVisibility(GONE);
    MethodBeat.o(4035);
  }

  public void setStatusViewListener(OnClickListener listener) {
    MethodBeat.i(4036);
    // Only the retry button in the error frame receives the listener; the whole frame does not.
    errorView.findViewById(R.id.feed_common_error_view_retry).setOnClickListener(listener);
    MethodBeat.o(4036);
  }

  /**
   * Exposed so callers can put their own content into the empty state.
   */
  public FrameLayout getEmptyView() {
    return emptyView;
  }
}
