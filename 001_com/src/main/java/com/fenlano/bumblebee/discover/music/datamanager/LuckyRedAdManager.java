/*
 * Runs the lucky-red reward flow for one tapped entry: showRedAd loads a rewarded video into the
 * recommend-tag slot, and only when that video completes and then closes does reportAdRequest post
 * a report and show a MusicRewardDialog with the returned reward. Confirming that dialog the first
 * time loads a second video into the recommend-source slot, which reports through the same path.
 * One lazily created instance holds all state, so a new showRedAd call can replace the context,
 * dialog and entry that callbacks still pending will use.
 */
package com.fenlano.bumblebee.discover.music.datamanager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.qkui.toast.QkToast;
import com.norvarel.cydarex.pop.PopManager;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.gcenter.support.ad.GCAdObject;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.ad.VideoAdReportModel;
import com.fenlano.bumblebee.common.service.AccountInfoService;
import com.fenlano.bumblebee.common.service.CoinService;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.common.util.AdLoader;
import com.fenlano.bumblebee.common.widgets.LoadingDialog;
import com.fenlano.bumblebee.common.widgets.card.BaseCardDialog;
import com.fenlano.bumblebee.discover.music.notify.MusicChangeNotifier;
import com.fenlano.bumblebee.discover.widgets.MusicRewardDialog;

public class LuckyRedAdManager {
    /**
     * Context from the latest showRedAd call; loadRewardVideo and the ad callbacks cast it to
     * Activity, so callers must pass an Activity or the cast throws ClassCastException.
     */
    private Context context;
    /**
     * Reward dialog shared across reports: created on the first successful report, reused by later
     * ones, and set back to null by showRedAd and by the dialog's onClose.
     */
    private MusicRewardDialog adDialog;
    private CommonDetailModel redSong;
    /**
     * Running total of lucky red entries; MusicDataServiceImpl adds each page's inserted count and
     * sends the total as red_count with category page requests.
     */
    private int redCount;
    /**
     * Taken from the entry's setCnt, which MusicDataServiceImpl fills with the daily limit when it
     * builds red entries, and passed on to showReward.
     */
    private int adPosition;

    /**
     * The holder class is only initialized on the first call, so the instance is created lazily,
     * and JVM class initialization makes that creation happen once even with concurrent callers.
     */
    public static LuckyRedAdManager getInstance() {
        MethodBeat.i(294);
        LuckyRedAdManager instance = SingletonHolder.INSTANCE;
        MethodBeat.o(294);
        return instance;
    }

    private static class SingletonHolder {
        private static final LuckyRedAdManager INSTANCE;

        static {
            MethodBeat.i(293);
            INSTANCE = new LuckyRedAdManager();
            MethodBeat.o(293);
        }
    }

    private LuckyRedAdManager() {
    }

    public void showRedAd(CommonDetailModel model, Context ctx) {
        MethodBeat.i(295);
        context = ctx;
        // Cleared before the guard so a report from this round builds a fresh dialog bound to the
        // new context instead of reusing one from an earlier call.
        adDialog = null;
        String slotId = ServiceLocator.getService(AccountInfoService.class).getRecommendTag();
        // On this early return redSong and adPosition keep their earlier values, although context
        // and adDialog have already been replaced.
        if (model == null || TextUtils.isEmpty(slotId)) {
            MethodBeat.o(295);
            return;
        }
        redSong = model;
        adPosition = model.getSetCnt();
        loadRewardVideo("song_red_ad", slotId);
        MethodBeat.o(295);
    }

    public int getRedCount() {
        return redCount;
    }

    public void addRedCount(int count) {
        redCount += count;
    }

