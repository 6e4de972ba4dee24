package com.fenlano.bumblebee.common.ad;

import android.app.Activity;

import com.fenlano.bumblebee.common.util.AdLoader;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.gcenter.support.ad.GCAdObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {

    /** A reward video loads through AdLoader/GCAdManager, shows, then calls back reward and close in that order. */
    @Test
    public void rewardVideoCallsBackRewardThenClose() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        AdLoader.showRewardVideo("7001", AdLoader.buildDescriptionBundle(AdLoader.buildCoinRewardConfig()),
                new IAdRewardVideoAllCallBack() {
                    public void onAdLoadStart() { }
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
        for (int i = 0; i < 100 && !events.contains("close"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(events.toString(), events.contains("loaded") && events.contains("show"));
        assertEquals(events.toString(), events.indexOf("reward") + 1, events.indexOf("close"));
        assertTrue(events.toString(), events.indexOf("reward") > 0);
    }
}
