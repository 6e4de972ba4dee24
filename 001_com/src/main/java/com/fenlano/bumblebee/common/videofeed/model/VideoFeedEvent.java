package com.fenlano.bumblebee.common.videofeed.model;

/**
 * EventBus event asking the video tab to play or pause.
 */
public class VideoFeedEvent {
    public enum Status {PLAY, PAUSE}

    public Status status;

    public VideoFeedEvent(Status status) {
        this.status = status;
    }
}
