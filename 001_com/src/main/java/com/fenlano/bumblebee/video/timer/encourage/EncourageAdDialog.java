/*
 * Shows a full-screen, non-cancelable timer reward dialog that pairs a reward amount with a banner
 * ad, and reports its shows and clicks through EventTracker. setAdInfo must be called before the
 * dialog starts, because onStart builds the views from adInfo, loads a banner and fills the texts.
 * In reward-video mode, tapping confirm plays the video: either the object that loadVideoAd
 * already got, or a fallback incite video. When either video completes, the banner is reloaded and
 * AdReportRequester is asked for a reward value. That request always ends in showFallbackReward,
 * which leaves the dialog in the plain reward layout for good. dismiss reports confirm or cancel,
 * based on confirkClicked.
 */
package com.fenlano.bumblebee.video.timer.encourage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvenor.advlib.ui.front.InciteVideoListener;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.qu.open.QWebViewActivity;
import com.norvarel.cydarex.dialog.BaseDialog;
import com.norvarel.cydarex.pop.DialogConstraintImp;
import com.norvarel.cydarex.pop.QKPageConfig;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerEventCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.gcenter.support.ad.GCAdObject;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.ad.AdParams;
import com.fenlano.bumblebee.common.service.CoinService;
import com.fenlano.bumblebee.common.util.AdLoader;
import com.fenlano.bumblebee.common.util.CommonHelper;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.video.ad.AdReportRequester;
import com.fenlano.bumblebee.video.R;

/**
 * 计时器激励广告弹窗
 */

public class EncourageAdDialog extends BaseDialog implements View.OnClickListener {

    public final static String TAG = EncourageAdDialog.class.getSimpleName();

    private ConstraintLayout rootView;
    private ImageView bgImage;
    private ImageView closeView;
    private TextView rewardTextView;
    private TextView confirmView;
    private TextView makeMoneyTipsView;
    private FrameLayout adContainer;
    private NetworkImageView defaultPasterAd;


    /**
     * Source of every text, URL and ad id shown here; bindViews and bindDefaultReward read it
     * without a null check, so it must be set with a non-null value before onStart runs.
     */
    private AdParams adInfo;
    /**
     * Page key passed to every EventTracker report; it keeps this default until setAdInfo receives
     * a non-null argument.
     */
    private String pageName = "unkown";

    /**
     * Decides which URL loadAdByMode uses, which text binding onStart applies and whether confirm
     * plays a video; once showFallbackReward clears it, nothing in this class sets it true again.
     */
    private boolean useRewardVideo;// 是否使用激励视频模版
    /**
     * Sent with the app id to AdReportRequester when a video completes.
     */
    private String sourceId;

    /**
     * Set by the confirm button and read and cleared by reportDismissClick, so each dismiss
     * reports one confirm or cancel event.
     */
    private boolean confirkClicked;
    /**
     * Filled by onAdLoadSuccess; showRewardVideo plays it if present and otherwise falls back to
     * loadInciteVideo.
     */
    private GCAdObject gcAdObject;

    public EncourageAdDialog(@NonNull Context context) {
        super(context, R.style.AlphaDialog);
    }

    /**
     * A null argument is ignored, so earlier values and the defaults stay in place.
     */
    public void setAdInfo(AdParams adInfo) {
        MethodBeat.i(2129);
        if (adInfo != null) {
            this.adInfo = adInfo;
            this.pageName = this.adInfo.getSource();
            this.useRewardVideo = this.adInfo.isEnabled();
            this.sourceId = this.adInfo.getTag();
        }
        MethodBeat.o(2129);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(2130);
        super.onCreate(savedInstanceState);
        // Back presses and outside taps can't close the dialog, so it only closes through the
        // close button, confirm in plain mode, or an outside call to dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        MethodBeat.o(2130);
    }

