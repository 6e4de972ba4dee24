package com.fenlano.bumblebee.loginguide;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.common.config.EnvConfig;
import com.fenlano.bumblebee.common.widgets.RoundProgressDialog;
import com.fenlano.bumblebee.loginguide.widgets.BottomFloatView;
import com.fenlano.bumblebee.ui.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvarel.cydarex.dialog.BaseDialog;
import com.norvarel.cydarex.pop.PopManager;
import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.login.ui.util.LoginConfig;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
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

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewUserGuideTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private JsonObject stored;

    @Before
    public void setUp() {
        StubServer.start();
        for (JsonElement u : StubServer.store().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsInt() == 1003) {
                stored = u.getAsJsonObject();
            }
        }
        stored.remove("new_red_rewarded");
        StubServer.store().getAsJsonObject("start").getAsJsonObject("login_switch").addProperty("switch", false);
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

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + "|";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The last activity started since the previous call. */
    private Intent lastStarted() {
        Intent last = null;
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            last = i;
        }
        return last;
    }

    private static void login() {
        UserModel user = new UserModel();
        user.setMemberId("1003");
        user.setToken("token-1003");
        UserSession.setUser(user);
    }

    /** A new user on the main screen: guide info (10002), sign (10001), the red packet card with its coins. */
    @Test
    public void newUserGetsRedPacketCard() {
        login();
        int before = stored.get("coins").getAsInt();
        Robolectric.buildActivity(MainActivity.class, Router.build("/main_activity").getIntent(app)).setup();
        await(() -> ShadowDialog.getLatestDialog() instanceof RedPacketDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(text(card.getWindow().getDecorView()).contains("188|"));
        assertEquals(before + 188, stored.get("coins").getAsInt());
    }

    /** A guest with the login guide on: its red packet opens the withdraw-login page, whose login goes on to the sign (10001) and the withdraw page. */
    @Test
    public void loginGuideLeadsThroughWithdrawLoginToWithdrawPage() {
        StubServer.store().getAsJsonObject("start").getAsJsonObject("login_switch").addProperty("switch", true);
        int before = stored.get("coins").getAsInt();
        Robolectric.buildActivity(MainActivity.class, Router.build("/main_activity").getIntent(app)).setup();
        await(() -> ShadowDialog.getLatestDialog() instanceof LoginGuideDialog);
        lastStarted();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_open_red_packet).performClick();
        Intent withdraw = lastStarted();
        assertEquals(NewUserWithdrawLoginActivity.class.getName(), withdraw.getComponent().getClassName());

        ActivityController<NewUserWithdrawLoginActivity> page = Robolectric.buildActivity(NewUserWithdrawLoginActivity.class, withdraw).setup();
        assertEquals("0.0188", ((TextView) page.get().findViewById(R.id.packet_amount)).getText().toString());
        page.get().findViewById(R.id.tv_withdraw).performClick();
        assertEquals(JFLoginActivity.class.getName(), app.getPackageManager().resolveActivity(lastStarted(), 0).activityInfo.name);

        login();
        LoginConfig.getInstance().notifyLoginSuccess(app, "phone_login", null);
        Intent[] web = {null};
        await(() -> web[0] != null || (web[0] = lastStarted()) != null);
        assertEquals(EnvConfig.getWithdrawUrl(), web[0].getStringExtra(Const.WEBVIEW_URL));
        assertEquals(before + 188, stored.get("coins").getAsInt());
        page.pause().resume();
        assertTrue(page.get().isFinishing());
    }

    /** The main screen's bottom banner (100318): a guest sees the login entry, whose login brings the red packet card; with tasks open, the task entry, whose tap opens the task page. */
    @Test
    public void bottomBannerFollowsLoginState() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, Router.build("/main_activity").getIntent(app)).setup();
        BottomFloatView banner = main.get().findViewById(R.id.bottom_float_view);
        await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("登录领取新人红包|去登录|", text(banner));
        banner.performClick();
        ActivityController<JFLoginActivity> loginPage = Robolectric.buildActivity(JFLoginActivity.class, lastStarted()).setup();

        login();
        LoginConfig.getInstance().notifyLoginSuccess(app, "phone_login", null);
        assertTrue(loginPage.get().isFinishing());
        await(() -> ShadowDialog.getLatestDialog() instanceof RedPacketDialog && ShadowDialog.getLatestDialog().isShowing());
        main.pause().resume();
        await(() -> banner.getVisibility() == View.VISIBLE && text(banner).equals("今日还有任务未完成|去完成|"));
        lastStarted();
        banner.performClick();
        assertEquals(StubServer.baseUrl() + "/h5/task_center", lastStarted().getStringExtra(Const.WEBVIEW_URL));
    }

    /** A red packet card waiting behind the login guide shows when the guide closes, though the pop-up queued before it is dropped then. */
    @Test
    public void cardWaitingBehindTheGuideShowsWhenTheOneBeforeItIsDropped() {
        PopManager.getInstance().reset();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginGuideDialog guide = new LoginGuideDialog(activity);
        PopManager.show(activity, guide);
        PopManager.show(activity, new BaseDialog(activity));
        RoundProgressDialog progress = new RoundProgressDialog(activity);
        PopManager.show(activity, progress);
        RedPacketDialog card = new RedPacketDialog(activity);
        PopManager.show(activity, card);
        assertTrue(guide.isShowing() && !progress.isShowing() && !card.isShowing());

        guide.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(!progress.isShowing() && card.isShowing());
    }
}
