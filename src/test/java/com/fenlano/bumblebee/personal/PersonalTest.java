package com.fenlano.bumblebee.personal;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlano.bumblebee.common.util.ClickThrottle;
import com.fenlano.bumblebee.personal.setting.PersonalContactActivity;
import com.fenlano.bumblebee.personal.setting.PersonalSettingActivity;
import com.fenlano.bumblebee.personal.setting.PersonalUserInfoSettingActivity;
import com.fenlano.bumblebee.video.user.VideoUserActivity;
import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginService;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.model.SmsCaptchaModel;
import com.norvarel.open.biz.login.ui.activity.JFBindTelActivity;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.album.request.ApiResponse2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.start();
        UserSession.clearUser();
    }

    /** The personal tab opens the logged-in user's own home and, for a logged-in user, the settings page. */
    @Test
    public void personalTabOpensHomeAndSettings() {
        UserModel user = new UserModel();
        user.setMemberId("1001");
        user.setToken("token-1001");
        UserSession.setUser(user);
        Fragment tab = (Fragment) Router.build("qkan://app/fragment/personal_container").getFragment(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        tab.getView().findViewById(R.id.btn_to_user).performClick();
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoUserActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1001", home.getStringExtra("member_id"));
        tab.getView().findViewById(R.id.btn_setting).performClick();
        assertEquals(PersonalSettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** Settings show the uid and the server's contact line; logout ends the session here and on the server. */
    @Test
    public void settingsShowAccountAndLogOut() throws Exception {
        String phone = "13900008001";
        LoginService.getInstance().sendCaptcha(app, phone, 7, "", 0, new LoginCallback<ApiResponse2<SmsCaptchaModel>>() {
            @Override
            public void onSuccess(ApiResponse2<SmsCaptchaModel> response) {
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
        await(() -> captcha(phone) != null);
        UserModel[] user = new UserModel[1];
        LoginService.getInstance().loginByCaptcha(app, phone, captcha(phone), 7, new LoginCallback<ApiResponse2<UserModel>>() {
            @Override
            public void onSuccess(ApiResponse2<UserModel> response) {
                user[0] = response.data;
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
        await(() -> user[0] != null);
        UserSession.setUser(user[0]);
        String token = UserSession.getToken();

        PersonalSettingActivity setting = Robolectric.buildActivity(PersonalSettingActivity.class,
                Router.build("/personal/setting").getIntent(app)).setup().get();
        assertEquals(user[0].getMemberId(), ((TextView) setting.findViewById(R.id.tv_user_id)).getText().toString());
        TextView contact = setting.findViewById(R.id.tv_contact_with_us);
        await(() -> contact.getText().toString().contains("123456789"));

        setting.findViewById(R.id.btn_logout).performClick();
        await(setting::isFinishing);
        assertFalse(UserSession.isLoggedIn());
        for (com.google.gson.JsonElement u : StubServer.store().getAsJsonArray("users")) {
            assertFalse(token.equals(u.getAsJsonObject().get("token").getAsString()));
        }
    }

    /** Logged out, the settings route sends the user to the login page instead. */
    @Test
    public void settingsWithoutUserOpenLogin() {
        PersonalSettingActivity setting = Robolectric.buildActivity(PersonalSettingActivity.class,
                Router.build("/personal/setting").getIntent(app)).setup().get();
        assertTrue(setting.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(JFLoginActivity.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    /** Each QQ-group row of the contact page opens its own group's key. */
    @Test
    public void contactRowsOpenTheirOwnGroups() {
        PersonalContactActivity contact = Robolectric.buildActivity(PersonalContactActivity.class,
                Router.build("/personal/contact_us").getIntent(app)).setup().get();
        contact.findViewById(R.id.tv_qq_1).performClick();
        assertTrue(shadowOf(contact).getNextStartedActivity().getDataString().endsWith("k%3Dz20RSPE7ka3W3fbXhbvXMQIOu8cnECqA"));
        contact.findViewById(R.id.tv_qq_2).performClick();
        assertTrue(shadowOf(contact).getNextStartedActivity().getDataString().endsWith("k%3Dw9PmibboFUVffjaHaGfniwyi63U2aHd-"));
    }

    /** A user without a phone binds one with the code the server sent; binding WeChat ends as the SDK answers without WeChat. */
    @Test
    public void userInfoBindsPhoneAndWechat() throws Exception {
        UserModel user = new UserModel();
        user.setMemberId("1003");
        user.setToken("token-1003");
        UserSession.setUser(user);
        ActivityController<PersonalUserInfoSettingActivity> page = Robolectric.buildActivity(PersonalUserInfoSettingActivity.class,
                Router.build("/personal/user_info_setting").getIntent(app)).setup();
        TextView phoneState = page.get().findViewById(R.id.tv_bind_phone_state);
        assertEquals("去绑定", phoneState.getText().toString());
        page.get().findViewById(R.id.ll_tel_num).performClick();
        JFBindTelActivity bind = Robolectric.buildActivity(JFBindTelActivity.class, shadowOf(page.get()).getNextStartedActivity()).setup().get();
        String phone = "13900009001";
        ((EditText) bind.findViewById(R.id.edt_login_phone)).setText(phone);
        bind.findViewById(R.id.tv_get_captcha).performClick();
        await(() -> captcha(phone) != null);
        ((EditText) bind.findViewById(R.id.edt_login_captcha)).setText(captcha(phone));
        bind.findViewById(R.id.btn_confirm).performClick();
        await(bind::isFinishing);
        page.pause().resume();
        assertEquals("已绑定", phoneState.getText().toString());
        assertEquals(phone, UserSession.getUser().getTelephone());

        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", 0L);
        page.get().findViewById(R.id.ll_we_chat).performClick();
        await(() -> "你还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("去绑定", ((TextView) page.get().findViewById(R.id.tv_bind_we_chat_state)).getText().toString());
    }

    private static String captcha(String phone) {
        com.google.gson.JsonObject entry = StubServer.store().getAsJsonObject("login_captchas").getAsJsonObject(phone);
        return entry == null || !entry.has("code") ? null : entry.get("code").getAsString();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }
}
