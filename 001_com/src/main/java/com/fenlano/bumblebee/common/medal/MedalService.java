package com.fenlano.bumblebee.common.medal;

/**
 * Shows the sliding medal or task bubble on the main page, and removes it.
 */
public interface MedalService {

    void showMedalBubble(BumblebeeMedalModel medalModel);

    void showTaskBubble(TaskBubbleModel taskBubbleModel);

    /**
     * Removes whichever bubble is shown, medal or task.
     */
    void removeBubble();
}
