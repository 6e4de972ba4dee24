package com.fenlano.bumblebee.plugin;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlano.bumblebee.ui.DateActivity;
import com.fenlano.bumblebee.ui.MainActivity;
import com.fenlano.bumblebee.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.norvarel.cydarex.plugin.PluginManager;
import com.norvarel.cydarex.plugin.framework.LoadedPlugin;
import com.norvarel.framework.router.Router;
import com.norvarel.open.qbase.user.LoginEvent;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.user.UserSession;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valrotor.live.sdk.Qlove;
import com.valrotor.live.sdk.pages.qlove.QloveSDKFragment;
import com.valrotor.live.sdkbridge.CallHandle;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QlovePluginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final int sdk = Build.VERSION.SDK_INT;

    @Before
    public void setUp() {
        // The plugin framework runs on Android 4.0 to 10 only (PluginFMK.init, CloudPluginFetcher.fetch).
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        StubServer.start();
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        UserSession.setUser(null);
    }

    static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** The text the plugin's page shows, or "" while it isn't shown. */
    static String pluginText(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static String find(View view) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith("相亲广场")) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = find(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    return text;
                }
            }
        }
        return "";
    }

    private void openMainScreenAndAwaitPlugin() {
        Robolectric.buildActivity(MainActivity.class, Router.build("/main_activity").getIntent(app)).setup();
        await(() -> Qlove.ins().pluginLoaded());
    }

    /**
     * The main screen starts the framework: list from the server, download, md5, install, verify,
     * register, load; the plugin's route then shows its fragment.
     */
    @Test
    public void mainScreenFetchesInstallsAndLoadsThePlugin() {
        openMainScreenAndAwaitPlugin();
        assertTrue(Qlove.ins().pluginLoaded());
        LoadedPlugin plugin = PluginManager.getInstance().getPlugin("qlove");
        assertEquals("standin.qlove", plugin.getPackageName());
        assertEquals("1.0.1", plugin.getVersion());
        assertEquals("standin.qlove.QlovePluginApp", plugin.getApplication().getClass().getName());
        assertTrue(new File(app.getDir("plugin", 0), "qlove/1.0.1/plugin.apk").isFile());
        JsonArray reports = StubServer.store().getAsJsonArray("plugin_reports");
        await(() -> reports.size() > 0);
        assertEquals("1", reports.get(0).getAsJsonObject().get("installResult").getAsString());

        Fragment routed = (Fragment) Router.build("qlove://home").getFragment(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, routed).commitNow();
        await(() -> !pluginText(host).isEmpty());
        assertTrue(pluginText(host), pluginText(host).startsWith("相亲广场\n未登录"));
    }

    /** The date screen shows the plugin's page, which asks the host for the user; login, logout and pay reach the plugin. */
    @Test
    public void dateScreenShowsThePluginAndHandsItLoginLogoutAndPay() {
        UserModel user = new UserModel();
        user.setMemberId("1001");
        user.setToken("token-1001");
        UserSession.setUser(user);
        openMainScreenAndAwaitPlugin();

        ActivityController<DateActivity> screen = Robolectric.buildActivity(DateActivity.class, Router.build("/date_activity")
                .with("qid", "song-7").with("playUrl", "http://songs.example/7.mp3").getIntent(app)).setup();
        DateActivity date = screen.get();
        await(() -> pluginText(date).contains("用户 1001"));
        assertTrue(pluginText(date), pluginText(date).contains("用户 1001") && pluginText(date).contains("song-7"));

        UserSession.setUser(null);
        EventBus.getDefault().post(new LoginEvent(2));
        await(() -> pluginText(date).contains("未登录"));
        assertTrue(pluginText(date), pluginText(date).contains("未登录"));

        PayResp pay = new PayResp();
        pay.errCode = -2;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(pay);
        await(() -> pluginText(date).contains("支付结果 -2"));
        assertTrue(pluginText(date), pluginText(date).contains("支付结果 -2"));

        // the saved state leaves out the plugin's fragment, which can't be rebuilt before the plugin loads; the page comes back
        screen.pause().stop();
        Bundle saved = new Bundle();
        screen.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        assertFalse(new String(parcel.marshall(), StandardCharsets.UTF_8).contains(QloveSDKFragment.class.getName()));
        screen.start().resume();
        await(() -> pluginText(date).contains("song-7"));
        assertTrue(pluginText(date), pluginText(date).contains("未登录") && pluginText(date).contains("song-7"));

        // closed, the screen's plugin fragment is no longer held for the plugin's calls
        Map<String, Object> handlers = ReflectionHelpers.getStaticField(CallHandle.class, "sHostObjectMap");
        assertTrue(handlers.values().stream().anyMatch(handler -> handler instanceof QloveSDKFragment));
        screen.pause().stop().destroy();
        assertFalse(handlers.values().stream().anyMatch(handler -> handler instanceof QloveSDKFragment));
    }
}