    public void loadVideoAd() {
        MethodBeat.i(2131);
        if (this.adInfo != null && !TextUtils.isEmpty(this.adInfo.getAppId())) {
            // Does nothing without an app id; otherwise it requests the video with a bundle built
            // from the session id, and the callbacks below feed gcAdObject and the reports.
            AdLoader.showRewardVideo(adInfo.getAppId(), AdLoader.buildDescriptionBundle(adInfo.getSessionId()), new IAdRewardVideoAllCallBack() {
                @Override
                public void onAdLoadStart() {

                }

                @Override
                public void onAdLoadSuccess(GCAdObject gcAdObject) {
                    MethodBeat.i(2115);
                    // A null result is skipped, so any object loaded earlier is kept.
                    if (gcAdObject != null) {
                        EncourageAdDialog.this.gcAdObject = gcAdObject;
                    }
                    MethodBeat.o(2115);
                }

                @Override
                public void onAdLoadFailure(String s) {

                }

                @Override
                public void onAdShow() {
                    MethodBeat.i(2116);
                    EncourageAdDialog.this.reportRewardAdShow();
                    MethodBeat.o(2116);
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
                    MethodBeat.i(2117);
                    // Completion reloads the banner from the cover URL and asks for the reward
                    // value; the second step always ends in showFallbackReward.
                    EncourageAdDialog.this.loadBannerAd();
                    EncourageAdDialog.this.loadPasterVideo();
                    MethodBeat.o(2117);
                }

                @Override
                public void onAdError(String s) {

                }

                @Override
                public void onAdClose() {

                }
            });
        }
        MethodBeat.o(2131);
    }

    private void showFallbackReward() {
        MethodBeat.i(2132);
        // After this, confirm taps dismiss instead of playing a video, and on the next start
        // loadAdByMode uses the cover URL.
        useRewardVideo = false;
        bindDefaultReward();
        MethodBeat.o(2132);
    }

    /**
     * 加载激励视频广告
     */
    private void loadInciteVideo() {
        MethodBeat.i(2133);
        // Used only when no gcAdObject has arrived; it shares the completion path of the reward
        // video, so both lead to the same banner reload and reward request.
        AdLoader.showInciteVideo(adInfo.getAppId(), adInfo.getSessionId(), new InciteVideoListener() {
            @Override
            public void onVideoComplete(Bundle bundle) {
                MethodBeat.i(2118);
                EncourageAdDialog.this.loadBannerAd();
                EncourageAdDialog.this.loadPasterVideo();
                MethodBeat.o(2118);
            }

            @Override
            public void onVideoFail(Bundle bundle) {

            }

            @Override
            public void onADShow(Bundle bundle) {
                MethodBeat.i(2119);
                EncourageAdDialog.this.reportRewardAdShow();
                MethodBeat.o(2119);
            }

            @Override
            public void onADClick(Bundle bundle) {

            }

            @Override
            public void onADClose(Bundle bundle) {

            }

            @Override
            public void onReward(Bundle bundle) {

            }
        });
        MethodBeat.o(2133);
    }

    /**
     * 请求激励结果，成功时更新奖励数值，之后切换为默认奖励展示
     */
    private void loadPasterVideo() {
        MethodBeat.i(2134);
        AdReportRequester reportRequester = new AdReportRequester();
        // Both outcomes switch to the plain layout; only success changes the number, e.g.
        // onSuccess(200) sets position to 200 before the text is rebuilt.
        reportRequester.requestReport(getContext(), sourceId, adInfo.getAppId(), new AdReportRequester.ReportCallback() {
            @Override
            public void onFailure() {
                MethodBeat.i(2120);
                EncourageAdDialog.this.showFallbackReward();
                MethodBeat.o(2120);
            }

            @Override
            public void onSuccess(int monetize) {
                MethodBeat.i(2121);
                // The returned value becomes the position field, which is the number that
                // bindDefaultReward prints.
                EncourageAdDialog.this.adInfo.setPosition(monetize);
                EncourageAdDialog.this.showFallbackReward();
                MethodBeat.o(2121);
            }
        });
        MethodBeat.o(2134);
    }

