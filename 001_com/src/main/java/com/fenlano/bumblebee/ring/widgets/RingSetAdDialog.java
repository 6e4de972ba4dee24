/*
 * Card dialog that offers to set a ringtone in exchange for watching a rewarded video. Callers
 * pass the ring data through setRingName and setRingParams before it is shown. The confirm button
 * starts the video load and closes the dialog at once, while the ad callbacks keep running on this
 * instance. Completion of either the primary reward video or its fallback incentive video sets
 * rewardGranted, and closing that video then sets the ring through RingSetManager after a short
 * delay. On every dismiss, the confirmed flag decides whether a confirm or a cancel click is
 * reported.
 */
package com.fenlano.bumblebee.ring.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvenor.advlib.ui.front.InciteVideoListener;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.cydarex.pop.DialogConstraintImp;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.gcenter.support.ad.GCAdObject;
import com.fenlano.bumblebee.common.util.AdLoader;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.widgets.card.BaseCardDialog;
import com.fenlano.bumblebee.ring.ring.RingSetManager;
import com.fenlano.bumblebee.video.R;

/**
 * 铃声设置奖励广告弹窗：观看广告后设置铃声
 */
public class RingSetAdDialog extends BaseCardDialog {

    public static final String TAG = RingSetAdDialog.class.getSimpleName();

    /**
     * When null or empty, confirming only closes the dialog: no video loads, so the ring is never
     * set.
     */
    private String rewardAdId;
    private String ringKey;
    private String ringSource;
    private String ringCategory;
    /**
     * Used both as the tracking page name in every event and as the ring name handed to
     * RingSetManager.
     */
    private String ringName;
    private ImageView permissionIcon;
    private TextView permissionDescription;
    private TextView permissionTips;
    /**
     * Set on confirm and read by reportDismissResult, which clears it again after reporting.
     */
    private boolean confirmed;
    /**
     * Becomes true when a video plays to completion. applyRingAfterDelay reads it on close and
     * then resets it, so a close without completion sets nothing.
     */
    private boolean rewardGranted;

    public RingSetAdDialog(@NonNull Context context) {
        super(context);
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public void setRingParams(String rewardAdId, String ringKey, String ringSource, String ringCategory) {
        this.rewardAdId = rewardAdId;
        this.ringKey = ringKey;
        this.ringSource = ringSource;
        this.ringCategory = ringCategory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside taps cannot close the card, so it ends only through the close
        // or confirm handlers, and each of them goes through dismiss and its reporting.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reported on each start, so a card shown again counts as a new show.
        EventTracker.reportShowWithExtras(ringName, "card_window",
                StringJsonBuilder.create().put("type", "ring_set_encourage_ad").getParams());
    }

    @Override
    protected void onViewsBound() {
        super.onViewsBound();
        Log.i(TAG, "initWidgets: ");

        permissionIcon = findViewById(R.id.iv_permission_icon);
        permissionDescription = findViewById(R.id.tv_permission_description);
        permissionTips = findViewById(R.id.tv_permission_tips);

        String settingText = getContext().getResources().getString(R.string.ring_permission_dialog_desc_phone_ring);

        bgImageView.setImage(R.drawable.munity_square_item_bg);
        permissionIcon.setBackgroundResource(R.mipmap.ring_ic_phone_ring);
        permissionDescription.setText(settingText);
        // Fixed copy replaces the layout's text, and the confirm view must be a TextView for the
        // cast that follows.
        permissionTips.setText("视频观看后即可免费设置铃声");
        ((TextView) confirmView).setText("立即查看");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ring_dialog_request_permission;
    }

    @Override
    protected boolean hasBgImage() {
        return false;
    }

    @Override
    protected Object[] getBgImageParams() {
        return new Object[0];
    }

    @Override
    public int getPriority() {
        // These values are what the dialog queue reads through DialogConstraintImp; compareWith
        // checks another constraint against the same thresholds, 3 and 2.
        return 3;
    }

    @Override
    public int getMaxShowCount() {
        return 2;
    }

    @Override
    public int compareWith(DialogConstraintImp constraint) {
        // Every branch sets state 2. The return is 1 when the constraint's priority is at least 3
        // or its max show count is at least 2, and 2 otherwise.
        if (constraint.getPriority() >= 3) {
            constraint.setState(2);
            return 1;
        }
        if (constraint.getMaxShowCount() >= 2) {
            constraint.setState(2);
            return 1;
        }
        constraint.setState(2);
        return 2;
    }

    @Override
    protected void onCloseClick() {
        super.onCloseClick();
        dismiss();
    }

    @Override
    protected void onConfirmClick() {
        super.onConfirmClick();
        confirmed = true;
        // The ad load is asynchronous. The dismiss below runs before any callback, and the
        // callbacks still update this instance's fields afterwards.
        if (!TextUtils.isEmpty(rewardAdId)) {
            loadRewardVideo();
        }
        dismiss();
    }

    /**
     * Reports the confirm click for the card; it is called from reportDismissResult when the
     * dialog closes after a confirm.
     */
    private void bindViews() {
        EventTracker.reportClickEvent(ringName, "card_window",
                StringJsonBuilder.create()
                        .put("type", "confirm")
                        .put("context", "ring_set_encourage_ad")
                        .getParams());
        confirmed = true;
    }

    /**
     * Called when either video closes. With a reward granted, a CountDownTimer whose 500 ms span
     * is shorter than its 1000 ms interval calls setRing in onFinish about half a second later,
     * and its tick does nothing. The flag is cleared either way, so a second close does not set
     * the ring twice.
     */
    private void applyRingAfterDelay() {
        if (rewardGranted) {
            new CountDownTimer(500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    RingSetManager.getInstance().setRing(ringKey, ringSource, ringCategory, ringName, 0);
                }
            }.start();
        }
        rewardGranted = false;
    }

