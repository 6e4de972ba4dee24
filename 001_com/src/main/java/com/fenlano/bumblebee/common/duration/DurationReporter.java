package com.fenlano.bumblebee.common.duration;

/**
 * Reports how long a post (video or song) was played, out of its full duration, with the source
 * that played it.
 */
public interface DurationReporter {

    /**
     * post_id names the video or song. play_time is the part of duration that was played.
     */
    void reportDuration(String post_id, long play_time, long duration, String source);
}
