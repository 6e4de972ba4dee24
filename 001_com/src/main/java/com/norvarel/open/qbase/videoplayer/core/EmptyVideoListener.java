/*
 * A PlayerListener whose callbacks all do nothing. Unlike BaseVideoController it is not a View, so
 * it suits plain listeners registered through MediaControl.addListener. Those listeners extend it
 * and override only the events they care about.
 */
package com.norvarel.open.qbase.videoplayer.core;

import android.net.Uri;

import org.json.JSONObject;

public class EmptyVideoListener implements PlayerListener {
    /**
     * Every body below is empty on purpose: an override replaces the default and needs no call to
     * super.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Both values arrive together, so a listener can work out the fraction played, for example
     * 30000 of 120000 gives 0.25.
     */
    @Override
    public void onProgressChanged(long current, long duration) {

    }

    @Override
    public void onUriChanged(Uri uri) {

    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onPlayerState(int state) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onPrepared() {

    }

    /**
     * Left empty, so errors pass unseen by a listener unless it overrides this.
     */
    @Override
    public void onError(int errorCode, String message) {

    }

    @Override
    public void onFullscreen() {

    }

    @Override
    public void onLockChanged(boolean isLock) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onBack() {

    }

    /**
     * The JSON object is passed on as received; a listener should not count on any key being
     * present.
     */
    @Override
    public void onMediaInfo(JSONObject jsonData) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onFirstFrameStart() {

    }

    @Override
    public void onLoadStart(int buffer) {

    }

    @Override
    public void onLoadEnd(int buffer) {

    }

    @Override
    public void onSeekStart() {

    }

    @Override
    public void onIntercepted() {

    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {

    }

    /**
     * Called once at destroy with whether the first frame was ever shown.
     */
    @Override
    public void onFirstFrameState(boolean shown) {

    }
}
