/*
 * Callbacks a listener receives as a timer starts, pauses, resumes and completes.
 */
package com.fenlano.bumblebee.video.timer.manager;

public interface TimerStateListener {

    void onStart();

    void onPause();

    void onResume();

    void onComplete();
}
