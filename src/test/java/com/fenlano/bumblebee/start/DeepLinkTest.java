package com.fenlano.bumblebee.start;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.bottomtab.TabManager;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.keepalive.WakeReceiver;
import com.fenlano.bumblebee.loginguide.NewUserWithdrawLoginActivity;
import com.fenlano.bumblebee.ui.DeepLinkActivity;
import com.fenlano.bumblebee.ui.LauncherActivity;
import com.fenlano.bumblebee.ui.MainActivity;
import com.norvarel.open.biz.account.UserModel;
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

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.start();
        UserModel user = new UserModel();
        user.setMemberId("1002");
        user.setToken("token-1002");
        UserSession.setUser(user);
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

    /** Cold start: the link's activity hands it to the launcher, which opens the main screen on the link's tab. */
    @Test
    public void coldStartGoesThroughLauncherToLinksTab() {
        // An earlier run has stored the start config's tabs.
        ActivityController<MainActivity> before = Robolectric.buildActivity(MainActivity.class,
                Router.build("/main_activity").getIntent(app)).setup();
        await(() -> SharedPrefs.getInstance().getString("key_bottom_json", "").contains("discover"));
        before.pause().stop().destroy();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://m.app.example/main_activity?key_main_tab=task"));
        ResolveInfo resolved = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(DeepLinkActivity.class.getName(), resolved.activityInfo.name);
        link.setClassName(app, resolved.activityInfo.name);
        DeepLinkActivity deep = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        Intent launch = shadowOf(deep).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(deep.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent main = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("task", main.getStringExtra(MainActivity.KEY_MAIN_TAB));
        SharedPrefs.getInstance().remove("key_ab_group");
        SharedPrefs.getInstance().remove("key_superlink");
        Robolectric.buildActivity(MainActivity.class, main).create();
        assertEquals("task", TabManager.getCurrentKey());
        // the start and config answers' tabs keep the link's tab
        await(() -> !SharedPrefs.getInstance().getString("key_ab_group", "").isEmpty()
                && !SharedPrefs.getInstance().getString("key_superlink", "").isEmpty());
        assertEquals("task", TabManager.getCurrentKey());
    }

    /** Warm start (brought to front): the link routes straight to its path, its query as extras. */
    @Test
    public void warmStartRoutesToPath() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://m.app.example/new_user_withdraw_unlogin?from=push"))
                .setClass(app, DeepLinkActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        DeepLinkActivity deep = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        Intent next = shadowOf(deep).getNextStartedActivity();
        assertEquals(NewUserWithdrawLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("push", next.getStringExtra("from"));
        assertTrue(deep.isFinishing());
    }

    /** Warm start: a bare flag in the query still routes, and a value holding "=" is passed whole. */
    @Test
    public void warmStartPassesBareFlagAndValueWithEquals() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://m.app.example/new_user_withdraw_unlogin?debug&from=push=1"))
                .setClass(app, DeepLinkActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        DeepLinkActivity deep = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        Intent next = shadowOf(deep).getNextStartedActivity();
        assertEquals(NewUserWithdrawLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("push=1", next.getStringExtra("from"));
    }

    /** The keep-alive wake target is in the manifest, closed to other apps. */
    @Test
    public void wakeReceiverIsRegistered() throws PackageManager.NameNotFoundException {
        assertEquals(false, app.getPackageManager().getReceiverInfo(new ComponentName(app, WakeReceiver.class), 0).exported);
    }
}
