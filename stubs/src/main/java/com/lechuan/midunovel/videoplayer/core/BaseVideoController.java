package com.lechuan.midunovel.videoplayer.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Midu player's BaseVideoController: a view over the video that can drive the
 * player it is attached to through videoControl.
 */
public class BaseVideoController extends FrameLayout {

    protected IMediaPlayerControl videoControl;

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayer(IMediaPlayerControl control) {
        this.videoControl = control;
    }
}
