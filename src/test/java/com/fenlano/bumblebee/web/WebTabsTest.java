package com.fenlano.bumblebee.web;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.bottomtab.BottomTabButton;
import com.fenlano.bumblebee.bottomtab.TabManager;
import com.fenlano.bumblebee.common.config.EnvConfig;
import com.fenlano.bumblebee.ui.MainActivity;
import com.fenlano.bumblebee.video.timer.encourage.EncourageAdDialog;
import com.elvenor.advlib.ui.front.InciteADActivity;
import com.google.gson.JsonObject;
import com.norvarel.cydarex.pop.PopManager;
import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.qu.open.Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task-centre and mine tabs: their pages and the calls the pages make through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        UserModel user = new UserModel();
        user.setMemberId("1001");
        user.setToken("token-1001");
        UserSession.setUser(user);
        controller = Robolectric.buildActivity(MainActivity.class, Router.build("/main_activity").getIntent(app)).setup();
        BottomTabButton tabs = controller.get().findViewById(R.id.amain_bottom_tab);
        // Tests open the task tab, so setup waits until the bottom bar has it.
        await(() -> tabs.getTabs().containsKey("task"));
    }

    /** The task tab loads the task-centre page; its calls reach BumblebeeApi and answer the page; it switches tabs. */
    @Test
    public void taskTabPageCallsTheBridge() throws Exception {
        WebView task = openTab("task");
        assertEquals(StubServer.baseUrl() + "/h5/task_center", shadowOf(task).getLastLoadedUrl());

        // The bridge answers by running a script on the WebView. It holds the call id, and errcode
        // 0 means success.
        String answer = call(task, "getAppConfigInfo", "{}", "c1");
        assertTrue(answer, answer.contains("_back(\"c1\"") && answer.contains("\"app_id\":\"39\"") && answer.contains("\"errcode\":0"));
        // An unknown api name still gets an answer, with errcode -1.
        assertTrue(call(task, "noSuchApi", "{}", "c2").contains("\"errcode\":-1"));

        call(task, "jumpBottomTab", "{\"tab\":\"mine\"}", "c3");
        // The tab switch goes through a new main intent carrying the tab key.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("mine", next.getStringExtra(MainActivity.KEY_MAIN_TAB));
        assertEquals(EnvConfig.getPersonalUrl(), shadowOf(openTab("mine")).getLastLoadedUrl());
    }

    /** The AB queries answer from the start config's groups: a listed group with no devices misses, an unlisted one hits. */
    @Test
    public void abQueriesFollowStartConfigGroups() throws Exception {
        WebView task = openTab("task");
        assertTrue(call(task, "isInAbGroup", "{\"ab_key\":\"ab_red_packet_rain\"}", "a1").contains("\"abSwitch\":\"false\""));
        assertTrue(call(task, "isInAbGroup", "{\"ab_key\":\"ab_not_listed\"}", "a2").contains("\"abSwitch\":\"true\""));
        assertTrue(call(task, "isSupportRedPacketRain", "{}", "a3").contains("\"is_support\":\"false\""));
    }

    /** The page opens a web dialog; its closeDialog call closes it and tells the task page its tab is back. */
    @Test
    public void closeDialogClosesWebDialogAndNotifiesTaskPage() throws Exception {
        WebView task = openTab("task");
        String url = StubServer.baseUrl() + "/h5/medal";
        call(task, "openCustomWebDialog", "{\"url\":\"" + url + "\"}", "d1");
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebViewDialog.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra(Const.WEBVIEW_URL));
        WebViewDialog dialog = Robolectric.buildActivity(WebViewDialog.class, next).setup().get();

        call(task, "closeDialog", "{}", "d2");
        // Closed synchronously by the call; no wait is needed.
        assertTrue(dialog.isFinishing());
        // The task page learns its tab is back through a loaded url naming clickTaskTab.
        assertTrue(shadowOf(task).getLastLoadedUrl().contains("clickTaskTab"));
    }

    /** A page that fails to load shows the error view; retry reloads it. */
    @Test
    public void pageErrorShowsRetry() throws Exception {
        WebView task = openTab("task");
        WebViewFragment fragment = (WebViewFragment) current();
        View error = fragment.getView().findViewById(R.id.vcw_view_msg);
        // Drives the error callback directly, as a failed load would.
        fragment.pageError(task, StubServer.baseUrl() + "/h5/task_center");
        assertEquals(View.VISIBLE, error.getVisibility());
        error.findViewById(R.id.vcw_btn_error).performClick();
        // Retry reloads exactly once.
        assertEquals(1, shadowOf(task).getReloadInvocations());
        // A new page start hides the error view again.
        fragment.pageStart(task, StubServer.baseUrl() + "/h5/task_center", null);
        assertFalse(error.getVisibility() == View.VISIBLE);
    }

    /** A task's button opens the coin dialog; after its reward video the server pays the task's coins, which the dialog then shows. */
    @Test
    public void taskAdDialogPaysItsCoinsAfterTheRewardVideo() throws Exception {
        WebView task = openTab("task");
        JsonObject me = StubServer.store().getAsJsonArray("users").get(0).getAsJsonObject();
        int coins = me.get("coins").getAsInt();
        // Clears pop state left by the main screen's setup before the dialog is asked for.
        PopManager.getInstance().reset();
        call(task, "showAdVideoDialogCallNative", "{\"adType\":\"watch_video\",\"rewardAmount\":20,\"rewardToast\":\"看视频领金币 +%s金币\",\"videoToast\":\"看视频领%s金币\",\"videoRewardAmount\":20}", "e1");
        await(() -> ShadowDialog.getLatestDialog() instanceof EncourageAdDialog);
        EncourageAdDialog dialog = (EncourageAdDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(com.fenlano.bumblebee.video.R.id.tv_confirm).performClick();
        // Runs the reward-ad screen the confirm started.
        Robolectric.buildActivity(InciteADActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup();
        // Moves the main clock 3 s so the ad screen's delayed steps run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        await(() -> me.get("coins").getAsInt() == coins + 20);
        await(() -> ((TextView) dialog.findViewById(com.fenlano.bumblebee.video.R.id.tv_reward_text)).getText().toString().contains("20"));
    }

    private WebView openTab(String key) {
        // A new intent to the running activity switches its tab. The looper is drained so the
        // switch lands.
        controller.newIntent(Router.build("/main_activity").with(MainActivity.KEY_MAIN_TAB, key).getIntent(app));
        ShadowLooper.idleMainLooper();
        assertEquals(key, TabManager.getCurrentKey());
        return current().getView().findViewById(R.id.q_x5_web_view);
    }

    private Fragment current() {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            // Only the visible web fragment counts; other tabs may keep hidden ones.
            if (f instanceof WebViewFragment && f.isVisible()) {
                return f;
            }
        }
        throw new AssertionError("no web tab shown");
    }

    /** Calls the bridge as the page's window.qbridge.call does; returns what the WebView ran back. */
    static String call(WebView web, String name, String args, String id) throws Exception {
        // "_qbridge" is the name the page's script object is bound under. Its call method is
        // reached by reflection and made accessible.
        Object bridge = shadowOf(web).getJavascriptInterface("_qbridge");
        Method call = bridge.getClass().getDeclaredMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, name, args, id);
        // Drains the looper so an answer posted to the main thread is run. A call that loads
        // nothing returns the previous url.
        ShadowLooper.idleMainLooper();
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Same polling as the task tests: 100 rounds of 50 ms, about 5 s before the final check fails.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }
}
