package com.norvarel.open;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.view.View;
import android.widget.FrameLayout;

import com.brinotia.innotechpush.HWInternalActivity;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.common.AbSwitchHelper;
import com.fenlano.bumblebee.common.superlink.SuperlinkProduct;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.personal.setting.PersonalSettingActivity;
import com.fenlano.bumblebee.start.config.StartService;
import com.fenlano.bumblebee.ui.DeepLinkActivity;
import com.fenlano.bumblebee.ui.LauncherActivity;
import com.fenlano.bumblebee.ui.MainActivity;
import com.google.gson.JsonObject;
import com.norvarel.bridge.function.step.StepCounterListener;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.DtuUtils;
import com.norvarel.framework.keepalive.jfkeepalive.service.MyService;
import com.norvarel.framework.router.Router;
import com.norvarel.open.averse.dialog.PermissionDialog;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.common.upgrade.NewestVersionDialog;
import com.norvarel.open.common.upgrade.UpgradeCheckDialog;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.open.qbase.abswitch.FlagCallback;
import com.norvarel.open.qbase.abswitch.FlagLoader;
import com.norvarel.open.qbase.abswitch.SwitchManager;
import com.norvarel.open.qbase.abswitch.model.AppConfigModel;
import com.norvarel.open.qbase.push.JfPushClickActivity;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.open.qbase.videoplayer.QkPlayer;
import com.norvarel.open.qbase.videoplayer.core.SimplePlayerListener;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig2;
import com.norvarel.open.qbase.videoplayer.util.UriUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseJobsTest {
    static boolean await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return done.call();
    }

    /** Agreeing to privacy explains the phone permission first: agree asks the system, deny goes on to the main screen. */
    @Test
    public void permissionExplanationBeforeTheSystemRequest() throws Exception {
        // the app's provider follows the server's "permission_explain" switch
        StubServer.start();
        JsonObject on = new JsonObject();
        on.addProperty("enable", 1);
        StubServer.store().getAsJsonObject("flags").getAsJsonObject("features").add("permission_explain", on);
        final AppConfigModel[] loaded = new AppConfigModel[1];
        FlagLoader.loadFlags(RuntimeEnvironment.getApplication(), "", new FlagCallback() {
            public void onLoaded(AppConfigModel model) { loaded[0] = model; }
            public void onFailed() { }
        });
        assertTrue(await(() -> loaded[0] != null));
        LauncherActivity first = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain instanceof PermissionDialog);
        explain.findViewById(R.id.permission_agree_btn).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
        assertEquals(5002, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);

        // Declining the explanation hands the launcher a denied result; startup goes on.
        LauncherActivity second = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        if (!(ShadowDialog.getLatestDialog() instanceof PermissionDialog)) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != explain && again.isShowing());
        assertTrue(again instanceof PermissionDialog);
        again.findViewById(R.id.permission_disagree_btn).performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(second).getLastRequestedPermission());
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // After one answer the launcher never asks again: no explanation, no system request.
        LauncherActivity third = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog() == again);
        assertEquals(null, shadowOf(third).getLastRequestedPermission());
        assertEquals(MainActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    /** The switches come from v1/getFlags and are read through SwitchManager and AbSwitchHelper. */
    @Test
    public void featureSwitchesAreFetchedAndRead() throws Exception {
        StubServer.start();
        final AppConfigModel[] loaded = new AppConfigModel[1];
        FlagLoader.loadFlags(RuntimeEnvironment.getApplication(), "", new FlagCallback() {
            public void onLoaded(AppConfigModel model) { loaded[0] = model; }
            public void onFailed() { }
        });
        assertTrue(await(() -> loaded[0] != null));
        SwitchManager switches = ServiceLocator.getService(SwitchManager.class);
        assertEquals(100, switches.getFeature("rz_cold_start_report").getConfig().get("rate").getAsInt());
        assertTrue(AbSwitchHelper.isFeatureEnabled("rz_cold_start_report"));
        assertFalse(AbSwitchHelper.isFeatureEnabled("rz_cold_start_shell_async"));
        // The experiment puts this device in one group and names its test id.
        String testId = loaded[0].abResult.testIds.get(0);
        assertEquals(testId, switches.getFeature("ring_list_style").useExpId);
    }

    /** Settings' upgrade check: a newer version offers a dialog whose button downloads the package and opens the installer; the same version is "latest". */
    @Test
    public void upgradeCheckFromSettings() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        UserModel user = new UserModel();
        user.setMemberId("1001");
        user.setToken("token-1001");
        UserSession.setUser(user);
        PersonalSettingActivity setting = Robolectric.buildActivity(PersonalSettingActivity.class,
                Router.build("/personal/setting").getIntent(app)).setup().get();
        setting.findViewById(R.id.ll_check_upgrade).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeCheckDialog));
        Dialog offer = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        offer.getWindow().getDecorView().findViewsWithText(found, "立即升级", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent[] install = new Intent[1];
        assertTrue(await(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if ("application/vnd.android.package-archive".equals(i.getType())) install[0] = i;
            }
            return install[0] != null;
        }));
        assertEquals(4096, new java.io.File(install[0].getData().getPath()).length());

        JsonObject newest = StubServer.store().getAsJsonObject("upgrade").getAsJsonArray("versions").get(0).getAsJsonObject();
        newest.addProperty("version_code", DtuUtils.getVersionCode());
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        setting.findViewById(R.id.ll_check_upgrade).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof NewestVersionDialog));
        found.clear();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "当前已是最新版本", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    /** QkPlayer plays a local video file as the ring overlay asks it (Robolectric's media player decodes): prepared, playing, completed. */
    @Test
    public void playerPlaysALocalVideo() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File clip = new File(host.getFilesDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[2048]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        QkPlayer player = new QkPlayer(host);
        player.setPlayerConfig(new PlayerConfig2.Builder().enableTextureView().setLooping(false).build());
        player.switchToUri(UriUtils.parse(clip.getAbsolutePath()));
        player.attachTo(container);
        ArrayList<String> seen = new ArrayList<>();
        player.addListener(new SimplePlayerListener() {
            @Override public void onPrepared() { seen.add("prepared"); }
            @Override public void onCompletion() { seen.add("completed"); }
            @Override public void onError(int code, String message) { seen.add("error " + code + " " + message); }
        });
        player.play();
        assertTrue(seen.toString(), await(() -> seen.contains("prepared")));
        assertTrue(player.isPlaying());
        assertEquals(2000, player.getDuration());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(await(() -> seen.contains("completed")));
        assertFalse(player.isPlaying());
    }

    /** The keep-alive service from the manifest listens for the screen going on and off and starts itself again once destroyed. */
    @Test
    public void keepAliveServiceStartsAgainWhenDestroyed() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MyService.class);
        assertNotNull(app.getPackageManager().resolveService(intent, 0));
        ServiceController<MyService> service = Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        service.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), again.getComponent().getClassName());
    }

    /** The step counter's running total becomes today's steps: the day's first reading is its base, later ones count from it. */
    @Test
    public void stepCounterCountsFromTheDaysFirstReading() {
        StepCounterListener steps = new StepCounterListener();
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        steps.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {120}).build());
        steps.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {150}).build());
        assertEquals(30, steps.getTodaySteps());
    }

    /** The device's OAID (the MSA stand-in's) goes out with the common params: the start config's superlink product for this device carries it back. */
    @Test
    public void oaidGoesOutWithTheCommonParams() throws Exception {
        StubServer.start();
        SharedPrefs.getInstance().remove("key_superlink");
        ServiceLocator.getService(StartService.class).loadConfig();
        assertTrue(await(() -> SharedPrefs.getInstance().getObject("key_superlink", SuperlinkProduct.class) != null));
        String oaid = JFIdentifierManager.getInstance().getOaid();
        assertFalse(oaid.isEmpty());
        assertEquals(oaid, SharedPrefs.getInstance().getObject("key_superlink", SuperlinkProduct.class).getOaid());
    }

    /** A push click (either click activity, payload under "ext") opens its target page. */
    @Test
    public void pushClickOpensTheTarget() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<?> cls : new Class<?>[]{JfPushClickActivity.class, HWInternalActivity.class}) {
            Intent click = new Intent(app, cls).putExtra("ext", "{\"url\":\"https://m.example/page/7\"}");
            Robolectric.buildActivity((Class<android.app.Activity>) cls, click).create();
            Intent opened = shadowOf(app).getNextStartedActivity();
            while (opened != null && !DeepLinkActivity.class.getName().equals(opened.getComponent().getClassName())) {
                opened = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(cls.getName(), opened);
            assertTrue(opened.getData().toString().endsWith("webview_url=https://m.example/page/7"));
        }
    }
}
