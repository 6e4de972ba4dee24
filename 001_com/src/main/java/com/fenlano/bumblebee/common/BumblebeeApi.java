/*
 * Lets the web page in a hybrid container call native code. Each @JavascriptApi method gets the
 * page's payload, which is cast to JSONObject when read, and an optional CompletionHandler.
 * Replies go through EntityUtil.getResp, with code 0 on success and -1 on refusal or failure. Some
 * methods answer state queries at once, some open native pages or tabs, and some play reward ads.
 * The ad methods share a debounce, an ad-free check and a rewarded flag that holds back the
 * success reply until the ad closes. Work that touches the UI is put into small static Runnables
 * passed to TaskScheduler, which call package-level static helpers. Other results leave through
 * EventBus posts or services found with ServiceLocator, not through replies.
 */
package com.fenlano.bumblebee.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvenor.advlib.ui.front.InciteVideoListener;
import com.norvarel.bridge.BridgeHost;
import com.norvarel.bridge.base.IH5Bridge;
import com.norvarel.bridge.base.apimodel.AbstractApiHandler;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.EntityUtil;
import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.apimodel.JavascriptApi;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.thread.TaskScheduler;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.framework.core.utils.DtuUtils;
import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.log.Logger;
import com.norvarel.qkui.toast.QkToast;
import com.norvarel.cydarex.lib.statistic.JsonMapParser;
import com.norvarel.cydarex.pop.PopManager;
import com.norvarel.qu.open.Const;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.gcenter.support.ad.GCAdObject;
import com.fenlano.bumblebee.bottomtab.BottomConfigLoader;
import com.fenlano.bumblebee.bottomtab.TabManager;
import com.fenlano.bumblebee.common.filter.UrlFilter;
import com.fenlano.bumblebee.common.ad.AdParams;
import com.fenlano.bumblebee.common.age.AgeDialogHelper;
import com.fenlano.bumblebee.common.config.EnvConfig;
import com.fenlano.bumblebee.common.publish.PublishNavigator;
import com.fenlano.bumblebee.common.service.CoinService;
import com.fenlano.bumblebee.common.observer.ClickTracker;
import com.fenlano.bumblebee.common.medal.BumblebeeMedalModel;
import com.fenlano.bumblebee.common.medal.MedalBubbleListener;
import com.fenlano.bumblebee.common.model.LaXinDialogCloseEvent;
import com.fenlano.bumblebee.common.model.StringTriple;
import com.fenlano.bumblebee.common.network.NetWokUtils;
import com.fenlano.bumblebee.common.permission.PermissionChecker;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.AdLoader;
import com.fenlano.bumblebee.common.util.CommonHelper;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.JsonParamsBuilder;
import com.fenlano.bumblebee.common.util.MainTabNavigator;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.widgets.LoadingDialog;
import com.fenlano.bumblebee.discover.timerinterval.model.TimeIntervalStub;
import com.fenlano.bumblebee.loginguide.model.LoginGuideEvent;
import com.fenlano.bumblebee.task.TaskRemindManager;
import com.fenlano.bumblebee.video.timer.encourage.EncourageAdDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getHybridContext() comes from AbstractApiHandler. Navigation methods use either that context's
 * activity or the application's top task activity. Those that find no live activity return without
 * replying, so the page then gets no callback.
 */
public class BumblebeeApi extends AbstractApiHandler {

    public static final String H5_CLICK_PERSONAL_TAB = "clickPersonalTab";
    public static final String H5_CLICK_TASK_TAB = "clickTaskTab";
    public static final String TAG = BumblebeeApi.class.getSimpleName();

    /**
     * These are the keys the page can ask about. isFeatureWork answers true only on an exact
     * match. supportFeatureKeys and startConfig send the whole array back under is_support, so
     * editing it changes all three answers.
     */
    public static final String[] FEATURE_WORK_KEYS = new String[]{"red_packet_rain", "my_favourite","age_task"};

    @JavascriptApi
    public void toSetting(Object data, CompletionHandler handler) {
        if (UserSession.isLoggedIn()) {
            Router.build("/personal/setting")
                    .go(BaseApplication.getInstance());
        }
    }

    @JavascriptApi
    public void jumpToRingFragment(Object data, CompletionHandler handler) {
        Activity topActivity = BaseApplication.getInstance().getTaskTop();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The main activity reads key_main_tab to pick its tab. Android's SINGLE_TOP with
        // CLEAR_TOP removes activities stacked above an existing main activity and hands this
        // bundle to it, instead of creating a second one.
        bundle.putString("key_main_tab", "ring");
        Router.build("/main_activity")
                .with(bundle)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .go(topActivity);
    }

    @JavascriptApi
    public void jumpToVideoFragment(Object data, CompletionHandler handler) {
        Activity topActivity = BaseApplication.getInstance().getTaskTop();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        // This works the same way as jumpToRingFragment but selects the video tab.
        bundle.putString("key_main_tab", "video");
        Router.build("/main_activity")
                .with(bundle)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .go(topActivity);
    }

    @JavascriptApi
    public void jumpToTaskCenterFragment(Object data, CompletionHandler handler) {
        Activity topActivity = BaseApplication.getInstance().getTaskTop();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }

