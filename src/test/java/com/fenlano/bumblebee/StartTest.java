package com.fenlano.bumblebee;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.fenlano.bumblebee.bottomtab.BottomTabButton;
import com.fenlano.bumblebee.bottomtab.TabButton;
import com.fenlano.bumblebee.ui.LauncherActivity;
import com.fenlano.bumblebee.ui.MainActivity;
import com.fenlano.bumblebee.video.app.CommunityApplication;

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

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The app starts from its manifest, the user agrees to the privacy terms and lands on the tabs. */
    @Test
    public void agreeingToPrivacyOpensMainScreenWithBottomTabs() throws InterruptedException {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Checks that the manifest's application class was used, as on a real launch.
        assertTrue(app instanceof CommunityApplication);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tv_positive).performClick();
        // Ten seconds of queued main-thread work lets the launcher move on after the agreement.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        // The launcher's started intent is replayed to build MainActivity.
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        BottomTabButton tabs = main.findViewById(R.id.amain_bottom_tab);
        // the start config from the server replaces the default tabs
        for (int i = 0; i < 100 && tabs.getTabs().size() != 5; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Checks the tab order as well as which tabs exist.
        assertEquals(Arrays.asList("ring", "discover", "video", "task", "mine"), new ArrayList<>(tabs.getTabs().keySet()));
        // the rebuilt bar keeps the task tab's badge, sized to its text and over its tab
        ShadowLooper.idleMainLooper();
        TabButton task = tabs.findTabButton("task");
        // A width above 0 shows the badge was laid out. An x strictly between the tab's left and
        // right puts it over that tab.
        assertTrue(task.getTvTips().getWidth() > 0 && task.getTvTips().getX() > task.getLeft() && task.getTvTips().getX() < task.getRight());
    }
}