    /**
     * Shows a loading dialog, then asks AdLoader for a rewarded video; adType and slotId are
     * captured by the callback and only used again if the video completes and is closed, when they
     * go into the report.
     */
    private void loadRewardVideo(String adType, String slotId) {
        MethodBeat.i(296);
        LoadingDialog dialog = new LoadingDialog(context);
        PopManager.show((Activity) context, dialog);
        AdLoader.showRewardVideo(slotId, null, new IAdRewardVideoAllCallBack() {
            // Per-load flag: each call creates a new callback, so completion of one video cannot
            // trigger a report for another.
            private boolean rewarded;

            @Override
            public void onAdLoadStart() {

            }

            @Override
            public void onAdLoadSuccess(GCAdObject object) {
                MethodBeat.i(287);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (object != null) {
                    object.showRewardVideo((Activity) context);
                }
                ServiceLocator.getService(CoinService.class).stop();
                MethodBeat.o(287);
            }

            @Override
            public void onAdLoadFailure(String msg) {
                MethodBeat.i(288);
                QkToast.show(context, "网络开小差啦");
                if (dialog != null) {
                    dialog.dismiss();
                }
                MethodBeat.o(288);
            }

            @Override
            public void onAdShow() {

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

            @Override
            public void onAdComplete() {
                // Completion, not onReward, marks the view as earned; the report waits for
                // onAdClose, so any reward dialog opens only after the video has closed.
                rewarded = true;
            }

            @Override
            public void onAdError(String s) {

            }

            @Override
            public void onAdClose() {
                MethodBeat.i(289);
                if (rewarded) {
                    // Reset before reporting so a repeated close callback for the same video posts
                    // the report only once.
                    rewarded = false;
                    reportAdRequest(adType, slotId);
                }
                MethodBeat.o(289);
            }
        });
        MethodBeat.o(296);
    }

    /**
     * Posts request 90000; any failure, including a non-zero errCode or missing data, only shows a
     * retry toast.
     */
    private void reportAdRequest(String adType, String slotId) {
        MethodBeat.i(297);
        NameValueUtils coinNumberNameValueUtils = NameValueUtils.create().append("token", UserSession.getToken())
                .append("ad_type", adType)
                .append("slot_id", slotId);
        RequestManager2.post(BaseApplication.getInstance(), 90000, coinNumberNameValueUtils.build(), new RequestManager2.ResultCallback() {
            @Override
            public void onResult(boolean succeed, int errCode, int id, String msg, Object data) {
                MethodBeat.i(292);
                if (succeed && errCode == 0 && data != null) {
                    VideoAdReportModel model = (VideoAdReportModel) data;
                    // The listener is attached only when the dialog is created, so a reused dialog
                    // keeps its first listener.
                    if (adDialog == null) {
                        adDialog = new MusicRewardDialog(context);
                        adDialog.setListener(new MusicRewardDialog.RewardDialogListener() {
                            @Override
                            public void onShow(BaseCardDialog dialogPlus) {
                            }

                            @Override
                            public void onConfirm(BaseCardDialog dialogPlus) {

                            }

                            @Override
                            public void onFirstConfirm(BaseCardDialog baseCardDialog) {
                                MethodBeat.i(290);
                                // The second video uses the recommend-source slot; if that is
                                // empty the dialog is still dismissed and no further report
                                // follows.
                                String slotId = ServiceLocator.getService(AccountInfoService.class).getRecommendSource();
                                if (!TextUtils.isEmpty(slotId)) {
                                    loadRewardVideo("song_red_reward_ad", slotId);
                                }
                                if (baseCardDialog != null) {
                                    baseCardDialog.dismiss();
                                }
                                MethodBeat.o(290);
                            }

                            @Override
                            public void onBgClick(BaseCardDialog baseCardDialog) {

                            }

                            @Override
                            public void onClose(BaseCardDialog baseCardDialog) {
                                MethodBeat.i(291);
                                if (baseCardDialog != null) {
                                    baseCardDialog.dismiss();
                                }
                                adDialog = null;
                                MethodBeat.o(291);
                            }
                        });
                    }
                    MusicChangeNotifier.getInstance().notifyChanged(redSong);
                    if (adDialog != null) {
                        adDialog.showReward(model.getReward(), adPosition);
                    }
                } else {
                    QkToast.show(context, "稍后重试哟～");
                }
                MethodBeat.o(292);
            }
        });
        MethodBeat.o(297);
    }
}
