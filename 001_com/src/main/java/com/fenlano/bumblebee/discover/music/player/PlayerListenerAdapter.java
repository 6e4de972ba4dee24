package com.fenlano.bumblebee.discover.music.player;

import android.net.Uri;

import com.norvarel.open.qbase.videoplayer.core.PlayerListener;

import org.json.JSONObject;

/**
 * Implements every PlayerListener callback as a no-op, and hands start, resume, pause, progress
 * and loading on to the hooks below, so a listener overrides only the events it handles. Each override calls super first; since these bodies are empty, that call currently has
 * no effect, but it keeps working if a default is ever added here.
 */
public abstract class PlayerListenerAdapter implements PlayerListener {
    public PlayerListenerAdapter() {
    }

    public void onBeforeInitPlayer() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onFirstFrameStart() {
    }

    public void onProgress(long seconds, long millis) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onUriChanged(Uri uri) {
    }

    @Override
    public void onError(int errorKind, String msg) {
    }

    public void onBufferingChanged(boolean buffering) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    public void onSeekComplete(int ms) {

    }

    public void onPlayStart() {
    }

    public void onResumeStart() {
    }

    public void onMediaPause() {
    }

    public void onMuteChanged(boolean mute) {

    }

    public void onLoopChanged(boolean loop) {

    }

    public void onReportData(JSONObject videoInfo) {

    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onRelease() {

    }

    public void onDestroy() {
    }

    @Override
    public void onStart() {
        onPlayStart();
    }

    @Override
    public void onResume() {
        onResumeStart();
    }

    @Override
    public void onPause() {
        onMediaPause();
    }

    @Override
    public void onProgressChanged(long current, long duration) {
        onProgress(current, duration);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        onBufferingChanged(isLoading);
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onPlayerState(int state) {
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

    @Override
    public void onMediaInfo(JSONObject jsonData) {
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
