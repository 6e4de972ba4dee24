/*
 * Turns touch events on a floating view into taps and drags, moving the view by rewriting its
 * FrameLayout left and bottom margins while the finger moves. On release, a drag snaps to the
 * nearer side edge with vertical limits. A TranslateAnimation slides the view there, and
 * PositionAnimationListener then applies the snapped margins, saves them in SharedPrefs and
 * reports onMoveEnd. The release code and the animation listener share snapX and snapY, and each
 * stage reports to the optional TouchCallback.
 */
package com.fenlano.bumblebee.video.timer.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.fenlano.bumblebee.common.util.SharedPrefs;

import java.lang.ref.WeakReference;

/**
 * 可拖动View的触摸监听器
 * 支持点击和拖动功能
 */
public class FloatingTouchListener implements View.OnTouchListener {

  // 触摸状态
  private boolean isClick = false;
  /**
   * Set once a move goes more than 5 px from the last stored point; cleared only after the release
   * snap animation is started.
   */
  private boolean isDragging = false;

  // 触摸位置
  private int downX, downY;
  /**
   * Press time in ms, which the release compares against 200 ms. downX and downY hold the raw
   * screen point of the latest event, not only the press, since every move overwrites them.
   */
  private long downTime;

  // 屏幕边界
  private int screenWidth;
  private int screenHeight;
  /**
   * Kept at 0, so the vertical snap tests compare raw Y directly against the margins.
   */
  private int topOffset;
  private int leftEdge; // 左边缘距离
  private int rightEdge; // 右边缘距离
  private int topMargin; // 顶部边距
  private int bottomMargin; // 底部边距
  private int snapThreshold; // 吸附阈值

  // View尺寸
  private int viewWidth;
  /**
   * Cached from the first touch that reports a nonzero size; applyLayoutMargins pins the layout
   * size to these values.
   */
  private int viewHeight;

  // 移动后的位置
  private int snapX, snapY;

  // 回调监听器
  private com.norvarel.feed.video.timer.view.TouchCallback listener;

  // 是否启用吸附阈值
  private boolean snapEnabled = false;
  // 上次点击时间，用于防抖
  private static long lastClickTime = 0;

  /**
   * Screen size and edge margins are read only here, so a later change in screen size is not seen.
   */
  public FloatingTouchListener(Context context) {
    initScreenBounds(context);
  }

  /**
   * 初始化屏幕边界
   */
  private void initScreenBounds(Context context) {
    screenWidth = ScreenUtil.getScreenWidth(context);
    screenHeight = ScreenUtil.getScreenHeight(context);
    topOffset = 0;

    // 设置边界值
    leftEdge = ScreenUtil.dp2px(context, 4);
    rightEdge = ScreenUtil.dp2px(context, 4);
    topMargin = ScreenUtil.dp2px(context, 30);
    bottomMargin = ScreenUtil.dp2px(context, 80);
    snapThreshold = ScreenUtil.dp2px(context, 165);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // 初始化View尺寸
    if (viewWidth == 0) {
      viewWidth = v.getWidth();
    }
    if (viewHeight == 0) {
      viewHeight = v.getHeight();
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        isClick = true;
        downTime = System.currentTimeMillis();
        downX = (int) event.getRawX();
        downY = (int) event.getRawY();

        if (listener != null) {
          listener.onTouchDown();
        }
        break;

      case MotionEvent.ACTION_MOVE:
        // While dragging, the margins come from the point stored at the previous event, clamped to
        // the screen, so that point sits at the view's centre. For example, screenHeight 2000, y
        // 1500 and height 100 give a bottom margin of 450.
        if (isDragging) {
          // 边界限制
          if (downX < 0) {
            downX = 0;
          } else if (downX > screenWidth) {
            downX = screenWidth;
          }

          if (downY < 0) {
            downY = 0;
          } else if (downY > screenHeight) {
            downY = screenHeight;
          }

          applyLayoutMargins(v, downX - v.getWidth() / 2, screenHeight - downY - v.getHeight() / 2);
        } else {
          // 检测是否开始拖动
          if (Math.abs(((int) event.getRawX()) - downX) > 5 || Math.abs(((int) event.getRawY()) - downY) > 5) {
            // The first move past the threshold only flips the state; the view starts following on
            // the next move.
            isDragging = true;
          }
        }

        // Stored after the branch so the next move and the release snap use this event's position.
        downX = (int) event.getRawX();
        downY = (int) event.getRawY();

        if (listener != null) {
          listener.onMove();
        }

        break;

      case MotionEvent.ACTION_UP:
        if (listener != null) {
          listener.onTouchUp();
        }
        // 判断点击
        long clickDuration = System.currentTimeMillis() - downTime;
        isClick = clickDuration < 200;
        // 点击事件处理
        v.performClick();
        
        // performClick above runs on every release, whether the gesture was a tap or a drag.
        if (listener != null) {
          if (isClick && !isDragging) {
            // 防抖，避免短时间内重复触发点击事件
            long curTime = System.currentTimeMillis();
            // lastClickTime is static, so the 1000 ms debounce spans every instance: a second tap
            // within a second on any floating view is dropped.
            if (curTime - lastClickTime >= 1000) {
              lastClickTime = curTime;
              listener.onClick();
            }
          } else if (isDragging) {
            listener.onMove();
          }
        }

        // 拖动结束后的吸附动画
        if (isDragging) {
          // 水平方向吸附
          snapX = downX >= screenWidth / 2
              ? screenWidth - v.getWidth() - rightEdge
              : leftEdge;

          // 垂直方向吸附
          if (downY - topOffset < topMargin + v.getHeight() / 2) {
            // snapX is a left margin: on the right half the view ends rightEdge from the right
            // side, so a width of 1080, a view of 120 and an edge of 11 give 949. Vertically, near
            // the top the bottom margin puts the view's top topMargin below the screen top, and
            // near the bottom the view rests bottomMargin above the edge.
            snapY = screenHeight - topMargin - v.getHeight();
          } else if (downY - topOffset > screenHeight - bottomMargin - v.getHeight() / 2) {
            snapY = bottomMargin;
          } else {
            snapY = screenHeight - downY - (v.getHeight() / 2);
          }

          // 调整位置阈值
          if (snapEnabled && snapY < snapThreshold && snapX > (downX >= screenWidth / 2 ? rightEdge : leftEdge)) {
            // On the left side snapX equals leftEdge and fails this test, so only a right-side
            // snap can be raised to snapThreshold.
            snapY = snapThreshold;
          }

          // 执行吸附动画
          animateTo(v, snapX + (v.getWidth() / 2) - downX, screenHeight - downY - snapY - (v.getHeight() / 2));
          // dx moves the view's centre from the finger X to the snapped centre. dy is the current
          // bottom margin minus snapY, and a positive value moves the view down.
          isDragging = false;
        }
        break;
    }

    return true;
  }

