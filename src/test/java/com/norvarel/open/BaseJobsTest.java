package com.norvarel.open;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.common.AbSwitchHelper;
import com.fenlano.bumblebee.personal.setting.PersonalSettingActivity;
import com.fenlano.bumblebee.ui.DeepLinkActivity;
import com.fenlano.bumblebee.ui.LauncherActivity;
import com.fenlano.bumblebee.ui.MainActivity;
import com.brinotia.innotechpush.HWInternalActivity;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.averse.AverseProvider;
import com.norvarel.open.averse.RiskAverseManager;
import com.norvarel.open.averse.RiskAverseStyle;
import com.norvarel.open.averse.dialog.PermissionDialog;
import com.norvarel.open.averse.model.PermissionInfo;
import com.norvarel.open.qbase.abswitch.FlagCallback;
import com.norvarel.open.qbase.abswitch.FlagLoader;
import com.norvarel.open.qbase.abswitch.SwitchManager;
import com.norvarel.open.qbase.abswitch.model.AppConfigModel;
import com.norvarel.open.qbase.push.JfPushClickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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
    /** The host's switch for the pre-explanation; off outside the test so other tests see none. */
    static boolean averseOn;

    static boolean await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return done.call();
    }

    /** Agreeing to privacy explains the phone permission first: agree asks the system, deny goes on to the main screen. */
    @Test
    public void permissionExplanationBeforeTheSystemRequest() {
        RiskAverseManager.init(new AverseProvider() {
            public boolean isEnabled() { return averseOn; }
            public boolean isDialogEnabled() { return averseOn; }
            public ArrayList<PermissionInfo> getPermissions() {
                ArrayList<PermissionInfo> list = new ArrayList<>();
                list.add(new PermissionInfo(Manifest.permission.READ_PHONE_STATE, "电话", "识别来电以显示铃声"));
                return list;
            }
            public RiskAverseStyle getStyle() { return null; }
        });
        averseOn = true;
        try {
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
        } finally {
            averseOn = false;
        }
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
