package com.fenlano.bumblebee.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.bottomtab.BottomTabButton;
import com.fenlano.bumblebee.bottomtab.TabManager;
import com.fenlano.bumblebee.common.config.EnvConfig;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.start.splash.SplashAdPresenter;
import com.fenlano.bumblebee.ui.LauncherActivity;
import com.fenlano.bumblebee.ui.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norvarel.framework.router.Router;
import com.norvarel.open.qbase.user.UserSession;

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
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.start();
        UserSession.setUser(null);
    }

    static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The main screen loads the start config (hosts, prefs, tabs) and the bubble config (task tips). */
    @Test
    public void startConfigFillsHostsPrefsAndBottomBar() {
        int coins = 0;
        for (JsonElement task : StubServer.store().getAsJsonArray("tasks")) {
            coins += task.getAsJsonObject().get("coins").getAsInt();
        }
        String tips = "+" + coins;
        StubServer.store().getAsJsonObject("start").addProperty("task_center_url", "/h5/task_center?from=start");
        StubServer.store().getAsJsonObject("start").add("first_bottom_tab", new JsonParser().parse("{\"tab\":\"video\",\"times\":1}"));
        System.setProperty("bumblebee.host", "http://unset.example");
        BottomTabButton tabs;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    Router.build("/main_activity").getIntent(app)).setup().get();
            tabs = main.findViewById(R.id.amain_bottom_tab);
            BottomTabButton bar = tabs;
            await(() -> bar.findTabButton("task") != null && bar.findTabButton("task").getTvTips() != null
                    && tips.equals(bar.findTabButton("task").getTvTips().getText().toString())
                    && SharedPrefs.getInstance().getString("key_bottom_json", "").contains("discover"));
        } finally {
            System.setProperty("bumblebee.host", StubServer.baseUrl());
        }
        assertEquals(StubServer.baseUrl() + "/h5/withdraw", EnvConfig.getWithdrawUrl());
        assertEquals(StubServer.baseUrl() + "/h5/task_center?from=start", EnvConfig.getTaskCenterUrl());
        assertEquals(Arrays.asList("ring", "discover", "video", "task", "mine"), new ArrayList<>(tabs.getTabs().keySet()));
        assertTrue(SharedPrefs.getInstance().getString("key_first_bottom_tab").contains("\"times\":0"));
        assertEquals("video", TabManager.getCurrentKey());
        assertTrue(SharedPrefs.getInstance().getString("key_superlink", "").contains("product_id"));
    }

    /** A start and config answer without a first tab keep the stored one and still save the bottom tabs. */
    @Test
    public void answersWithoutFirstTabKeepStoredTabAndSaveTabs() {
        JsonElement first = StubServer.store().getAsJsonObject("start").remove("first_bottom_tab");
        SharedPrefs.getInstance().putString("key_first_bottom_tab", "{\"tab\":\"discover\",\"times\":1}");
        SharedPrefs.getInstance().remove("key_bottom_json");
        try {
            Robolectric.buildActivity(MainActivity.class, Router.build("/main_activity").getIntent(app)).setup();
            await(() -> SharedPrefs.getInstance().getString("key_bottom_json", "").contains("discover"));
        } finally {
            StubServer.store().getAsJsonObject("start").add("first_bottom_tab", first);
        }
        assertTrue(SharedPrefs.getInstance().getString("key_first_bottom_tab").contains("discover"));
    }

    /** A splash ad that has loaded before the splash shows is shown, with its skip countdown. */
    @Test
    public void splashShowsAdLoadedBeforeShow() {
        SharedPrefs.getInstance().putString("key_screen_ad_model", "{\"enable\":true,\"time\":2,\"ad_id\":\"splash-1\"}");
        SplashAdPresenter splash = new SplashAdPresenter();
        ShadowLooper.idleMainLooper();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.activity_launcher);
        splash.show(host);
        ShadowLooper.idleMainLooper();
        assertTrue(((ViewGroup) host.findViewById(R.id.view_ad)).getChildCount() > 0);
        assertEquals("跳过2", ((TextView) host.findViewById(R.id.tv_jump_ad)).getText().toString());
    }

    /** An ad model cached by the previous start config (10003): the splash shows the ad through AdLoader with its skip countdown, then the main screen. */
    @Test
    public void splashShowsAdWithCountdownThenMainScreen() {
        StubServer.store().getAsJsonObject("start").add("screen_ad", new JsonParser().parse("{\"enable\":true,\"time\":2,\"ad_id\":\"splash-1\"}"));
        Robolectric.buildActivity(MainActivity.class, Router.build("/main_activity").getIntent(app)).setup();
        await(() -> SharedPrefs.getInstance().getString("key_screen_ad_model", "").contains("splash-1"));
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        ShadowLooper.idleMainLooper();

        TextView skip = launcher.get().findViewById(R.id.tv_jump_ad);
        assertEquals("跳过2", skip.getText().toString());
        assertTrue(((ViewGroup) launcher.get().findViewById(R.id.view_ad)).getChildCount() > 0);
        assertNull(shadowOf(launcher.get()).getNextStartedActivity());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(launcher.get()).getNextStartedActivity());
    }
}
