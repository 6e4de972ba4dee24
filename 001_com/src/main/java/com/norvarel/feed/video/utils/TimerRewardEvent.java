package com.norvarel.feed.video.utils;

/**
 * EventBus event that pauses (false) or resumes (true) the feed's reward timer and player.
 */
public class TimerRewardEvent {
    /**
     * True resumes and false pauses. The value is fixed once the event is built.
     */
    private final boolean play;

    public TimerRewardEvent(boolean play) {
        this.play = play;
    }

    public boolean isPlay() {
        return play;
    }
}