    /**
     * 加载贴片广告，并上报曝光
     */
    public void loadBannerAd() {
        MethodBeat.i(2135);
        // With no cover URL nothing loads, and the container keeps whatever visibility it already
        // had.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getCoverUrl())) {
            AdLoader.loadBannerAd(adInfo.getCoverUrl(), new AdLoader.AdLoadCallback() {
                @Override
                public void onAdLoaded(GCAdObject gcAdObject) {
                    MethodBeat.i(2124);
                    if (gcAdObject != null) {
                        // The container is made visible before the ad is bound into it, and the
                        // default image is hidden.
                        EncourageAdDialog.this.showAdContainer(false);
                        gcAdObject.bindAdView(adContainer, new IAdBannerEventCallBack() {
                            @Override
                            public void onAdClick() {
                                MethodBeat.i(2122);
                                EncourageAdDialog.this.reportConfirmClick();
                                MethodBeat.o(2122);
                            }

                            @Override
                            public void onAdFailed(String s) {
                            }

                            @Override
                            public void onADExposed() {
                                MethodBeat.i(2123);
                                EncourageAdDialog.this.reportPasterAdShow();
                                MethodBeat.o(2123);
                            }
                        });
                    }
                    MethodBeat.o(2124);
                }

                @Override
                public void onAdFailed(String s) {
                    MethodBeat.i(2125);
                    // A load failure swaps in the default image, and showAdContainer(true) also
                    // reports androidad_show.
                    EncourageAdDialog.this.showAdContainer(true);
                    MethodBeat.o(2125);
                }
            });
        }
        MethodBeat.o(2135);
    }

    private void reportConfirmClick() {
        MethodBeat.i(2136);
        EventTracker.reportClickEvent(pageName, "card_click_btn", StringJsonBuilder.create()
                .put("type", "confirm")
                .put("context", "timer_encourage_paste_ad ")
                .getParams());
        MethodBeat.o(2136);
    }

    /**
     * 激励视频模式下加载贴片广告
     */
    public void loadPasterBanner() {
        MethodBeat.i(2137);
        // Same flow as loadBannerAd but with the video URL, and the banner's exposure is not
        // reported here.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getVideoUrl())) {
            AdLoader.loadBannerAd(adInfo.getVideoUrl(), new AdLoader.AdLoadCallback() {
                @Override
                public void onAdLoaded(GCAdObject gcAdObject) {
                    MethodBeat.i(2127);
                    if (gcAdObject != null) {
                        EncourageAdDialog.this.showAdContainer(false);
                        gcAdObject.bindAdView(adContainer, new IAdBannerEventCallBack() {
                            @Override
                            public void onAdClick() {
                                MethodBeat.i(2126);
                                EncourageAdDialog.this.reportConfirmClick();
                                MethodBeat.o(2126);
                            }

                            @Override
                            public void onAdFailed(String s) {

                            }

                            @Override
                            public void onADExposed() {

                            }
                        });
                    }
                    MethodBeat.o(2127);
                }

                @Override
                public void onAdFailed(String s) {
                    MethodBeat.i(2128);
                    EncourageAdDialog.this.showAdContainer(true);
                    MethodBeat.o(2128);
                }
            });
        }
        MethodBeat.o(2137);
    }

    /**
     * 切换广告容器与默认贴片图的显示
     *
     * @param showDefaultAd true 时显示默认贴片图并上报曝光
     */
    private void showAdContainer(boolean showDefaultAd) {
        MethodBeat.i(2138);
        // INVISIBLE rather than GONE keeps each view's space in the layout, so swapping between
        // them doesn't shift the other views.
        if (showDefaultAd) {
            defaultPasterAd.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.INVISIBLE);
            reportAndroidAdShow();
        } else {
            adContainer.setVisibility(View.VISIBLE);
            defaultPasterAd.setVisibility(View.INVISIBLE);
        }
        MethodBeat.o(2138);
    }

    @Override
    protected void onStart() {
        MethodBeat.i(2139);
        super.onStart();
        // The layout is set in onStart, not onCreate, so every start rebuilds the views, starts a
        // new banner load and rebinds the texts.
        setContentView(getLayoutId());
        bindViews();
        loadAdByMode();
        // The order matters: bindViews must run first, because both bindings write into the views
        // it looks up.
        if (useRewardVideo) {
            this.bindRewardTexts();
        } else {
            bindDefaultReward();
        }
        MethodBeat.o(2139);
    }

    private void reportRewardAdShow() {
        MethodBeat.i(2140);
        EventTracker.reportShowWithExtras(pageName, "card_window", StringJsonBuilder.create()
                .put("type", "timer_encourage_ad")
                .getParams()
        );
        MethodBeat.o(2140);
    }

    private void reportPasterAdShow() {
        MethodBeat.i(2141);
        EventTracker.reportShowWithExtras(pageName, "card_window", StringJsonBuilder.create()
                .put("type", "timer_paste_ad")
                .getParams()
        );
        MethodBeat.o(2141);
    }

    private void reportAndroidAdShow() {
        MethodBeat.i(2142);
        EventTracker.reportShowWithExtras(pageName, "card_window", StringJsonBuilder.create()
                .put("type", "androidad_show")
                .getParams()
        );
        MethodBeat.o(2142);
    }

    private void reportAndroidAdClick() {
        MethodBeat.i(2143);
        EventTracker.reportClickEvent(pageName, "card_click_btn", StringJsonBuilder.create()
                .put("type", "androidad_click")
                .getParams()
        );
        MethodBeat.o(2143);
    }

    @Override
    public void show() {
        MethodBeat.i(2144);
        super.show();
        // Runs after super.show(), so the full-size attributes are applied once the dialog has
        // been created and started.
        initWindow();
        MethodBeat.o(2144);
    }

    private void initWindow() {
        MethodBeat.i(2145);
        Log.d("videoad", "initWindow");
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Both dimensions match the parent, with the decor padding cleared below, so the dialog
        // covers the whole screen and the layout handles its own placement.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //设置宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; //设置高度
        lp.gravity = Gravity.CENTER;
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(lp);
        MethodBeat.o(2145);
    }

    /**
     * 根据模式加载贴片广告
     */
    private void loadAdByMode() {
        MethodBeat.i(2146);
        if (useRewardVideo) {
            loadPasterBanner();
        } else {
            loadBannerAd();
        }
        MethodBeat.o(2146);
    }

    private void bindRewardTexts() {
        MethodBeat.i(2147);
        if (adInfo != null) {
            // Reward mode fills three texts: the title is formatted with the count and
            // highlighted, the ad id is used as the confirm format with the position and no
            // highlight, and the package name is set as the tips text.
            rewardTextView.setText(this.buildRewardText(true, adInfo.getTitle(), adInfo.getCount()));
            confirmView.setText(this.buildRewardText(false, adInfo.getAdId(), adInfo.getPosition()));
            makeMoneyTipsView.setText(adInfo.getPackageName());
        }
        MethodBeat.o(2147);
    }

    /**
     * Returns an empty builder when the format is null or empty; otherwise the format receives the
     * value as a String, e.g. format "Get %s coins" with 50 gives "Get 50 coins".
     */
    private SpannableStringBuilder buildRewardText(boolean addCoins, String format, int rewardValue) {
        MethodBeat.i(2148);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(format)) {
            // Because the value is passed as a String, the format must use %s; a %d specifier
            // would throw IllegalFormatConversionException.
            String text = String.format(format, rewardValue + "");
            ssb.append(text);
            if (addCoins) {
                // When highlighting, the builder filled above is replaced with the result from
                // CommonHelper.highlightCoins on the same text.
                ssb = CommonHelper.highlightCoins(text, Color.parseColor("#FFFFDC25"));
            }
        }
        MethodBeat.o(2148);
        return ssb;
    }

    private void bindDefaultReward() {
        MethodBeat.i(2149);
        // The resource string is filled with the position first, and that result then goes through
        // buildRewardText as the format with the same position; with position 30 it only gets
        // reformatted if the filled text still holds a specifier.
        rewardTextView.setText(this.buildRewardText(true, getContext().getResources().getString(R.string.reward_ad_video, String.valueOf(adInfo.getPosition())), adInfo.getPosition()));
        // The plain layout hides confirm and the tips, leaving the close button and the default
        // image as the only controls.
        confirmView.setVisibility(View.GONE);
        makeMoneyTipsView.setVisibility(View.GONE);
        // Sets the background height to 118 dp converted to pixels, to match the shorter plain
        // layout.
        bgImage.getLayoutParams().height = ScreenUtil.dp2px(118);
        MethodBeat.o(2149);
    }

    private void bindViews() {
        MethodBeat.i(2150);
        rootView = (ConstraintLayout) findViewById(R.id.root_view);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        closeView = (ImageView) findViewById(R.id.iv_close);
        rewardTextView = (TextView) findViewById(R.id.tv_reward_text);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        makeMoneyTipsView = (TextView) findViewById(R.id.tv_make_money_tips);
        adContainer = (FrameLayout) findViewById(R.id.ll_ad_container);
        defaultPasterAd = (NetworkImageView) findViewById(R.id.iv_default_paster_ad);
        // The report URL is used as the default image's source; with none, the image keeps its
        // layout default.
        if (!TextUtils.isEmpty(adInfo.getReportUrl())) {
            defaultPasterAd.setImage(adInfo.getReportUrl());
        }
        // The dialog starts with the ad container showing; the false branch sends no
        // androidad_show report.
        showAdContainer(false);
        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        defaultPasterAd.setOnClickListener(this);
        MethodBeat.o(2150);
    }

    @LayoutRes
    private int getLayoutId() {
        return R.layout.video_dialog_encourage_ad;
    }

    @Override
    public DialogConstraintImp createDialog(Context context) {
        // Returns null here.
        return null;
    }

    @Override
    public boolean canShowOn(QKPageConfig.PageInfo pageConfig) {
        return true;
    }

    @Override
    public int getPriority() {
        // The priority of 3 and level of 1 returned here are the same thresholds compareWith
        // checks the other constraint against.
        return 3;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public int compareWith(DialogConstraintImp dialogConstraintImp) {
        MethodBeat.i(2151);
        int result;
        // If the constraint's getPriority() is below 3 and its getLevel() is below 1, this calls setState(1) and returns
        // 2. Otherwise it calls b(2) and returns 1.
        if (dialogConstraintImp.getPriority() < 3 && dialogConstraintImp.getLevel() < 1) {
            // Example: another constraint with priority 2 and level 0 gets setState(1) and the
            // result is 2, while priority 3 with level 0 fails the first test and gets setState(2)
            // with result 1.
            dialogConstraintImp.setState(1);
            result = 2;
        } else {
            dialogConstraintImp.setState(2);
            result = 1;
        }
        MethodBeat.o(2151);
        return result;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(2152);
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            // Confirm stops the coin service and marks confirkClicked before either branch, so the
            // later dismiss reports confirm.
            ServiceLocator.getService(CoinService.class).stop();
            confirkClicked = true;
            if (useRewardVideo) {
                showRewardVideo();
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.iv_default_paster_ad) {
            // The default image opens its extra URL in a web view only when one is set, but the
            // click is reported either way.
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getExtra())) {
                QWebViewActivity.start(getContext(), adInfo.getExtra());
            }
            reportAndroidAdClick();
        }
        MethodBeat.o(2152);
    }

    @Override
    public void dismiss() {
        MethodBeat.i(2153);
        // The report runs after super.dismiss(), so every dismissal, whether from this class or an
        // outside call, logs one confirm or cancel event.
        super.dismiss();
        reportDismissClick();
        MethodBeat.o(2153);
    }

    private void reportDismissClick() {
        MethodBeat.i(2154);
        if (confirkClicked) {
            EventTracker.reportClickEvent(pageName, "card_click_btn", StringJsonBuilder.create()
                    .put("type", "confirm")
                    .put("context", "timer_encourage_ad")
                    .getParams());
        } else {
            EventTracker.reportClickEvent(pageName, "card_click_btn", StringJsonBuilder.create()
                    .put("type", "cancel")
                    .put("context", "timer_encourage_ad")
                    .getParams());
        }
        // Cleared so that a later show of the same instance starts counting as cancel again.
        confirkClicked = false;
        MethodBeat.o(2154);
    }

    private void showRewardVideo() {
        MethodBeat.i(2155);
        if (gcAdObject != null) {
            // The video is shown on the top activity rather than on the dialog's context; if there
            // is none, or it is finishing, nothing plays and gcAdObject is kept.
            Activity topActivity = BaseApplication.getInstance().getTaskTop();
            if (topActivity != null && !topActivity.isFinishing()) {
                gcAdObject.showRewardVideo(topActivity);
            }
        } else {
            // With no preloaded object, the incite video path is used, and its completion leads to
            // the same reward request.
            loadInciteVideo();
        }
        MethodBeat.o(2155);
    }


    @Override
    public void onDetachedFromWindow() {
        MethodBeat.i(2156);
        super.onDetachedFromWindow();
        MethodBeat.o(2156);
    }
}
