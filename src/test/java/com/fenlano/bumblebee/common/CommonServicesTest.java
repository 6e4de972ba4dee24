package com.fenlano.bumblebee.common;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.bottomtab.BottomTabButton;
import com.fenlano.bumblebee.bottomtab.TabManager;
import com.fenlano.bumblebee.common.popup.TaskPopupController;
import com.fenlano.bumblebee.common.ring.auto.AutoGuideView;
import com.fenlano.bumblebee.common.ring.auto.JustTestView;
import com.fenlano.bumblebee.loginguide.LoginGuideDialog;
import com.fenlano.bumblebee.ui.BlankWebViewActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fenlano.bumblebee.ui.LauncherActivity;
import com.fenlano.bumblebee.ui.MainActivity;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.DtuUtils;
import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.qbase.user.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every case starts as a guest with the login switch off, so the login guide dialog does not
     * show. Only the tracker case turns the switch back on.
     */
    @Before
    public void setUp() {
        StubServer.start();
        StubServer.store().getAsJsonObject("start").getAsJsonObject("login_switch").addProperty("switch", false);
        UserSession.clearUser();
    }

    /** The privacy dialog's privacy link opens its page with its title in BlankWebViewActivity. */
    @Test
    public void privacyLinkOpensBlankWebPage() {
        // The permission is granted before the launcher starts, and the case then expects the
        // privacy dialog to be the latest dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView protocol = privacy.findViewById(R.id.tv_protocol);
        // Spans come back in text order, and index 1 is the privacy link. Reordering the protocol
        // text changes which index opens which page.
        ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.getText().length(), ClickableSpan.class);
        links[1].onClick(protocol);

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(BlankWebViewActivity.class.getName(), next.getComponent().getClassName());
        BlankWebViewActivity page = Robolectric.buildActivity(BlankWebViewActivity.class, next).setup().get();
        // The page must load exactly the "url" extra it was started with.
        assertEquals(next.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("隐私协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        page.findViewById(R.id.imv_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** A guest who taps the task tab is sent to the login page and stays on the tab shown. */
    @Test
    public void guestTaskTabOpensLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Router.build("/main_activity").getIntent(app)).setup().get();
        BottomTabButton tabs = main.findViewById(R.id.amain_bottom_tab);
        // The tabs arrive from a fetch, so this waits up to about 5 s for the "task" tab.
        for (int i = 0; i < 100 && !tabs.getTabs().containsKey("task"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Remembered so the case can check that a guest's click does not switch tabs.
        String shown = TabManager.getCurrentKey();
        tabs.clickTab("task");
        Intent login = shadowOf(app).getNextStartedActivity();
        // The intent is resolved through the package manager, not read from its component, so the
        // check holds whether or not the login intent names its class.
        assertEquals(JFLoginActivity.class.getName(), app.getPackageManager().resolveActivity(login, 0).activityInfo.name);
        assertEquals(shown, TabManager.getCurrentKey());
    }

    /** A downloaded APK is shared with the installer through QrBaseFileProvider's authority. */
    @Test
    public void apkIsSharedThroughFileProvider() {
        File apk = new File(new File(app.getFilesDir(), "uqu_mediate_down"), "uqulive.apk");
        DtuUtils.installApk(app, apk.getPath());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content://com.fenlano.bumblebee.fileprovider/files/uqu_mediate_down/uqulive.apk", install.getData().toString());
        // Without the read grant the installer could not open the content uri.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Looks only at direct children and returns the first instance of the class, or null.
     */
    private static <T extends View> T child(ViewGroup content, Class<T> cls) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (cls.isInstance(content.getChildAt(i))) {
                return cls.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    /** Setting a ring without the write-settings permission offers the automatic setup: it checks the five permissions, shows the result, and confirming closes it and sets the waiting ring. */
    @Test
    public void ringWithoutPermissionRunsAutoSetup() throws Exception {
        // With write-settings denied, the ring dialog offers the automatic setup instead of
        // setting the ring.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Router.build("/main_activity").getIntent(app)).setup().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        ServiceLocator.getService(TaskPopupController.class).showTaskDialog(main,
                StubServer.baseUrl() + "/media/ring/503.mp4", StubServer.baseUrl() + "/media/ring/503.wav", "503", "ring");
        child(content, AutoGuideView.class).findViewById(R.id.tv_done).performClick();
        assertNull(child(content, AutoGuideView.class));
        // Write-settings is allowed only after the guide closes. The expected notice counts three
        // of the five permissions as granted.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);

        ShadowLooper.idleMainLooper();
        JustTestView result = child(content, JustTestView.class);
        assertEquals("设置完成\n成功3项，失败2项", ((TextView) result.findViewById(R.id.tv_done_notice)).getText().toString());
        assertEquals("手动开启权限", ((TextView) result.findViewById(R.id.tv_done)).getText().toString());
        // The third stored ring (index 2) is the one whose set count must rise by exactly one.
        JsonObject ring = StubServer.store().getAsJsonObject("ring").getAsJsonArray("rings").get(2).getAsJsonObject();
        int sets = ring.get("set_cnt").getAsInt();
        // Registered under the "media" authority before confirming, because setting the ring goes
        // through that provider.
        Robolectric.setupContentProvider(com.fenlano.bumblebee.ring.RingCallTest.MediaStoreStandIn.class, "media");
        result.findViewById(R.id.tv_done).performClick();
        assertNull(child(content, JustTestView.class));
        for (int i = 0; i < 100 && ring.get("set_cnt").getAsInt() == sets; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(sets + 1, ring.get("set_cnt").getAsInt());
    }

    /** EventTracker's events reach the app's tracker: the login guide's close click is posted at once, with the app's topic, to the tracker server. */
    @Test
    public void trackedClickReachesTracker() throws Exception {
        // Turned on only here, so the login guide dialog appears on the main screen.
        StubServer.store().getAsJsonObject("start").getAsJsonObject("login_switch").addProperty("switch", true);
        Robolectric.buildActivity(MainActivity.class, Router.build("/main_activity").getIntent(app)).setup();
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof LoginGuideDialog); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        JsonObject sent = null;
        // This loop never runs the main looper. The event must reach the server with no more
        // main-thread work, which is what "posted at once" means.
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(50);
            // Reads a copy, since the server may append to the array while the case iterates it.
            for (JsonElement e : StubServer.store().getAsJsonArray("tracked").deepCopy()) {
                JsonObject event = e.getAsJsonObject();
                // String.valueOf gives the element's JSON text, so the name is compared with its
                // quotes. A missing field reads "null" and never matches.
                if (String.valueOf(event.get("event")).equals("\"card_click_btn\"")
                        && String.valueOf(event.get("extend_info")).contains("\"type\":\"cancel\"")) {
                    sent = event;
                }
            }
        }
        assertEquals("log_bumblebee_default", sent.get("topic").getAsString());
        assertEquals("new_bonus", sent.getAsJsonObject("extend_info").get("context").getAsString());
    }
}