    private void loadRewardVideo() {
        // Primary path: on load success the video is shown on the current top activity, and on
        // load failure the incentive video is tried with the same ad id.
        AdLoader.showRewardVideo(
                rewardAdId,
                AdLoader.buildDescriptionBundle(AdLoader.buildRingtoneRewardConfig()),
                new IAdRewardVideoAllCallBack() {
                    @Override
                    public void onAdLoadStart() {
                    }

                    @Override
                    public void onAdLoadSuccess(GCAdObject gcAdObject) {
                        if (gcAdObject != null) {
                            Activity context = BaseApplication.getInstance().getTaskTop();
                            // If there is no live top activity, the loaded ad is dropped without
                            // being shown.
                            if (context != null && !context.isFinishing()) {
                                gcAdObject.showRewardVideo(context);
                            }
                            Log.d(TAG, "onADLoaded: ");
                        }
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdLoadFailure(String s) {
                        // Fallback: the incentive video shares the same reward flag and the same
                        // close handling.
                        loadInciteVideo();
                        Log.d(TAG, "onAdFailed: " + s);
                    }

                    @Override
                    public void onAdError(String s) {
                    }

                    @Override
                    public void onAdComplete() {
                        rewardGranted = true;
                    }

                    @Override
                    public void onAdClose() {
                        applyRingAfterDelay();
                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onReward() {
                    }
                }
        );
    }

    /**
     * Fallback video with the same ringtone reward config; onVideoComplete and onADClose mirror
     * onAdComplete and onAdClose of the primary path.
     */
    private void loadInciteVideo() {
        AdLoader.showInciteVideo(rewardAdId, AdLoader.buildRingtoneRewardConfig(),
                new InciteVideoListener() {
                    @Override
                    public void onADShow(Bundle bundle) {
                    }

                    @Override
                    public void onReward(Bundle bundle) {
                    }

                    @Override
                    public void onADClick(Bundle bundle) {
                    }

                    @Override
                    public void onADClose(Bundle bundle) {
                        applyRingAfterDelay();
                    }

                    @Override
                    public void onVideoComplete(Bundle bundle) {
                        rewardGranted = true;
                    }

                    @Override
                    public void onVideoFail(Bundle bundle) {
                    }
                });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reporting runs after the dialog is gone, on every dismiss, including the one that
        // follows a confirm.
        reportDismissResult();
    }

    /**
     * Chooses confirm or cancel reporting from the flag and then clears it, so the next show of
     * this dialog starts unconfirmed. For example, a confirm sets true, dismiss reports the
     * confirm, and the flag returns to false; a close click leaves it false and reports a cancel.
     */
    private void reportDismissResult() {
        if (confirmed) {
            bindViews();
        } else {
            reportCancel();
        }
        confirmed = false;
    }

    private void reportCancel() {
        if (!confirmed) {
            EventTracker.reportClickEvent(ringName, "card_window",
                    StringJsonBuilder.create().put("type", "cancel")
                            .put("context", "ring_set_encourage_ad")
                            .getParams());
        }
    }
}
