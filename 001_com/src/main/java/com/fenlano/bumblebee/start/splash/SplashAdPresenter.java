/*
 * Drives the splash advertising screen. It loads the ad as soon as it is constructed, displays it
 * once show() supplies the activity's stub, and runs a skip countdown that ends the screen. The ad
 * load and show() may arrive in either order; a load that finishes first is parked in loadedAd and
 * replayed by show(). Every exit path (skip tap, countdown end, load failure or a disabled
 * configuration) funnels into dismiss(), whose atomic flag lets the DismissListener fire once per
 * show.
 */
package com.fenlano.bumblebee.start.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.coldstart.report.ColdStartReporter;
import com.quaveza.gcenter.sdk.interfaces.IAdSplashEventCallBack;
import com.quaveza.gcenter.support.ad.GCAdObject;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.common.util.AdLoader;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.start.model.StartAdModel;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashAdPresenter implements SplashController {

    public static final String TAG = SplashAdPresenter.class.getSimpleName();

    private final boolean coldStart;
    private ViewStub adStub;
    private ViewGroup adContainer;
    private TextView skipView;
    private StartAdModel adModel;
    private AdLoader.AdLoadCallback adLoadCallback;
    private GCAdObject loadedAd;
    private DismissListener dismissListener;
    private long startTime;
    /**
     * Cleared when no saved ad model exists or the model is disabled; show() then dismisses at
     * once without touching the views.
     */
    private boolean adEnabled = true;
    private AtomicBoolean dismissed = new AtomicBoolean(false);
    /**
     * Seconds left before auto-dismiss. The default 2 covers the wait for the ad, and a loaded ad
     * replaces it with the model's show time.
     */
    private int countdown = 2;
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each message 101 is one tick. Starting from countdown 2, the first tick labels the
            // skip view with 2 and drops the count to 1, and a second later the label shows 1 and
            // the count drops to 0. A second after that the count is 0 and the screen dismisses,
            // about two seconds in all.
            if (msg.what == 101) {
                if (countdown <= 0) {
                    countdownHandler.removeMessages(101);
                    onCountdownFinished();
                    return;
                }
                // Null until the ad view is inflated, so ticks that run before the ad loads only
                // count down.
                if (skipView != null) {
                    skipView.setText(String.format("跳过%d", countdown));
                }
                countdown--;
                countdownHandler.sendEmptyMessageDelayed(101, 1000);
            }
        }
    };

    public SplashAdPresenter() {
        coldStart = SharedPrefs.getInstance().getBoolean("key_start_mode_is_cold");

        String content = SharedPrefs.getInstance().getString("key_screen_ad_model");
        if (TextUtils.isEmpty(content)) {
            adEnabled = false;
            return;
        }

        adModel = JSONUtils.fromJson(content, StartAdModel.class);
        if (adModel == null || !adModel.isEnable()) {
            adEnabled = false;
            return;
        }

        // Loading starts here, before show(), so the ad can be ready by the time the activity is
        // on screen.
        startTime = System.currentTimeMillis();
        AdLoader.loadSplashAd(adModel.getSlotId(), adLoadCallback = new AdLoader.AdLoadCallback() {
            @Override
            public void onAdLoaded(GCAdObject gcAdObject) {
                // adStub is set in show(). An ad arriving before show() is kept for show() to
                // display; one arriving after dismissal is ignored.
                if (adStub == null) {
                    loadedAd = gcAdObject;
                    return;
                }
                if (dismissed.get()) return;
                // A fresh countdown from the model's show time replaces what remains of the
                // default one, because startCountdown clears pending ticks.
                countdown = adModel.getShowTime();
                View adView = adStub.inflate();
                adContainer = adView.findViewById(R.id.view_ad);
                skipView = adView.findViewById(R.id.tv_jump_ad);
                skipView.setOnClickListener(new SkipClickListener(SplashAdPresenter.this));
                gcAdObject.showSplashView(adContainer, createAdCallback());
                startCountdown();
            }

            @Override
            public void onAdFailed(String error) {
                // A failure before show() dismisses at once. show() later resets the flag, and the
                // default countdown then ends the screen again after about two seconds.
                onCountdownFinished();
            }

        });
    }

    void onCountdownFinished() {
        dismiss();
    }

    private IAdSplashEventCallBack createAdCallback() {
        return new IAdSplashEventCallBack() {
            @Override
            public void onObClicked() {
                EventTracker.reportClickEvent("app_start_ad_page",
                        "card_click_btn",
                        StringJsonBuilder.create()
                                .put("context", "app_start_ad").getParams());
            }

            @Override
            public void onObShow() {
                EventTracker.reportShowWithExtras("app_start_ad_page",
                        "card_window",
                        StringJsonBuilder.create().put("type", "app_start_ad").getParams());
            }

            @Override
            public void onObSkip() {
            }

            @Override
            public void onObTimeOver() {
            }

            @Override
            public void onObFailed(String s) {
            }
        };
    }

    @Override
    public void show(Activity activity) {
        if (!adEnabled) {
            onCountdownFinished();
            return;
        }

        // Cleared so that this show can be dismissed even if an earlier load failure already set
        // the flag.
        dismissed.set(false);
        adStub = activity.findViewById(R.id.view_stub_ad);
        // Runs on a later turn of the main message loop; the saved flag makes the end time get
        // recorded only once across launches.
        adStub.post(new Runnable() {
            @Override
            public void run() {
                if (!SharedPrefs.getInstance().getBoolean("key_maidian_done")) {
                    long endtime = System.currentTimeMillis();
                    ColdStartReporter.recordBizStamp("end_time", endtime, true);
                    SharedPrefs.getInstance().putBoolean("key_maidian_done", true);
                    Log.d("zzzzz", "ad page endtime:" + endtime);
                }
            }
        });
        // Starts the default countdown first; a replayed ad below restarts it with its own show
        // time.
        startCountdown();
        if (loadedAd != null) {
            // Replays a load that finished before show(); adStub is now set, so the ad gets
            // inflated and shown.
            adLoadCallback.onAdLoaded(loadedAd);
        }
    }

    /**
     * Clearing all pending messages first keeps a single tick chain alive, and the immediate
     * message runs the first tick without delay.
     */
    private void startCountdown() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler.sendEmptyMessage(101);
        }
    }

    @Override
    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public boolean isDismissed() {
        return dismissed.get();
    }

    /**
     * Repeat calls after the first are ignored, so the listener fires at most once, for example
     * when skip is clicked and the countdown then finishes.
     */
    public void dismiss() {
        if (!dismissed.compareAndSet(false, true)) return;
        if (skipView != null) {
            skipView.setVisibility(View.GONE);
        }

        // Removes the pending tick so the countdown cannot call dismiss again or keep updating the
        // label.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
