/*
 * Adapts the underlying player view to the RenderView interface so DefaultMediaPlayer can hand out
 * the view itself as its render view, and maps integer aspect-ratio codes to the view's aspect
 * modes.
 */
package com.norvarel.open.qbase.videoplayer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.norvarel.open.qbase.videoplayer.ijk.RenderView;
import com.cydarex.media.player.QkmPlayerView;
import com.cydarex.media.player.utils.IQkmPlayer;

public class QkRenderView extends QkmPlayerView implements RenderView {

    public QkRenderView(Context context) {
        super(context);
    }

    public QkRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void addRenderCallback(@NonNull RenderCallback callback) {

    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {

    }

    public void setVideoRotation(int degree) {

    }

    /**
     * Maps 0 to fit, 1 to fill and 2 to wrap content; any other value leaves the current mode
     * unchanged.
     */
    @Override
    public void setAspectRatio(int aspectRatio) {
        if(aspectRatio == 1) {
            QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FILL_PARENT);
        }
        if(aspectRatio == 0) {
            QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT);
        }
        if(aspectRatio == 2) {
            QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_WRAP_CONTENT);
        }
    }
}
