package com.fenlano.bumblebee.common.ad;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvenor.advlib.ui.front.InciteADActivity;
import com.elvenor.advlib.ui.front.InciteVideoListener;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.common.util.AdLoader;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.ui.LauncherActivity;
import com.fenlano.bumblebee.ui.MainActivity;
import com.fenlano.bumblebee.video.timer.encourage.EncourageAdDialog;
import com.norvarel.framework.core.service.ServiceLocator;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.gcenter.support.ad.GCAdObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Ads start unblocked in every case. The banner case turns blocking on midway.
     */
    @Before
    public void setUp() {
        StubServer.start();
        SharedPrefs.getInstance().putBoolean("key_is_ad_pure", false);
    }

    /**
     * Unlike a plain idle, this advances the looper clock 50 ms per step, so delayed tasks come
     * due along with real time.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A reward video loads through AdLoader/GCAdManager, shows, then calls back reward and close in that order. */
    @Test
    public void rewardVideoCallsBackRewardThenClose() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        AdLoader.showRewardVideo("7001", AdLoader.buildDescriptionBundle(AdLoader.buildCoinRewardConfig()),
                new IAdRewardVideoAllCallBack() {
                    public void onAdLoadStart() { }
                    // The video is shown from the load callback, so "show" can only follow
                    // "loaded".
                    public void onAdLoadSuccess(GCAdObject adObject) { events.add("loaded"); adObject.showRewardVideo(activity); }
                    public void onAdLoadFailure(String msg) { events.add("failed " + msg); }
                    public void onAdShow() { events.add("show"); }
                    public void onSkippedVideo() { events.add("skipped"); }
                    public void onAdClick() { }
                    public void onReward() { events.add("reward"); }
                    public void onAdComplete() { }
                    public void onAdError(String msg) { events.add("error " + msg); }
                    public void onAdClose() { events.add("close"); }
                });
        await(() -> events.contains("close"));
        assertTrue(events.toString(), events.contains("loaded") && events.contains("show"));
        // Reward must come directly before close.
        assertEquals(events.toString(), events.indexOf("reward") + 1, events.indexOf("close"));
        // This also rules out a missing reward: its index −1 would pass the previous check
        // whenever close is first.
        assertTrue(events.toString(), events.indexOf("reward") > 0);
    }

    /** The launcher's splash ad (slot from key_screen_ad_model) shows in its container; skip opens the main screen at once. */
    @Test
    public void splashSkipOpensMainScreenAtOnce() {
        // The launcher reads the splash slot from this preference. The slot here is splash-9,
        // shown for 5.
        SharedPrefs.getInstance().putString("key_screen_ad_model", "{\"enable\":true,\"time\":5,\"ad_id\":\"splash-9\"}");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        // Accepting the privacy dialog is what lets the splash ad load.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        ShadowLooper.idleMainLooper();

        ViewGroup ad = launcher.get().findViewById(R.id.view_ad);
        assertEquals("开屏广告", ((TextView) ad.getChildAt(0)).getText().toString());
        // Before skip, nothing has been started, because the clock was never advanced and the
        // splash does not leave on its own.
        assertNull(shadowOf(launcher.get()).getNextStartedActivity());
        launcher.get().findViewById(R.id.tv_jump_ad).performClick();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());
    }

    /** A banner slot handed to the app's AdActivityCallback service fills the dialog's ad container under the coins received; with ads blocked the default image shows instead. */
    @Test
    public void bannerFillsItsContainerUnlessAdsBlocked() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Position 5 becomes the "5" coins in the reward text. The cover url banner-7 shows up as
        // the ad's text.
        AdParams params = new AdParams.AdParamsBuilder().setSource("discover").setPosition(5).setCoverUrl("banner-7").build();
        ServiceLocator.getService(AdActivityCallback.class).showAd(host, params);
        await(() -> ShadowDialog.getLatestDialog() instanceof EncourageAdDialog);
        EncourageAdDialog dialog = (EncourageAdDialog) ShadowDialog.getLatestDialog();
        ViewGroup container = dialog.findViewById(com.fenlano.bumblebee.video.R.id.ll_ad_container);
        await(() -> container.getChildCount() == 1);
        assertEquals("广告 banner-7", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("已领取5金币", ((TextView) dialog.findViewById(com.fenlano.bumblebee.video.R.id.tv_reward_text)).getText().toString());
        dialog.dismiss();

        // When ads are blocked, the container turns INVISIBLE (it keeps its space) and the default
        // image shows instead.
        SharedPrefs.getInstance().putBoolean("key_is_ad_pure", true);
        ServiceLocator.getService(AdActivityCallback.class).showAd(host, params);
        // Waits for a new dialog, not the one dismissed above.
        await(() -> ShadowDialog.getLatestDialog() != dialog);
        EncourageAdDialog blocked = (EncourageAdDialog) ShadowDialog.getLatestDialog();
        // Runs posted work before the visibilities are read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, blocked.findViewById(com.fenlano.bumblebee.video.R.id.ll_ad_container).getVisibility());
        assertEquals(View.VISIBLE, blocked.findViewById(com.fenlano.bumblebee.video.R.id.iv_default_paster_ad).getVisibility());
    }

    /** AdLoader's incite video opens the SDK's InciteADActivity for the slot; the listener hears show, complete, reward, close. */
    @Test
    public void inciteVideoShowsRewardsAndCloses() {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        AdLoader.showInciteVideo("incite-3", AdLoader.buildCoinRewardConfig(), new InciteVideoListener() {
            public void onADShow(Bundle b) { events.add("show"); }
            public void onADClick(Bundle b) { events.add("click"); }
            public void onADClose(Bundle b) { events.add("close"); }
            public void onVideoComplete(Bundle b) { events.add("complete"); }
            public void onVideoFail(Bundle b) { events.add("fail"); }
            public void onReward(Bundle b) { events.add("reward"); }
        });
        // The SDK activity is started from the current top activity, with the slot in the
        // "adslotid" extra.
        Intent open = shadowOf(top).getNextStartedActivity();
        assertEquals(InciteADActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("incite-3", open.getStringExtra("adslotid"));
        ActivityController<InciteADActivity> incite = Robolectric.buildActivity(InciteADActivity.class, open).setup();
        // Three seconds of looper time let the video run out, after which the activity finishes
        // itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(incite.get().isFinishing());
        // The full order is checked only after destroy, since close may be reported as the
        // activity ends.
        incite.pause().stop().destroy();
        assertEquals(Arrays.asList("show", "complete", "reward", "close"), events);
    }
}