  /**
   * 执行平移动画
   */
  public void animateTo(View v, int dx, int dy) {
    // The animation only shifts drawing; the view's real position changes when the end listener
    // applies the snapped margins.
    TranslateAnimation translateAnimation = new TranslateAnimation(0, dx, 0, dy);
    translateAnimation.setDuration(200);
    translateAnimation.setFillEnabled(true);
    translateAnimation.setAnimationListener(new PositionAnimationListener(this, v));
    v.startAnimation(translateAnimation);
  }

  /**
   * 应用LayoutParams边距
   */
  private void applyLayoutMargins(View v, int marginLeft, int marginBottom) {
    // With any other parent type nothing changes, so dragging and snapping have no effect.
    if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
      params.width = viewWidth;
      params.height = viewHeight;
      params.setMargins(marginLeft, 0, 0, marginBottom);
      v.setLayoutParams(params);
    }
  }

  /**
   * 设置事件监听器
   */
  public void setListener(com.norvarel.feed.video.timer.view.TouchCallback listener) {
    this.listener = listener;
  }

  // ===== 静态类定义 =====

  /**
   * 动画结束监听器，处理位置保存和事件回调
   */
  private static class PositionAnimationListener implements Animation.AnimationListener {
    /**
     * Weak references let the view and listener be collected while the animation runs; a missing
     * one ends the callback early.
     */
    private WeakReference<FloatingTouchListener> touchListenerRef;
    private WeakReference<View> viewRef;

    public PositionAnimationListener(FloatingTouchListener touchListener, View view) {
      touchListenerRef = new WeakReference<>(touchListener);
      viewRef = new WeakReference<>(view);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      if (viewRef == null || viewRef.get() == null) {
        return;
      }

      // Nothing is applied unless the view's context is an Activity that ActivityUtils reports
      // alive.
      if (!(viewRef.get().getContext() instanceof Activity)
          || !com.norvarel.framework.core.utils.ActivityUtils.isActivityAlive((Activity) viewRef.get().getContext())) {
        return;
      }

      // Clearing first drops the drawn translation; the margins set next place the view where the
      // slide ended.
      viewRef.get().clearAnimation();

      if (touchListenerRef == null || touchListenerRef.get() == null) {
        return;
      }

      // 调整位置
      touchListenerRef.get().applyLayoutMargins(viewRef.get(), touchListenerRef.get().snapX, touchListenerRef.get().snapY);

      // 保存位置到SharedPrefs
      SharedPrefs.getInstance().putInt("community_read_timer_position_x", touchListenerRef.get().snapX);
      // Both saved values are margins in pixels, not screen coordinates.
      SharedPrefs.getInstance().putInt("community_read_timer_position_y", touchListenerRef.get().snapY);

      // 动画结束回调
      if (touchListenerRef.get().listener != null) {
        // onMoveEnd fires only after the margins are applied and saved.
        touchListenerRef.get().listener.onMoveEnd();
      }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
  }
}
