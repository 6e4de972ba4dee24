/*
 * Counter contract shared by the view and presenter: loaded from a model, advanced by elapsed
 * milliseconds, and queried for finished or overdue state.
 */
package com.fenlano.bumblebee.discover.timerinterval.countdown;

/**
 * Desc: 倒计时计数器接口
 *
 */
public interface CountdownTimer<T> {

    void tick(long millisUntilFinished);

    void setModel(T model);

    boolean isFinished();

    long getTotalSeconds();

    long getRemainingSeconds();

    boolean isOverdue();

    void reset();
}
