// Stand-in for the CPC ad SDK's third-party player view contract: the SDK plays its video ads
// through a host view of this type and hears back through TrdPlayerViewEventListener.
package cn.privenex.bridge.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class AbsTrdPlayerProxyView extends FrameLayout {

    public interface TrdPlayerViewEventListener {
        void onStartsPlayback(View view, Bundle extra);

        void onStopPlayback(View view, Bundle extra);

        void onCompletePlayback(View view, Bundle extra);

        void onErrorPlayback(View view, String error, Bundle extra);

        void onMediaRenderingStart(View view, Bundle extra);

        void onMediaRenderingStop(View view, Bundle extra);
    }

    public AbsTrdPlayerProxyView(Context context) {
        super(context);
        init(context);
    }

    public AbsTrdPlayerProxyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsTrdPlayerProxyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected abstract void init(Context context);

    public abstract void startPlayback();

    public abstract void stopPlayback();

    public abstract void setVolume(int volume);

    public abstract void seekTo(long seek);

    public abstract void recycle();

    public abstract void setVideoPath(String videoPath);

    public abstract void setTrdPlayerViewEventListener(TrdPlayerViewEventListener eventListener);

    public abstract void pause();

    public abstract void resume();

    public abstract boolean isPlaying();

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract boolean toggleProgressController(boolean needShow);

    public abstract Object evaluateCommand(String command, Object... params);
}
