package com.norvarel.open.biz.login;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenlano.bumblebee.common.util.AccountHelper;
import com.google.gson.JsonObject;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.qbase.user.LoginEvent;
import com.norvarel.open.qbase.user.UserSession;

import com.norvarel.framework.core.utils.ClickUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final List<LoginEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        UserSession.clearUser();
        // the double-click guard keeps the last click in a static across tests
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        events.add(event);
    }

    /** The login page opened by the helper's midaccount:// link; only the code the server sent logs the user in. */
    @Test
    public void captchaLoginStoresUserAndPostsLoginEvent() throws Exception {
        EventBus.getDefault().register(this);
        JFLoginActivity login = openLoginPage();
        View page = page(login, R.id.edt_login_captcha);
        String phone = "13900007001";
        sendCaptcha(page, phone);

        // an empty code is not sent; a wrong code is refused with the server's message
        int toasts = ShadowToast.shownToastCount();
        confirm(page, "");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(page.findViewById(R.id.btn_confirm).isEnabled());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(UserSession.isLoggedIn());
        String code = captchas().getAsJsonObject(phone).get("code").getAsString();
        confirm(page, code.equals("0000") ? "1111" : "0000");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.isLoggedIn());

        confirm(page, code);
        await(UserSession::isLoggedIn);
        assertEquals(phone, UserSession.getUser().getTelephone());
        assertTrue(UserSession.getToken().startsWith("token-"));
        assertFalse(events.isEmpty());
        EventBus.getDefault().unregister(this);
    }

    /** The password page: a seeded account logs in, a wrong password is refused. */
    @Test
    public void accountLoginChecksPassword() throws Exception {
        JFLoginActivity login = openLoginPage();
        login.findViewById(R.id.tv_to_pwd_login).performClick();
        ShadowLooper.idleMainLooper();
        View page = page(login, R.id.edt_login_pwd);
        ((EditText) page.findViewById(R.id.edt_login_phone)).setText("13800001002");
        ((EditText) page.findViewById(R.id.edt_login_pwd)).setText("wrong1");
        page.findViewById(R.id.tv_protocol).performClick();
        page.findViewById(R.id.btn_confirm).performClick();
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.isLoggedIn());

        Thread.sleep(600);
        ((EditText) page.findViewById(R.id.edt_login_pwd)).setText("pass888");
        page.findViewById(R.id.btn_confirm).performClick();
        await(UserSession::isLoggedIn);
        assertEquals("1002", UserSession.getUid());
    }

    /** WeChat login asks the real WeChat SDK, which answers that WeChat is absent: the page says so and nobody is logged in. */
    @Test
    public void wechatLoginEndsWhenWechatIsAbsent() throws Exception {
        JFLoginActivity login = openLoginPage();
        View page = page(login, R.id.edt_login_captcha);
        page.findViewById(R.id.tv_protocol).performClick();
        page.findViewById(R.id.tv_other_way_wechat).performClick();
        await(() -> "你还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.isLoggedIn());
    }

    private JFLoginActivity openLoginPage() {
        Application app = RuntimeEnvironment.getApplication();
        AccountHelper.launchLoginPage(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("midaccount", intent.getData().getScheme());
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(JFLoginActivity.class.getName(), target.activityInfo.name);
        JFLoginActivity login = Robolectric.buildActivity(JFLoginActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return login;
    }

    private static void sendCaptcha(View page, String phone) throws Exception {
        ((EditText) page.findViewById(R.id.edt_login_phone)).setText(phone);
        page.findViewById(R.id.tv_protocol).performClick();
        page.findViewById(R.id.tv_get_captcha).performClick();
        await(() -> captchas().has(phone));
    }

    private static void confirm(View page, String code) throws Exception {
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        ((EditText) page.findViewById(R.id.edt_login_captcha)).setText(code);
        page.findViewById(R.id.btn_confirm).performClick();
    }

    private static JsonObject captchas() {
        return StubServer.store().getAsJsonObject("login_captchas");
    }

    /** The pager page that holds the given view. */
    private static View page(JFLoginActivity login, int id) {
        ViewGroup pager = login.getVpLogin();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(id) != null) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page with " + id);
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }
}
