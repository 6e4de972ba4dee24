package com.fenlano.bumblebee.discover.music.player;

import android.net.Uri;

import com.norvarel.open.qbase.videoplayer.core.PlayerListener;

import org.json.JSONObject;

/**
 * Implements every PlayerListener callback as a no-op, so a listener overrides only the events it
 * handles. Each override calls super first; since these bodies are empty, that call currently has
 * no effect, but it keeps working if a default is ever added here.
 */
public abstract class PlayerListenerAdapter implements PlayerListener {
    public PlayerListenerAdapter() {
    }

    @Override
    public void onBeforeInitPlayer() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onFirstFrameStart() {
    }

    @Override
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

    @Override
    public void onBufferingChanged(boolean buffering) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onSeekComplete(int ms) {

    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onResumeStart() {
    }

    @Override
    public void onMediaPause() {
    }

    @Override
    public void onMuteChanged(boolean mute) {

    }

    @Override
    public void onLoopChanged(boolean loop) {

    }

    @Override
    public void onReportData(JSONObject videoInfo) {

    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onDestroy() {
    }
}
