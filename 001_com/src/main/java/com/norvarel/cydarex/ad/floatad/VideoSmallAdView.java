/*
 * Floating small ad shown over a video. Its layout holds an ad image and a close image, bound by
 * ButterKnife. Tapping the close image notifies the CloseListener and then dismisses the view,
 * which removes it from container or, failing that, from its parent. A CloseTimerHandler counts
 * seconds with delayed messages and dismisses the view once the count reaches the model's show
 * time length.
 */
package com.norvarel.cydarex.ad.floatad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvarel.qu.open.R;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;

import java.lang.ref.WeakReference;

public class VideoSmallAdView extends FrameLayout {

    @BindView(R.id.img_video_ad)
    NetworkImageView imgVideoAd;
    @BindView(R.id.img_ad_close)
    ImageView imgAdClose;
    private CloseListener closeListener;
    //小广告数据Model
    private VideoSmallAdModel adModel;
    /**
     * Number of countdown ticks handled so far, one per second. It is never reset, so it carries
     * over between countdowns.
     */
    private int elapsedSeconds = 0;
    private Context context;
    private FrameLayout container;
    private CloseTimerHandler timerHandler;

    public VideoSmallAdView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent and then added, so the layout root's own layout_ attributes
        // are not applied. ButterKnife.bind must follow addView so the bound ids are already in
        // the hierarchy.
        View view = LayoutInflater.from(context).inflate(com.norvarel.cydarex.ad.R.layout.view_video_detail_ad_small, null);
        this.context = context;
        // A Handler created this way uses the constructing thread's Looper. It holds the view only
        // weakly, so queued delayed messages do not keep the view alive.
        timerHandler = new CloseTimerHandler(this);
        addView(view);
        ButterKnife.bind(this);

    }

    public VideoSmallAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @OnClick(R.id.img_ad_close)
    public void onViewClicked(View view) {

        int i = view.getId();
        if (i == com.norvarel.cydarex.ad.R.id.img_ad_close) {
            // The listener is told before removal, while the view is still attached.
            if (closeListener != null) {
                closeListener.onClosed();
            }
            dismiss();
        }

    }

    /**
     * A no-op unless the view has a container or parent; the countdown keeps running in that case.
     */
    public void dismiss() {
        ViewGroup parent = container != null ? container
                : (getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null);
        if (parent != null) {
            if (timerHandler != null) {
                // Clearing every queued message stops the countdown, so no later tick calls
                // dismiss again on a removed view.
                timerHandler.removeMessages(CloseTimerHandler.MSG_TIME_COUNT_DOWN);
                timerHandler.removeCallbacksAndMessages(null);
            }
            parent.removeView(this);//移除
        }
    }

    public interface CloseListener {

        void onClosed();

    }

    private static class CloseTimerHandler extends Handler {

        public static final int MSG_TIME_COUNT_DOWN = 1002;

        /**
         * Weak, so a tick that arrives after the view has been collected is simply dropped.
         */
        private final WeakReference<VideoSmallAdView> viewRef;

        public CloseTimerHandler(VideoSmallAdView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoSmallAdView view = viewRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case MSG_TIME_COUNT_DOWN:
                    view.elapsedSeconds++;
                    // Equality ends the countdown. For a length of 3, ticks 1 and 2 reschedule and
                    // tick 3 dismisses. A length of 0 or below never matches, and neither does a
                    // null model, so ticks repeat every 1000 ms until dismiss clears them.
                    if (view.adModel != null && view.elapsedSeconds == view.adModel.getShowTimeLength()) {
                        view.dismiss();
                    } else {
                        sendEmptyMessageDelayed(MSG_TIME_COUNT_DOWN, 1000);
                    }
                    break;
            }
        }
    }
}
