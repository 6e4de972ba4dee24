/*
 * Callbacks for the task-area bubble: show, close, medal and task-bubble arrival, task click and
 * teardown.
 */
package com.fenlano.bumblebee.common.medal;

/**
 * 任务区域气泡监听.
 */
public interface MedalBubbleListener {
    void onShow();

    void onClose();

    void onMedalReceived(BumblebeeMedalModel bumblebeeMedalModel);

    void onTaskBubbleReceived(TaskBubbleModel taskBubble);

    void onTaskClick();

    void onDestroy();
}
