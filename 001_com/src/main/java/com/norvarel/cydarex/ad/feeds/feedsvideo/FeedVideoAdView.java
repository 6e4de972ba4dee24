/*
 * Container view for a feed video ad. It inflates a layout holding an ADBanner, a NetworkImageView
 * and a close TextView, and removes itself from its parent when hidden. The close button is wired
 * through CloseClickListener to hide(false, true). hide reports to the FeedVideoAdCallback given
 * to setCallBack and stops any countdown timer.
 */
package com.norvarel.cydarex.ad.feeds.feedsvideo;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvenor.advlib.ui.banner.ADBanner;
import com.norvarel.cydarex.ad.R;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;

public class FeedVideoAdView extends RelativeLayout {

    TextView closeButton;
    ADBanner adBanner;
    NetworkImageView adImage;
    CountDownTimer countDownTimer;
    FeedVideoAdCallback callback;

    public FeedVideoAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FeedVideoAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attachToRoot true, so the layout's views become children of this view.
        // This must run before initViews, whose findViewById calls need those children.
        LayoutInflater.from(context).inflate(R.layout.view_feed_video_ad, this, true);
        initViews(context);
    }

    private void initViews(final Context context) {
        adBanner = (ADBanner) findViewById(R.id.holder_adbanner);
        closeButton = (TextView) findViewById(R.id.tv_close_ad);
        adImage = (NetworkImageView) findViewById(R.id.imv_baidu_ad);
        closeButton.setOnClickListener(CloseClickListener.create(this));
    }

    /**
     * Does nothing while detached: no callback fires and the timer is not cancelled. When
     * attached, the view is removed first, then closed is notified before shown, and the timer is
     * cancelled last.
     */
    public void hide(boolean notifyShown, boolean notifyClosed) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
            if (callback != null) {
                if (notifyClosed) {
                    callback.onAdClosed();
                }
                if (notifyShown) {
                    callback.onAdShown();
                }
            }

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    public void setCallBack(FeedVideoAdCallback callback) {
        this.callback = callback;
    }
}
