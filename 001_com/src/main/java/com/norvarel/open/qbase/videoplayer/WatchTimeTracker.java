/*
 * Measures watch time by summing the spans between start and stop events from the player listener
 * callbacks, using the monotonic elapsedRealtime clock. startedAt marks the start of the open
 * span, or 0 when there is none, and markStop adds that span to startTimeMs.
 */
package com.norvarel.open.qbase.videoplayer;

import android.os.SystemClock;

import com.norvarel.open.qbase.videoplayer.core.EmptyVideoListener;
import com.norvarel.open.qbase.videoplayer.core.MediaControl;

public class WatchTimeTracker extends EmptyVideoListener {

    private long startedAt;
    public long startTimeMs;
    private MediaControl playerRef;

    public WatchTimeTracker(MediaControl player) {
        this.playerRef = player;
    }

    /**
     * Overwrites any open span without adding it, so two starts in a row count only from the
     * second.
     */
    public void markStart() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void markStop() {
        if (startedAt > 0) {
            startTimeMs += (SystemClock.elapsedRealtime() - startedAt);
            startedAt = 0;
        }
    }

    private long accumulatedTime() {
        return startTimeMs;
    }

    /**
     * While the player reports playing, the open span is included: a span started at 10000 ms,
     * read at 13000, with a stored total of 5000, gives 8000. Otherwise only the stored total is
     * returned.
     */
    public long getWatchTime() {
        if(playerRef == null){
            return 0;
        }
        if(playerRef.isPlaying()){
            return currentWatchTime();
        }else{
            return accumulatedTime();
        }
    }
    @Override
    public void onStart() {
        markStart();
    }

    @Override
    public void onLoadStart(int state) {
        markStop();
    }

    @Override
    public void onLoadEnd(int percent) {
        markStart();

    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        markStop();
        if (isPlaying) {
            markStart();
        }
    }

    @Override
    public void onCompletion() {
        markStop();
    }

    @Override
    public void onResume() {
        markStart();
    }

    @Override
    public void onPause() {
        markStop();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        markStop();
        if (!isLoading) {
            markStart();
        }
    }

    @Override
    public void onError(int code, String msg) {
        markStop();

    }


    private long currentWatchTime() {
        if (startedAt > 0L) {
            return startTimeMs + (SystemClock.elapsedRealtime() - startedAt);
        }
        return startTimeMs;
    }
}
