package com.norvarel.open.biz.login.ui.widget;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.norvarel.framework.core.utils.PreferenceUtil;

/**
 * Resend countdown on the "get code" text. The end time is stored under the key, so a new
 * countdown for the same key resumes where the last one stands (see CountdownStore).
 */
public class CaptchaCountdown {
    private final Activity activity;
    private final TextView view;
    private final String key;
    private final CountdownListener listener;
    private CountDownTimer timer;

    public interface CountdownListener {
        void onSmsCaptchaCountdownFinish();
    }

    public CaptchaCountdown(Activity activity, TextView view, String key, CountdownListener listener) {
        this.activity = activity;
        this.view = view;
        this.key = key;
        this.listener = listener;
    }

    /** fresh: a new send, whose end time is stored; otherwise a resume of the stored one. */
    public void start(long millis, boolean fresh) {
        if (fresh) {
            // Only a fresh send stores an end time; a resume passes the millis CountdownStore
            // reported and leaves the stored end as it is.
            PreferenceUtil.putValue(activity, key, System.currentTimeMillis() + millis);
        }
        // Stops any running timer first, so two timers never write to the same view.
        cancel();
        // Stays disabled until onFinish; cancel() does not enable it again.
        view.setEnabled(false);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                // Rounds up: 59001 ms left shows "60s", 1 ms shows "1s", so "0s" is never shown
                // before onFinish.
                view.setText((left + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                view.setEnabled(true);
                view.setText("获取验证码");
                listener.onSmsCaptchaCountdownFinish();
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
