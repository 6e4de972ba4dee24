package com.lechuan.midunovel.videoplayer;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Midu player's video surface view; no frames are rendered here.
 */
public class QkVideoView extends FrameLayout {

    public QkVideoView(Context context) {
        super(context);
    }
}
