/*
 * Contract for a controller that attaches and detaches TimerView instances, optionally under a
 * tag, sets a dismiss delay and handles the timer finishing.
 */
package com.fenlano.bumblebee.video.timer.view;

/**
 * 计时器控制器
 */
public interface TimerController<V extends TimerView> {

  /**
   * 附加计时器View并带指定tag
   */
  void attachViewWithTag(V timerView, String tag);

  /**
   * 附加计时器View
   */
  void attachView(V timerView);

  /**
   * 分离计时器View
   */
  void detachView(V timerView);

  /**
   * 设置销毁计时器延迟时间
   */
  void setDismissDuration(long duration);

  void onTimerFinish();
}