        // Tab selection is left to MainTabNavigator. Unlike the ring and video jumps, no bundle or
        // intent flags are built here.
        MainTabNavigator.openTaskTab(topActivity);
    }

    @JavascriptApi
    public void jumpToPersonalHomeFragment(Object data, CompletionHandler handler) {
        Activity topActivity = BaseApplication.getInstance().getTaskTop();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }
        // The mine tab is opened through the generic openTab, the same path jumpBottomTab uses
        // with a tab name from the page.
        MainTabNavigator.openTab(topActivity, "mine");
    }

    @JavascriptApi
    public void jumpToLogin(Object data, CompletionHandler handler) {
        Activity topActivity = BaseApplication.getInstance().getTaskTop();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }

        // The session user is set to UserModel.EMPTY before the login page launches. The previous
        // user is therefore dropped whether or not a login then completes.
        UserSession.setUser(UserModel.EMPTY);
        AccountHelper.launchLoginPage(topActivity);
    }

    @JavascriptApi
    public void reportCallNative(Object data, CompletionHandler handler) {
        // A report needs both a payload and a live bridge. Without them nothing is tracked, and no
        // method path here ever replies to the page.
        if (data == null || BridgeHost.getBridge() == null) return;
        if (data == null) return;

        // Every field is optional. A key missing from the payload reaches EventTracker as null.
        String page = null, pageId = null, module = null, event = null, element = null,
                action = null, topic = null, app = null, reference = null, referenceId = null;
        String platform = "h5";
        HashMap<String, String> map = new HashMap<>();
        // A JSONException, such as from an extendInfo value that is not an object, is printed and
        // swallowed. Fields read before it keep their values, and the event is still tracked with
        // the rest left null.
        try {
            JSONObject jsonObject = (JSONObject) data;
            if (jsonObject.has("page")) {
                page = jsonObject.getString("page");
            }

            if (jsonObject.has("pageId")) {
                pageId = jsonObject.getString("pageId");
            }

            if (jsonObject.has("module")) {
                module = jsonObject.getString("module");
            }

            if (jsonObject.has("event")) {
                event = jsonObject.getString("event");
            }

            if (jsonObject.has("element")) {
                element = jsonObject.getString("element");
            }

            if (jsonObject.has("action")) {
                action = jsonObject.getString("action");
            }

            if (jsonObject.has("topic")) {
                topic = jsonObject.getString("topic");
            }

            if (jsonObject.has("app")) {
                app = jsonObject.getString("app");
            }

            if (jsonObject.has("reference")) {
                reference = jsonObject.getString("reference");
            }

            if (jsonObject.has("referenceId")) {
                referenceId = jsonObject.getString("referenceId");
            }

            if (jsonObject.has("platform")) {
                platform = jsonObject.getString("platform");
            }
            // reports from the web page are always tagged as h5
            platform = "h5";

            if (jsonObject.has("extendInfo")) {
                JSONObject extendObject = jsonObject.getJSONObject("extendInfo");
                Map<String, Object> extendInfo = JsonMapParser.parse(extendObject);
                // Values are flattened to strings. A String is kept as it is; anything else goes
                // through String.valueOf, so the number 3 becomes "3" and true becomes "true".
                for (Map.Entry<String, Object> entry : extendInfo.entrySet()) {
                    if (entry.getValue() instanceof String) {
                        map.put(entry.getKey(), (String) entry.getValue());
                    } else {
                        map.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The map is empty when extendInfo was missing.
        EventTracker.trackEvent(page, pageId, module, event, element, action, topic, app, reference, referenceId, platform, map);
    }

    @JavascriptApi
    public void showAdVideoDialogCallNative(Object data, CompletionHandler handler) {
        // A tap that ClickUtil reports as a fast repeat is dropped with no reply.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        // In ad-free mode the page is told to hide its ad entry with code -1 and hideAd true. No
        // dialog is built.
        if (AccountHelper.isAdPureEnabled()) {
            if (handler != null) {
                handler.complete(EntityUtil.getResp(-1, "{\"hideAd\":true}"));
            }
            return;
        }

        // Without a payload, a bridge and a live hybrid activity the call ends silently. The
        // success path never completes the handler either, so the page learns the result only
        // through the dialog.
        if (data != null && BridgeHost.getBridge() != null) {
            Activity activity = getHybridContext().getActivity();
            if (activity != null && !activity.isFinishing()) {
                try {
                    JSONObject jsonObject = (JSONObject) data;
                    String rewardToast = null;
                    if (jsonObject.has("rewardToast")) {
                        rewardToast = jsonObject.getString("rewardToast");
                    }
                    // Numeric and boolean keys fall back to 0 and true when absent. A value that
                    // getInt or getBoolean cannot convert throws JSONException, which cancels the
                    // whole dialog.
                    int rewardAmount = 0;
                    if (jsonObject.has("rewardAmount")) {
                        rewardAmount = jsonObject.getInt("rewardAmount");
                    }
                    String dailyToast = null;
                    if (jsonObject.has("dailyToast")) {
                        dailyToast = jsonObject.getString("dailyToast");
                    }

                    String defaultPatchImg = null;
                    if (jsonObject.has("defaultPatchImg")) {
                        defaultPatchImg = jsonObject.getString("defaultPatchImg");
                    }

                    String defaultPatchAdUrl = null;
                    if (jsonObject.has("defaultPatchAdUrl")) {
                        defaultPatchAdUrl = jsonObject.getString("defaultPatchAdUrl");
                    }

                    String paSlotId = null;
                    if (jsonObject.has("paSlotId")) {
                        paSlotId = jsonObject.getString("paSlotId");
                    }

                    String ipaSlotId = null;
                    if (jsonObject.has("ipaSlotId")) {
                        ipaSlotId = jsonObject.getString("ipaSlotId");
                    }

                    String videoSlotId = null;
                    if (jsonObject.has("videoSlotId")) {
                        videoSlotId = jsonObject.getString("videoSlotId");
                    }
                    String videoToast = null;
                    if (jsonObject.has("videoToast")) {
                        videoToast = jsonObject.getString("videoToast");
                    }

                    int videoRewardAmount = 0;
                    if (jsonObject.has("videoRewardAmount")) {
                        videoRewardAmount = jsonObject.getInt("videoRewardAmount");
                    }

                    String adType = null;
                    if (jsonObject.has("adType")) {
                        adType = jsonObject.getString("adType");
                    }

                    // Because the default is true, the dialog preloads its video unless the page
                    // passes false explicitly (see showAdDialog).
                    boolean adHasntRewarded = true;
                    if (jsonObject.has("adHasntRewarded")) {
                        adHasntRewarded = jsonObject.getBoolean("adHasntRewarded");
                    }

                    JSONObject adDescriptions = jsonObject.optJSONObject("adDescriptions");
                    // Each payload value is stored in the builder field it is paired with here,
                    // and EncourageAdDialog reads it back from AdParams. Renaming a key or a
                    // setter means keeping this pairing in step. The source is always task_center.
                    AdParams.AdParamsBuilder adParamsBuilder = new AdParams.AdParamsBuilder();
                    adParamsBuilder.setTag(adType)
                            .setAppId(videoSlotId)
                            .setAdId(videoToast)
                            .setPosition(videoRewardAmount)
                            .setTitle(rewardToast)
                            .setCount(rewardAmount)
                            .setCoverUrl(ipaSlotId)
                            .setVideoUrl(paSlotId)
                            .setPackageName(dailyToast)
                            .setReportUrl(defaultPatchImg)
                            .setExtra(defaultPatchAdUrl)
                            .setEnabled(adHasntRewarded)
                            .setSource("task_center");

                    // The whole adDescriptions object is passed as its JSON text in the session id
                    // field. It stays unset when the key is missing or is not an object.
                    if (adDescriptions != null) {
                        adParamsBuilder.setSessionId(adDescriptions.toString());
                    }

                    AdParams adParams = adParamsBuilder.build();
                    // The dialog is built and shown inside a Runnable given to TaskScheduler, not
                    // inline in the bridge call.
                    TaskScheduler.execute(new ShowAdVideoDialogTask(activity, adParams));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Being a static nested class, it holds only the activity and the params, not the BumblebeeApi
     * instance that received the call.
     */
    private static final class ShowAdVideoDialogTask implements Runnable {

        private final Activity activity;
        private final AdParams adParams;

        ShowAdVideoDialogTask(Activity activity, AdParams adParams) {
            this.activity = activity;
            this.adParams = adParams;
        }

        @Override
        public void run() {
            showAdDialog(activity, adParams);
        }
    }

    /**
     * The video is loaded only when the params are enabled, but PopManager shows the dialog in
     * both cases. A page passing adHasntRewarded false therefore gets the dialog with no preloaded
     * video.
     */
    static final void showAdDialog(Activity activity, AdParams adParams) {
        EncourageAdDialog encourageAd = new EncourageAdDialog(activity);
        encourageAd.setAdInfo(adParams);
        if (adParams.isEnabled()) {
            encourageAd.loadVideoAd();
        }
        PopManager.show(activity, encourageAd);
    }

    @JavascriptApi
    public void playEaVideoCallNative(Object data, CompletionHandler handler) {
        // This uses ClickUtil's two-argument debounce. A rejected repeat gets no reply.
        if (ClickUtil.isFastDoubleClick(-1, 2000L)) return;
        if (AccountHelper.isAdPureEnabled()) {
            if (handler != null) {
                handler.complete(EntityUtil.getResp(-1, "{\"hideAd\":true}"));
            }
            return;
        }

        // A null payload ends the call with no reply. The other missing prerequisites checked
        // below reply -1.
        if (data != null) {
            IH5Bridge bridge = BridgeHost.getBridge();
            HybridContext hybridContext = getHybridContext();
            final Activity activity = hybridContext.getActivity();
            if (hybridContext == null || activity == null || bridge == null
                    || activity.isFinishing() || activity.isDestroyed()) {
                handler.complete(EntityUtil.getResp(-1, ""));
                return;
            }
            // slotId starts empty, so a missing key or a parse error leads to the -1 reply below.
            // The page value is read but not kept.
            String slotId = "";

            JSONObject descriptions = null;
            try {
                JSONObject objectVideo = (JSONObject) data;
                if (objectVideo.has("slotId")) {
                    slotId = objectVideo.getString("slotId");
                }
                if (objectVideo.has("page")) {
                    objectVideo.getString("page");
                }

                // optJSONObject returns null for a missing or non-object adDescriptions. That
                // later selects AdLoader.buildCoinRewardConfig() as the description.
                descriptions = objectVideo.optJSONObject("adDescriptions");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(slotId)) {
                handler.complete(EntityUtil.getResp(-1, ""));
                return;
            }
            // Final copies are needed because the anonymous callbacks below capture them.
            final String finalSlotId = slotId;
            final JSONObject adDescriptions = descriptions;
            final LoadingDialog loadingDialog = new LoadingDialog(activity);
            // The loading dialog appears only when CommonHelper.isMarshmallowOrLater() is true.
            // The callbacks check isShowing before dismissing, so they behave the same whether or
            // not it appeared.
            if (activity != null && !activity.isFinishing() && CommonHelper.isMarshmallowOrLater()) {
                PopManager.show(activity, loadingDialog);
            }
            IAdRewardVideoAllCallBack callBack = new IAdRewardVideoAllCallBack() {
                // onAdComplete sets this flag and onAdClose reads it. Only a close after
                // completion replies success, and the reset stops a later close from replying
                // twice. A close without completion sends nothing.
                boolean rewarded = false;

                @Override
                public void onAdLoadStart() {

                }

                @Override
                public void onAdLoadSuccess(GCAdObject gcAdObject) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (gcAdObject != null) {
                        // Once the ad object arrives, the video is shown on the same activity.
                        // CoinService is then stopped with the same call stopMusicIfPlaying makes.
                        gcAdObject.showRewardVideo(activity);
                    }
                    ServiceLocator.get(CoinService.class).stop();
                }

                @Override
                public void onAdComplete() {
                    rewarded = true;
                }

                @Override
                public void onAdError(String errorMsg) {
                    // Any error reported during playback replies -1.
                    handler.complete(EntityUtil.getResp(-1, ""));
                }

                @Override
                public void onAdClose() {
                    if (rewarded) {
                        handler.complete(EntityUtil.getResp(0, "{\"success\":true}"));
                    }
                    rewarded = false;
                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onReward() {

                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onAdLoadFailure(String errorMsg) {
                    // If the reward video cannot load, the same slot is tried again through the
                    // incite video path. The description is rebuilt from the captured
                    // adDescriptions.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    // fall back to the incite video when the reward video cannot be loaded
                    String description = adDescriptions == null ? AdLoader.buildCoinRewardConfig() : adDescriptions.toString();

                    // This listener keeps its own rewarded flag and follows the same
                    // complete-then-close rule as the outer callback. onVideoFail replies -1.
                    AdLoader.showInciteVideo(finalSlotId, description, new InciteVideoListener() {
                        boolean rewarded = false;

                        @Override
                        public void onADShow(Bundle bundle) {

                        }

                        @Override
                        public void onADClick(Bundle bundle) {

                        }

                        @Override
                        public void onADClose(Bundle bundle) {
                            if (rewarded) {
                                handler.complete(EntityUtil.getResp(0, "{\"success\":true}"));
                            }
                            rewarded = false;
                        }

                        @Override
                        public void onVideoComplete(Bundle bundle) {
                            rewarded = true;
                        }

                        @Override
                        public void onVideoFail(Bundle bundle) {
                            handler.complete(EntityUtil.getResp(-1, ""));
                        }

                        @Override
                        public void onReward(Bundle bundle) {

                        }
                    });

                }
            };

            // For example, with no adDescriptions the description is the coin reward config text;
            // otherwise it is the object's JSON string. buildDescriptionBundle wraps it into a
            // Bundle for the reward video request.
            String description = descriptions == null ? AdLoader.buildCoinRewardConfig() : descriptions.toString();

            // Every reply to the page comes from the callbacks above, so the method returns
            // without completing the handler itself.
            AdLoader.showRewardVideo(finalSlotId, AdLoader.buildDescriptionBundle(description), callBack);
        }
    }

    @JavascriptApi
    public void playDefaultAdVideo(Object data, CompletionHandler handler) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (AccountHelper.isAdPureEnabled()) {
            if (handler != null) {
                handler.complete(EntityUtil.getResp(-1, "{\"hideAd\":true}"));
            }
            return;
        }

        // Unlike playEaVideoCallNative, this shows the incite video directly, with no loading
        // dialog and no reward-video attempt first.
        if (data != null) {
            IH5Bridge bridge = BridgeHost.getBridge();
            HybridContext hybridContext = getHybridContext();
            final Activity activity = hybridContext.getActivity();
            if (hybridContext == null || activity == null || bridge == null
                    || activity.isFinishing()) {
                handler.complete(EntityUtil.getResp(-1, ""));
                return;
            }
            String slotId = "";
            JSONObject descriptions = null;
            String adType = "";
            try {
                JSONObject objectVideo = (JSONObject) data;
                if (objectVideo.has("slotId")) {
                    slotId = objectVideo.getString("slotId");
                }

                if (objectVideo.has("adType")) {
                    adType = objectVideo.getString("adType");
                }
                if (objectVideo.has("page")) {
                    objectVideo.getString("page");
                }

                descriptions = objectVideo.optJSONObject("adDescriptions");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both slotId and adType must be non-empty, although adType only gates the call and is
            // not passed on. For example, a payload with slotId but no adType replies -1.
            if (TextUtils.isEmpty(slotId) || TextUtils.isEmpty(adType)) {
                handler.complete(EntityUtil.getResp(-1, ""));
                return;
            }
            final String finalSlotId = slotId;
            final JSONObject adDescriptions = descriptions;

            String description = adDescriptions == null ? AdLoader.buildCoinRewardConfig() : adDescriptions.toString();

            AdLoader.showInciteVideo(finalSlotId, description, new InciteVideoListener() {
                boolean rewarded = false;

                @Override
                public void onADShow(Bundle bundle) {

                }

                @Override
                public void onADClick(Bundle bundle) {

                }

                // Success is sent only when onVideoComplete came before the close. The flag is
                // then cleared so a repeated close sends nothing more.
                @Override
                public void onADClose(Bundle bundle) {
                    if (rewarded) {
                        handler.complete(EntityUtil.getResp(0, "{\"success\":true}"));
                    }
                    rewarded = false;
                }

                @Override
                public void onVideoComplete(Bundle bundle) {
                    rewarded = true;
                }

                @Override
                public void onVideoFail(Bundle bundle) {
                    handler.complete(EntityUtil.getResp(-1, ""));
                }

                @Override
                public void onReward(Bundle bundle) {

                }
            });


        }
    }

    @JavascriptApi
    public void showMedalBubbleCallNative(Object data, CompletionHandler handler) {
        // A null payload returns without a reply. A missing icon or toast below does the same.
        if (data == null) {
            return;
        }

        try {
            JSONObject jsonObject = (JSONObject) data;
            String icon = null;
            if (jsonObject.has("icon")) {
                icon = jsonObject.getString("icon");
            }

            String toast = null;
            if (jsonObject.has("toast")) {
                toast = jsonObject.getString("toast");
            }

            String key = null;
            // optString returns an empty string for a missing key, so key and type become ""
            // rather than null, unlike icon and toast.
            key = jsonObject.optString("key");

            String type = null;
            type = jsonObject.optString("type");

            if (TextUtils.isEmpty(icon) || TextUtils.isEmpty(toast)) {
                return;
            }

            BumblebeeMedalModel bubbleModel = new BumblebeeMedalModel();
            bubbleModel.setIcon(icon);
            bubbleModel.setToast(toast);
            bubbleModel.setType(type);
            bubbleModel.setKey(key);
            // The model is delivered through a Runnable on TaskScheduler. The page gets no reply
            // on any path.
            TaskScheduler.execute(new ShowMedalBubbleTask(bubbleModel));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private static final class ShowMedalBubbleTask implements Runnable {

        private final BumblebeeMedalModel model;

        ShowMedalBubbleTask(BumblebeeMedalModel model) {
            this.model = model;
        }

        @Override
        public void run() {
            dispatchMedal(model);
        }
    }

    /**
     * The listener is looked up through ServiceLocator when the task runs, so whichever
     * MedalBubbleListener is registered then receives the model.
     */
    static final void dispatchMedal(BumblebeeMedalModel model) {
        MedalBubbleListener medalBubbleListener = ServiceLocator.get(MedalBubbleListener.class);
        medalBubbleListener.onMedalReceived(model);
    }

    @JavascriptApi
    public void queryNetUsageToday(Object data, CompletionHandler handler) {
        Activity topActivity = BaseApplication.getInstance().getTaskTop();
        // With no live top activity the call replies -1 if it can. A null handler means nothing is
        // measured and nothing is sent.
        if (topActivity == null || topActivity.isFinishing() || handler == null) {
            if (handler != null) {
                handler.complete(EntityUtil.getResp(-1, ""));
            }
            return;
        }

        // Before API M no permission check runs and isGrant stays true. On an older device the
        // reply has isGrant "true" and isBeforeApiM "true". On M or later without the permission
        // it has isGrant "false" and isBeforeApiM "false". useBytes is measured either way.
        boolean isGrant = true;
        if (NetWokUtils.isApiMOrLater()) {
            isGrant = PermissionChecker.isGranted(topActivity);
        }

        long useBytes = NetWokUtils.getAppTrafficBytes(topActivity);
        // All values are sent as strings, so the page must compare against "true" rather than a
        // boolean.
        handler.complete(EntityUtil.getResp(0, StringJsonBuilder.create()
                .put("isGrant", String.valueOf(isGrant))
                .put("isBeforeApiM", String.valueOf(!NetWokUtils.isApiMOrLater()))
                .put("useBytes", String.valueOf(useBytes))
                .build()));
    }

    @JavascriptApi
    public void requestReadNetworkHistoryAccess(Object data, CompletionHandler handler) {
        Activity topActivity = BaseApplication.getInstance().getTaskTop();
        if (topActivity == null || topActivity.isFinishing() || handler == null) {
            if (handler != null) {
                handler.complete(EntityUtil.getResp(-1, ""));
            }
            return;
        }
        // The permission request and the toast happen only on API M or later and only while the
        // permission is missing. The handler is never completed on this path.
        if (NetWokUtils.isApiMOrLater()) {
            if (!PermissionChecker.isGranted(topActivity)) {
                PermissionChecker.requestPermission(topActivity);
                QkToast.show(topActivity, String.format("请先授予\"%s\"权限", "趣铃声"));

            }
        }
    }

    @JavascriptApi
    public void isHideHuaWeiAdCallNative(Object data, CompletionHandler handler) {
        if (handler == null) return;
        // The JSON is built by string concatenation. A Java boolean prints as true or false,
        // giving {"isHide":true} or {"isHide":false}.
        handler.complete(EntityUtil.getResp(0, "{\"isHide\":" + AccountHelper.isAdPureEnabled() + "}"));
    }

    @JavascriptApi
    public void isBottomTabExit(Object data, CompletionHandler handler) {
        if (handler != null && data != null) {
            JSONObject obj = (JSONObject) data;
            // exit is true only when the key is non-empty and present among TabManager.getTabs2()
            // keys. A null or empty tab map gives false, and a null handler or payload gets no
            // reply.
            String tabKey = obj.optString("key");
            boolean exit = false;
            if (!TextUtils.isEmpty(tabKey)) {
                LinkedHashMap<String, String> tabs = TabManager.getTabs2();
                if (tabs != null && tabs.size() > 0 && tabs.keySet().contains(tabKey)) {
                    exit = true;
                }
            }
            handler.complete(EntityUtil.getResp(0, StringJsonBuilder.create()
                    .put("exit", String.valueOf(exit))
                    .build()));
        }

    }


    @JavascriptApi
    public void getAppName(Object data, CompletionHandler handler) {
        if (handler == null) {
            return;
        }
        handler.complete(EntityUtil.getResp(0, StringJsonBuilder.create()
                .put("app_name", "Qls.qls")
                .build()));
    }

    @JavascriptApi
    public void getAppConfigInfo(Object data, CompletionHandler handler) {
        if (handler == null) {
            return;
        }
        // EnvConfig supplies the version name and code, and framework utilities supply the device
        // code and dtu. app_name and app_id are fixed literals, also used by startConfig.
        handler.complete(EntityUtil.getResp(0, StringJsonBuilder.create()
                .put("app_version", EnvConfig.getVersionName())
                .put("app_code", EnvConfig.getVersionCode())
                .put("app_name", "Qls.qls")
                .put("device_code", DeviceUtils.getDeviceCode(BaseApplication.getInstance()))
                .put("app_dtu", DtuUtils.getDtu(BaseApplication.getInstance()))
                .put("app_id", "39")
                .build()));
    }


    @JavascriptApi
    public void showTaskBubbleCallNative(Object data, CompletionHandler handler) {
        // The success reply goes out right after scheduling, without waiting for the remind
        // request to run.
        TaskScheduler.execute(ShowTaskBubbleTask.instance);

        if (handler != null) {
            handler.complete(EntityUtil.getResp(0, StringJsonBuilder.create()
                    .put("success", "true")
                    .build()));
        }
    }

    private static final class ShowTaskBubbleTask implements Runnable {

        /**
         * The task holds no state, so one shared instance serves every call.
         */
        static final ShowTaskBubbleTask instance = new ShowTaskBubbleTask();

        private ShowTaskBubbleTask() {}

        @Override
        public void run() {
            requestTaskRemindTask();
        }
    }

    /**
     * Each request creates a new TaskRemindManager.
     */
    static final void requestTaskRemindTask() {
        new TaskRemindManager().requestTaskRemind();
    }


    @JavascriptApi
    public void updateBottomConfigCallNative(Object data, CompletionHandler handler) {
        // Success is replied as soon as the request starts. The result of the config fetch never
        // reaches the page.
        BottomConfigLoader configLoader = new BottomConfigLoader();
        configLoader.requestBottomConfig();
        if (handler != null) {
            handler.complete(EntityUtil.getResp(0, StringJsonBuilder.create()
                    .put("success", "true").build()));
        }
    }

    @JavascriptApi
    public void isInAbGroup(Object data, CompletionHandler completion) {
        if (completion != null && data != null) {
            JSONObject obj = (JSONObject) data;
            // A missing ab_key becomes "" through optString and is passed to AbSwitchHelper as is.
            // The answer is the string "true" or "false".
            String key = obj.optString("ab_key");
            boolean abHit = AbSwitchHelper.isAbDeviceHit(key);
            completion.complete(EntityUtil.getResp(0, StringJsonBuilder.create()
                    .put("abSwitch", String.valueOf(abHit))
                    .build()));
        }
    }

    @JavascriptApi
    public void jumpNativePage(Object data, CompletionHandler completion) {
        HybridContext context = getHybridContext();
        if (context == null || context.getActivity() == null || context.getActivity().isFinishing()) {
            return;
        }

        JSONObject obj = (JSONObject) data;
        // page_path is required. Without it nothing is routed. No reply is sent on any path.
        String pagePath = obj.optString("page_path");
        if (TextUtils.isEmpty(pagePath)) {
            return;
        }

        Bundle bundle = new Bundle();
        // Each key whose optString form is non-empty becomes a string extra. optString turns
        // numbers and nested objects into text, so {"id":5} gives the extra id "5".
        for (Iterator<String> iterator = obj.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            String value = obj.optString(key);
            if (!TextUtils.isEmpty(value) && !TextUtils.equals(pagePath, key)) {
                bundle.putString(key, value);
            }
        }
        // Routing is deferred to TaskScheduler and uses the hybrid context captured here.
        TaskScheduler.execute(new JumpNativePageTask(pagePath, bundle, context));
    }

    private static final class JumpNativePageTask implements Runnable {

        private final String pagePath;
        private final Bundle bundle;
        private final HybridContext hybridContext;

        JumpNativePageTask(String pagePath, Bundle bundle, HybridContext hybridContext) {
            this.pagePath = pagePath;
            this.bundle = bundle;
            this.hybridContext = hybridContext;
        }

        @Override
        public void run() {
            routePage(pagePath, bundle, hybridContext);
        }
    }

    /**
     * The router path is pagePath with one of the two scheme prefixes removed and everything from
     * the first ? dropped. A path with neither prefix is used whole. Query pairs are then added
     * one by one: the query a=1&b=&c=3 adds a as "1" and c as "3". b is skipped because split
     * drops the empty trailing part and leaves a single element. A pair like x=1=2 adds only x as
     * "1".
     */
    static final void routePage(String pagePath, Bundle bundle, HybridContext hybridContext) {
        // strip the scheme prefixes and the query to get the router path
        String launch = pagePath.contains("qring://m.app.qring.com") ? pagePath.substring("qring://m.app.qring.com".length(),
                pagePath.contains("?") ? pagePath.indexOf("?") : pagePath.length()) : pagePath;

        // This check runs on the result of the first one. A path carrying only the second prefix
        // is therefore cut the same way, and one already trimmed is left alone.
        launch = launch.contains("qkan://app") ? launch.substring("qkan://app".length(),
                launch.contains("?") ? launch.indexOf("?") : launch.length()) : launch;

        IRouter router = Router.build(launch);
        // The bundle from jumpNativePage is attached only when it has at least one entry.
        if (bundle != null && !bundle.isEmpty()) {
            router.with(bundle);
        }

        // query parameters are passed on as string extras
        if (pagePath.contains("?")) {
            pagePath = pagePath.substring(pagePath.indexOf("?") + 1);
            String[] array = pagePath.split("&");
            String[] tmp;
            for (String s : array) {
                tmp = s.split("=");
                if (tmp.length > 1) {
                    router.with(tmp[0], tmp[1]);
                }
            }
        }
        // The route starts from the activity held by the captured hybrid context.
        router.go(hybridContext.getActivity());
    }

    @JavascriptApi
    public void jumpBottomTab(Object data, CompletionHandler completion) {
        HybridContext context = getHybridContext();
        if (context == null || context.getActivity() == null || context.getActivity().isFinishing()) {
            return;
        }

        JSONObject obj = (JSONObject) data;
        // A missing tab becomes "" and skips navigation. No reply is sent either way.
        String tab = obj.optString("tab");
        if (!TextUtils.isEmpty(tab)) {
            MainTabNavigator.openTab(context.getActivity(), tab);
        }
    }

    @JavascriptApi
    public void jumpToPublish(Object data, CompletionHandler handler) {
        HybridContext context = getHybridContext();
        if (context == null || context.getActivity() == null || context.getActivity().isFinishing()) {
            return;
        }
        TaskScheduler.execute(new JumpToPublishTask(context));
    }

    private static final class JumpToPublishTask implements Runnable {

        final HybridContext hybridContext;

        JumpToPublishTask(HybridContext hybridContext) {
            this.hybridContext = hybridContext;
        }

        @Override
        public void run() {
            navigateToPublish(hybridContext);
        }
    }

    static final void navigateToPublish(HybridContext hybridContext) {
        // PublishNavigator is looked up through ServiceLocator when the task runs and opens the
        // album from the hybrid activity.
        ServiceLocator.get(PublishNavigator.class).openAlbum(hybridContext.getActivity());
    }

    @JavascriptApi
    public void isFeatureWork(Object data, CompletionHandler completion) {
        if (completion != null && data != null) {
            JSONObject obj = (JSONObject) data;
            // For example, feature_key "age_task" matches and replies is_work "true". An empty or
            // unknown key replies "false".
            String featureKey = obj.optString("feature_key");
            boolean isWork = false;
            if (!TextUtils.isEmpty(featureKey)) {
                for (String key : FEATURE_WORK_KEYS) {
                    if (TextUtils.equals(featureKey, key)) {
                        isWork = true;
                        break;
                    }
                }
            }
            completion.complete(EntityUtil.getResp(0, StringJsonBuilder.create()
                    .put("is_work", String.valueOf(isWork))
                    .build()));
        }
    }

    @JavascriptApi
    public void isSupportRedPacketRain(Object data, CompletionHandler completion) {
        if (completion == null) {
            return;
        }

        // is_support carries UrlFilter's isBlocked answer for ab_red_packet_rain. The is_support
        // replies here use getParams() rather than build().
        boolean support = ServiceLocator.get(UrlFilter.class).isBlocked("ab_red_packet_rain");
        completion.complete(EntityUtil.getResp(0, StringJsonBuilder.create()
                .put("is_support", String.valueOf(support)).getParams()));
    }

    @JavascriptApi
    public void isSupportAgeTask(Object data, CompletionHandler completion) {
        if (completion == null) {
            return;
        }

        Logger.error("BumbleeApi", " isSupportAgeTask");
        // The reply is always true, and the log line runs on every call.
        boolean support = true;
        completion.complete(EntityUtil.getResp(0, StringJsonBuilder.create()
                .put("is_support", String.valueOf(support)).getParams()));
    }


    @JavascriptApi
    public void openAgeTask(Object data, CompletionHandler completion) {
        HybridContext context = getHybridContext();
        if (context == null || context.getActivity() == null || context.getActivity().isFinishing()) {
            return;
        }

        // The completion is passed to AgeDialogHelper, which decides when and what the page
        // receives.
        AgeDialogHelper.showDialog(context.getActivity(), completion);
    }

    @JavascriptApi
    public void refreshTimeInterval(Object data, CompletionHandler completion) {
        HybridContext context = getHybridContext();
        if (context == null || context.getActivity() == null || context.getActivity().isFinishing()) {
            return;
        }

        // This only posts a TimeIntervalStub on the default EventBus for its subscribers. The page
        // gets no reply.
        EventBus.getDefault().post(new TimeIntervalStub());
    }

    @JavascriptApi
    public void isSupportMyFavouritePage(Object o, CompletionHandler completion) {
        if (completion == null) {
            return;
        }

        boolean support = true;
        completion.complete(EntityUtil.getResp(0, StringJsonBuilder.create()
                .put("is_support", String.valueOf(support)).getParams()));
    }

    @JavascriptApi
    public void getUserLabels(Object o, CompletionHandler completion) {
        if (completion == null) {
            return;
        }

        try {
            // A null student flag is sent as an empty string. Any exception from the helper is
            // swallowed with no reply.
            String flag = AgeDialogHelper.getStudentFlag();
            flag = (flag == null ? "" : flag);
            completion.complete(EntityUtil.getResp(0, StringJsonBuilder.create().put("user_label", flag).getParams()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptApi
    public void grantNotificationPermission(Object o, CompletionHandler completion) {
        boolean isGrant = true;
        // There is no reply when the completion or the hybrid context is missing. When
        // notifications are off, a LoginGuideEvent with OP_POST_NOTIFICATION is posted and
        // is_granted is "false". When they are on, the task coin request starts and is_granted is
        // "true".
        if (completion != null && getHybridContext() != null && getHybridContext().getContext() != null) {
            if (!PermissionChecker.isNotificationEnabled(getHybridContext().getContext())) {
                isGrant = false;
                EventBus.getDefault().post(new LoginGuideEvent("OP_POST_NOTIFICATION"));
            } else {
                new TaskRemindManager().requestTaskCoin();
            }

            completion.complete(EntityUtil.getResp(0, StringJsonBuilder.create().put("is_granted", String.valueOf(isGrant)).getParams()));
        }
    }

    @JavascriptApi
    public void openCustomWebDialog(Object o, CompletionHandler completion) {
        Logger.error("BumbleeApi openCustomWebDialog");
        HybridContext context = getHybridContext();
        if (context == null || context.getActivity() == null || context.getActivity().isFinishing()) {
            return;
        }

        try {
            // The cast sits inside the try, so a payload that is not a JSONObject is printed and
            // ignored. An empty url opens nothing; otherwise it reaches the dialog activity under
            // Const.WEBVIEW_URL.
            String url = ((JSONObject) o).optString("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }

            Router.build("/activity_web_view_dialog")
                    .with(Const.WEBVIEW_URL, url)
                    .go(context.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptApi
    public void closeDialog(Object o, CompletionHandler completion) {
        LaXinDialogCloseEvent taskTabSelectStub = new LaXinDialogCloseEvent();
        // The close event is posted before ClickTracker dispatches the task-tab click query.
        // Neither step uses the hybrid context, and no reply is sent.
        EventBus.getDefault().post(taskTabSelectStub);
        ClickTracker.getInstance().dispatchQuery(H5_CLICK_TASK_TAB);
    }

    @JavascriptApi
    public void stopMusicIfPlaying(Object o, CompletionHandler completion) {
        HybridContext context = getHybridContext();
        if (context == null || context.getContext() == null) {
            return;
        }
        try {
            // This is the same stop call made after a reward video loads. Failures in the lookup
            // or the stop are printed and swallowed.
            ServiceLocator.get(CoinService.class).stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @JavascriptApi
    public void supportFeatureKeys(Object data, CompletionHandler completion) {
        if (completion == null || data == null) {
            return;
        }

        // The whole FEATURE_WORK_KEYS array goes out under is_support through JsonParamsBuilder.
        // The payload is not read, but a null payload still gets no reply.
        completion.complete(EntityUtil.getResp(0, JsonParamsBuilder.create()
                .put("is_support", FEATURE_WORK_KEYS).build()));
    }

    @JavascriptApi
    public void  startConfig(Object data, CompletionHandler completion) {
        if (completion == null|| data == null) {
            return;
        }

        // This reply combines what getAppConfigInfo, getUserLabels, isHideHuaWeiAdCallNative and
        // queryNetUsageToday return separately. Its values keep their types (booleans, a long, an
        // array) instead of being strings.
        String flag = AgeDialogHelper.getStudentFlag();
        flag = (flag == null ? "" : flag);

        Activity topActivity = BaseApplication.getInstance().getTaskTop();
        // isGrant is true when a live top activity exists and either the device is before API M or
        // the permission is granted. For example, a pre-M device with a live activity gets true
        // without any check.
        boolean isGrant = topActivity != null && !topActivity.isFinishing()
                && completion != null && (!NetWokUtils.isApiMOrLater() || PermissionChecker.isGranted(topActivity));

        // Unlike getAppConfigInfo, app_dtu here is a fixed literal. Unlike queryNetUsageToday,
        // useBytes is always 0.
        String params = JsonParamsBuilder.create()
                .put("app_version", EnvConfig.getVersionName())
                .put("app_code", EnvConfig.getVersionCode())
                .put("app_name", "Qls.qls")
                .put("device_code", DeviceUtils.getDeviceCode(BaseApplication.getInstance()))
                .put("app_dtu", "vivo")
                .put("app_id", "39")
                .put("user_label",flag)
                .put("isHide",AccountHelper.isAdPureEnabled())
                .put("isGrant",isGrant)
                .put("isBeforeApiM",NetWokUtils.isApiMOrLater() ? false : true)
                .put("useBytes",0L)
                .put("is_support", FEATURE_WORK_KEYS).build();

        // The whole parameter string is logged before it is sent.
        Logger.error("statConfig = "+params);
        completion.complete(EntityUtil.getResp(0, params));
    }

    @JavascriptApi
    public void setMiGuRingUrl(Object data, CompletionHandler completion) {
        Logger.error("f setMiGuRingUrl");
        HybridContext context = getHybridContext();
        if (context == null || context.getActivity() == null || context.getActivity().isFinishing()) {
            return;
        }

        try {
            JSONObject obj = (JSONObject) data;
            // ring_url is required. A missing song_id or migu_id arrives as an empty string
            // through optString.
            String url = obj.optString("ring_url");
            if (TextUtils.isEmpty(url)) {
                return;
            }

            String songId = obj.optString("song_id");
            String miGuId = obj.optString("migu_id");
            // Subscribers receive the triple as first the url, second the song id and third the
            // migu id.
            StringTriple triple = new StringTriple();
            triple.second = songId;
            triple.third = miGuId;
            triple.first = url;
            EventBus.getDefault().post(triple);
            // The triple is posted before the hosting activity is finished, and the page gets no
            // reply on any path.
            if (context != null && context.getActivity() != null && !context.getActivity().isFinishing()) {
                context.getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
