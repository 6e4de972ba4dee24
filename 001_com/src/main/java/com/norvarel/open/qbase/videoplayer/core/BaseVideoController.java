/*
 * Base view for video controllers: every PlayerListener callback is an empty default, so a
 * subclass overrides only the events it shows and builds its UI in setupControls. The player hands
 * it a MediaControl through setMediaControl, and the subclass calls that object's start, pause,
 * seekTo and other operations. detach clears that reference when the player drops the controller.
 * Because the field is public and starts as null, a subclass must expect a null mediaControl both
 * before attachment and after detach.
 */
package com.norvarel.open.qbase.videoplayer.core;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.json.JSONObject;

public abstract class BaseVideoController extends FrameLayout implements PlayerListener {

    /**
     * Null until setMediaControl and again after detach, so any use from a callback needs a null
     * check.
     */
    public MediaControl mediaControl;

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMediaControl(MediaControl mediaControl) {
        // Replaces any earlier control without detaching from it; the controller follows only the
        // latest one.
        this.mediaControl = mediaControl;
    }

    /**
     * Called when the player drops this controller; it no longer drives playback.
     */
    public void detach() {
        // Clearing only the reference leaves the view on screen; removing it from its parent is
        // left to the caller.
        this.mediaControl = null;
    }

    /**
     * Abstract and not called anywhere in this class; each subclass decides when to build its
     * controls.
     */
    public abstract void setupControls();

    /**
     * Empty defaults from here on let a subclass override just the events it needs, while the rest
     * are silently ignored.
     */
    @Override
    public void onUriChanged(Uri uri) {
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onPlayerState(int state) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onFullscreen() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onLockChanged(boolean isLock) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onMediaInfo(JSONObject info) {

    }

    @Override
    public void onProgressChanged(long currentTime, long duration) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onStart() {

    }

    /**
     * A controller that does not override this shows nothing on error.
     */
    @Override
    public void onError(int errorCode, String s) {

    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onBack() {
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

    @Override
    public void onFirstFrameState(boolean shown) {

    }
}
