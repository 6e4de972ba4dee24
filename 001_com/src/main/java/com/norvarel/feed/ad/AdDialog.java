/*
 * Shows a centered ad dialog. Its texts, animations, close delay, ad config and listeners all come
 * from an AdDialogBuilder. The constructor inflates the layout, fills in the texts and starts two
 * independent ad sources: a native ad request that binds into a container, and a default image
 * with a click-through URL. A Handler switches which source is visible: message 1 shows the bound
 * ad and message 0 falls back to the image. show() decides whether the close button or a countdown
 * appears, and dismiss() notifies the dialog listener and clears any pending handler messages.
 */
package com.norvarel.feed.ad;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.IMultiAdObject;
import com.elvenor.advlib.core.IMultiAdRequest;
import com.norvarel.feed.ad.listener.AdBindCallback;
import com.norvarel.feed.ad.listener.AdButtonClickListener;
import com.norvarel.feed.ad.listener.AdClickListener;
import com.norvarel.feed.ad.listener.AdCloseListener;
import com.norvarel.feed.ad.listener.AdDialogListener;
import com.norvarel.feed.ad.listener.AdExposureListener;
import com.norvarel.feed.ad.model.ADRequestParams;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.utils.AdHelper;
import com.norvarel.feed.video.utils.EventReporter;
import com.norvarel.feed.video.utils.FeedDisplayUtils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.QWebViewActivity;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class AdDialog extends BaseAdDialog {

    private Context context;
    /**
     * Every setting and listener is read from this builder for the whole life of the dialog, at
     * construction, on show, on clicks and on dismiss.
     */
    public AdDialogBuilder builder;

    private LinearLayout contentLayout;
    private ImageView closeButton;
    /**
     * The Handler is bound to the looper of the thread that builds the dialog. Ad SDK callbacks
     * send messages through it so that view visibility is switched on that thread.
     */
    public Handler handler;


    private TextView titleText;
    private TextView subtitleText;
    private TextView adButton;
    private FrameLayout biddingContainer;
    private ImageView adImage;
    private ImageView shineView;
    private TextView closeTimerText;

    public AdDialog(AdDialogBuilder builder) {
        super(builder.context, R.style.feed_id_dialog_ad_style);
        MethodBeat.i(3713);

        // The callback uses adImage and biddingContainer, which initViews sets later. This works
        // because every message is sent from the request that loadAd starts after initViews.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                MethodBeat.i(3710);
                switch (msg.what) {
                    case 0:
                        // Message 0 means the native ad failed or could not be requested, so the
                        // default image is shown.
                        adImage.setVisibility(View.VISIBLE);
                        biddingContainer.setVisibility(View.GONE);
                        break;

                    case 1:
                        // Message 1 means the native ad was exposed, so its container replaces the
                        // image.
                        biddingContainer.setVisibility(View.VISIBLE);
                        adImage.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                MethodBeat.o(3710);
                // Returning false passes the message on to Handler.handleMessage, which does
                // nothing in the base class.
                return false;
            }
        });


        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.feedDialogWindowAnim);
        }
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
        this.builder = builder;
        this.context = this.builder.context;
        // The views must exist before applyAdContent and loadAd run, because both write into them.
        initViews(context);
        applyAdContent();
        loadAd();
        MethodBeat.o(3713);
    }

    private void initViews(Context context) {
        MethodBeat.i(3714);
        // The layout is inflated without a parent, and setContentView below installs it as the
        // dialog's content.
        View view = LayoutInflater.from(context).inflate(R.layout.feed_item_ad_view_layout, null);

        contentLayout = (LinearLayout) view.findViewById(R.id.ll_bg);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        closeTimerText = (TextView) view.findViewById(R.id.tv_close_timer);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        subtitleText = (TextView) view.findViewById(R.id.tv_subtitle);
        adButton = (TextView) view.findViewById(R.id.tv_ad_button);
        biddingContainer = (FrameLayout) view.findViewById(R.id.fl_ad_bidding);
        adImage = (ImageView) view.findViewById(R.id.niv_ad_render);
        shineView = (ImageView) view.findViewById(R.id.iv_shine);

        bindClickListeners();

        setContentView(view);
        MethodBeat.o(3714);
    }

    private void bindClickListeners() {
        MethodBeat.i(3715);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodBeat.i(4763);
                onCloseClicked(view);
                MethodBeat.o(4763);
            }
        });

        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodBeat.i(4764);
                onAdButtonClicked(view);
                MethodBeat.o(4764);
            }
        });

        MethodBeat.o(3715);
    }

    /**
     * The close listener is notified first. dismiss() then notifies the dialog listener as well.
     */
    final void onCloseClicked(View v) {
        MethodBeat.i(3729);
        if (builder.adCloseListener != null) {
            builder.adCloseListener.onClose();
        }

        dismiss();
        MethodBeat.o(3729);
    }

    /**
     * This follows the same order as onCloseClicked: the button listener first, then dismiss()
     * with its dialog-listener callback.
     */
    final void onAdButtonClicked(View v) {
        MethodBeat.i(3728);
        if (builder.adButtonClickListener != null) {
            builder.adButtonClickListener.onButtonClick();
        }
        dismiss();
        MethodBeat.o(3728);
    }

    /**
     * Returns early when there is no builder. Otherwise it fills the three texts and starts the
     * optional animations.
     */
    private void applyAdContent() {
        MethodBeat.i(3716);
        if (builder == null) {
            MethodBeat.o(3716);
            return;
        }

        // Only the exact value "whirl" starts the rotating shine. Null or any other value leaves
        // the shine still.
        if ("whirl".equals(builder.iconLight)) {
            Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.feed_common_shine_rotate);
            shineView.startAnimation(rotateAnimation);
        }

        setTextOrHide(titleText, builder.title);
        setTextOrHide(subtitleText, builder.subtitle);
        setTextOrHide(adButton, builder.buttonText);

        // The button is scaled only when it is visible, which means buttonText was non-empty, and
        // only when btnStyle is "zoom".
        if (adButton.getVisibility() == View.VISIBLE && "zoom".equals(builder.btnStyle)) {
            Animation adBtnScaleAnim = AnimationUtils.loadAnimation(FeedConfig.getApplication(), R.anim.feed_ad_button_scale_anim);
            adButton.startAnimation(adBtnScaleAnim);
        }

        // Both controls start hidden, and updateCloseCountdown, called from show(), decides which
        // one appears.
        closeButton.setVisibility(View.GONE);
        closeTimerText.setVisibility(View.GONE);


        MethodBeat.o(3716);
    }

    @SuppressWarnings("deprecation")
    protected void setTextOrHide(TextView text, String data) {
        MethodBeat.i(3717);
        if (!TextUtils.isEmpty(data)) {
            text.setVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text.setText(Html.fromHtml(data, Html.FROM_HTML_MODE_LEGACY));
            } else {
                text.setText(Html.fromHtml(data));
            }


        } else {
            text.setVisibility(View.GONE);
        }
        MethodBeat.o(3717);

    }

    private void loadAd() {
        MethodBeat.i(3718);
        // A non-empty slot id starts the native request. The fallback image below has its own
        // condition, so either source, both or neither may run.
        if (builder.adConfig != null && !TextUtils.isEmpty(builder.adConfig.getAdslotId())) {
            requestNativeAd(builder.adConfig.getAdslotId(), builder.adConfig.getGdtAppId());
        }

        // The fallback image needs both a default URL and a default image. The click handler is
        // attached only in that case, so onAdImageClicked always has a non-empty URL.
        if (builder.adConfig != null && !TextUtils.isEmpty(builder.adConfig.getDefaultAdUrl()) && !TextUtils.isEmpty(builder.adConfig.getDefaultAdImg())) {
            FeedDisplayUtils.loadImage(adImage.getContext(),
                    builder.adConfig.getDefaultAdImg(),
                    adImage,
                    0, 0,
                    R.color.white,
                    R.color.white,
                    false,
                    ScreenUtil.dp2px(6.0F),
                    true);


            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodBeat.i(4765);
                    onAdImageClicked(view);
                    MethodBeat.o(4765);
                }
            });
        }
        MethodBeat.o(3718);
    }

    /**
     * Notifies the click listener, then opens the default URL in a web view activity. The dialog
     * stays open.
     */
    final void onAdImageClicked(View v) {
        MethodBeat.i(3727);
        if (builder.adClickListener != null) {
            builder.adClickListener.onClick();
        }
        QWebViewActivity.start(getContext(), builder.adConfig.getDefaultAdUrl());
        MethodBeat.o(3727);
    }

    private void requestNativeAd(String adSlotId, String gdtAppId) {
        MethodBeat.i(3719);
        // The request binds its result into biddingContainer. Exposure sends message 1, and a load
        // or bind failure sends message 0.
        AdRequestParam request = new AdRequestParam.Builder().adslotID(adSlotId).gdtAppID(gdtAppId).bannerSize(100, 200)
                .adType(3).expectedPicSize(640, 320)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject multiAdObject) {
                        MethodBeat.i(3708);
                        Logger.error("AD.LOG", "onADLoaded");
                        // A null ad object sends no message, so neither view is switched.
                        if (multiAdObject != null) {
                            multiAdObject.bindView(biddingContainer, new AdBindCallback() {
                                @Override
                                public void onADExposed() {
                                    MethodBeat.i(3706);
                                    super.onADExposed();
                                    if (builder.exposureListener != null) {
                                        builder.exposureListener.onLoaded();
                                    }
                                    handler.sendEmptyMessage(1);
                                    MethodBeat.o(3706);
                                }

                                @Override
                                public void onAdFailed(String msg) {
                                    MethodBeat.i(3707);
                                    super.onAdFailed(msg);
                                    if (builder.exposureListener != null) {
                                        builder.exposureListener.onFailed();
                                    }
                                    handler.sendEmptyMessage(0);
                                    // Bind-stage failures and load-stage failures report different
                                    // event types.
                                    EventReporter.reportType("atTimerWhenBind");
                                    MethodBeat.o(3707);
                                }
                            });

                        }
                        MethodBeat.o(3708);

                    }

                    @Override
                    public void onAdFailed(String s) {
                        MethodBeat.i(3709);
                        Logger.error("AD.LOG", "onAdFailed:" + s);
                        handler.sendEmptyMessage(0);
                        EventReporter.reportType("atTimerWhenLoad");
                        MethodBeat.o(3709);
                    }
                }).adViewContainer(biddingContainer).build();

        IMultiAdRequest requestBridge = FeedConfig.getCliFactory().createNativeMultiAdRequest();
        // With no request object no callback will arrive, so the fallback image is shown at once.
        if (requestBridge == null) {
            handler.sendEmptyMessage(0);
            MethodBeat.o(3719);
            return;
        }
        AdHelper.requestAdWithUserLabel(requestBridge, request);
        MethodBeat.o(3719);
    }

    private void updateCloseCountdown() {
        MethodBeat.i(3720);
        // A negative closeDelay hides both controls, 0 shows the close button at once, and a
        // positive value shows the number and counts down. Example: 3 shows "3" and then the close
        // button after about three seconds.
        if (builder.closeDelay < 0) {
            closeButton.setVisibility(View.GONE);
            closeTimerText.setVisibility(View.GONE);
        } else if (builder.closeDelay == 0) {
            closeButton.setVisibility(View.VISIBLE);
            closeTimerText.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.GONE);
            closeTimerText.setVisibility(View.VISIBLE);
            closeTimerText.setText(String.valueOf(builder.closeDelay));
            startCountdown(builder.closeDelay);
        }

        MethodBeat.o(3720);
    }

    private void startCountdown(final int seconds) {
        MethodBeat.i(3721);
        // interval with take(seconds + 1) emits ticks 0 through seconds, and the first tick comes
        // at once. For 3 the ticks are 0, 1, 2, 3, which map to 3, 2, 1, 0, and completion follows
        // the last tick. observeOn delivers these values on the main thread so that they can touch
        // views.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long c) throws Exception {
                        MethodBeat.i(4766);
                        Long time = calculateCountdown(seconds, c);
                        MethodBeat.o(4766);
                        return time;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long countdown) throws Exception {
                        MethodBeat.i(4767);
                        updateCountdownText(countdown);
                        MethodBeat.o(4767);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MethodBeat.i(4768);
                        ignoreError(throwable);
                        MethodBeat.o(4768);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        MethodBeat.i(4770);
                        onCountdownFinished();
                        MethodBeat.o(4770);
                    }

                });
        MethodBeat.o(3721);
    }

    static final Long calculateCountdown(int seconds, Long c) throws Exception {
        MethodBeat.i(3726);
        // The remaining count is seconds minus the tick index. For example, seconds 3 and tick 1
        // give 2.
        Long millis = seconds - c;
        MethodBeat.o(3726);
        return millis;
    }

    final void updateCountdownText(Long countdown) throws Exception {
        MethodBeat.i(3725);
        if (closeTimerText != null) {
            // A negative value is displayed as 1.
            closeTimerText.setText(String.valueOf(countdown < 0 ? 1 : countdown));
        }
        MethodBeat.o(3725);
    }

    /**
     * Supplying this consumer keeps stream errors away from RxJava's global error handler. After
     * an error, completion does not run.
     */
    static final void ignoreError(Throwable throwable) throws Exception {
        // Ignore error
    }

    /**
     * Runs when the countdown stream completes and swaps the timer text for the close button. The
     * null checks cover calls that arrive before the views exist.
     */
    final void onCountdownFinished() throws Exception {
        MethodBeat.i(3724);
        if (closeTimerText != null) {
            closeTimerText.setVisibility(View.GONE);
        }
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
        MethodBeat.o(3724);
    }

    @Override
    public void show() {
        MethodBeat.i(3722);
        // The close controls are set up only after super.show(), so the countdown starts once the
        // dialog is shown. onShow is called after that.
        super.show();
        updateCloseCountdown();
        if (builder != null && builder.dialogListener != null) {
            builder.dialogListener.onShow();
        }
        MethodBeat.o(3722);
    }

    @Override
    public void dismiss() {
        MethodBeat.i(3723);
        if (builder != null && builder.dialogListener != null) {
            builder.dialogListener.onDismiss();
        }
        // Clears pending view-switch messages so that none run after the dialog is dismissed.
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
        MethodBeat.o(3723);
    }

    /**
     * Collects the dialog's settings. The fields are private, but AdDialog reads them directly as
     * the outer class. setContext must be called before build2, because the constructor uses the
     * context.
     */
    public static class AdDialogBuilder {
        private String iconLight;
        private int closeDelay;
        private String title;
        private String subtitle;
        private String buttonText;
        private String btnStyle;
        private ADRequestParams.AdConfig adConfig;

        private AdButtonClickListener adButtonClickListener;
        private AdCloseListener adCloseListener;
        private AdClickListener adClickListener;
        private AdDialogListener dialogListener;
        private AdExposureListener exposureListener;
        private Context context;
        private ADRequestParams requestParams;

        /**
         * Copies every display setting and listener from the params, and null params leave the
         * builder unchanged. The params' load listener becomes the exposure listener. Context is
         * not copied.
         */
        public AdDialogBuilder fromRequestParams(ADRequestParams requestParams) {
            MethodBeat.i(3711);
            this.requestParams = requestParams;
            if (this.requestParams != null) {
                setBtnStyle(this.requestParams.getBtnStyle())
                        .setButtonText(this.requestParams.getBtnText())
                        .setCloseDelay(this.requestParams.getCloseBtn())
                        .setIconLight(this.requestParams.getIconLight())
                        .setSubtitle(this.requestParams.getSubTitle())
                        .setTitle(this.requestParams.getTitle())
                        .setAdConfig(this.requestParams.getAdConfig())
                        .setOnAdButtonClickListener(this.requestParams.getOnAdButtonClickListener())
                        .setOnAdClickListener(this.requestParams.getOnAdClickListener())
                        .setOnAdDialogListener(this.requestParams.getOnAdDialogListener())
                        .setOnAdCloseListener(this.requestParams.getOnAdCloseListener())
                        .setOnAdExposureListener(this.requestParams.getOnAdLoadListener());
            }
            MethodBeat.o(3711);
            return this;
        }

        public AdDialogBuilder setContext(Context mContext) {
            this.context = mContext;
            return this;
        }

        public AdDialogBuilder setIconLight(String iconLight) {
            this.iconLight = iconLight;
            return this;
        }

        public AdDialogBuilder setCloseDelay(int closeDelay) {
            this.closeDelay = closeDelay;
            return this;
        }

        public AdDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AdDialogBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public AdDialogBuilder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public AdDialogBuilder setBtnStyle(String btnStyle) {
            this.btnStyle = btnStyle;
            return this;
        }

        public AdDialogBuilder setAdConfig(ADRequestParams.AdConfig adConfig) {
            this.adConfig = adConfig;
            return this;
        }

        public AdDialogBuilder setOnAdButtonClickListener(AdButtonClickListener buttonClickListener) {
            this.adButtonClickListener = buttonClickListener;
            return this;
        }

        public AdDialogBuilder setOnAdCloseListener(AdCloseListener adCloseListener) {
            this.adCloseListener = adCloseListener;
            return this;
        }

        public AdDialogBuilder setOnAdClickListener(AdClickListener adClickListener) {
            this.adClickListener = adClickListener;
            return this;
        }

        public AdDialogBuilder setOnAdDialogListener(AdDialogListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }


        public AdDialogBuilder setOnAdExposureListener(AdExposureListener exposureListener) {
            this.exposureListener = exposureListener;
            return this;
        }

        /**
         * Constructing the dialog inflates its views and starts both ad sources before show() is
         * ever called.
         */
        public AdDialog build2() {
            MethodBeat.i(3712);
            AdDialog adDialog = new AdDialog(this);
            MethodBeat.o(3712);
            return adDialog;
        }
    }
}
