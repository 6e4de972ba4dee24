package com.norvarel.open.biz.login;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.wxapi.WXEntryActivity;
import com.fenlano.bumblebee.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.activity.JFBindTelActivity;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.biz.login.ui.adapter.LoginPagerAdapter;
import com.norvarel.open.qbase.user.LoginEvent;
import com.norvarel.open.qbase.user.UserSession;

import com.norvarel.framework.core.utils.ClickUtil;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valrotor.live.sdkbridge.CallHandle;
import com.valrotor.live.sdkbridge.qlove.IHostCallQlovePluginInterface;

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
import java.util.Arrays;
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

    /** Without a history list the pager has no history page, even when all five ways are given. */
    @Test
    public void historyPageNeedsAHistoryList() {
        LoginPagerAdapter adapter = new LoginPagerAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(LoginPagerAdapter.LOGIN_WAYS), false);
        assertEquals(4, adapter.getCount());
        adapter.setHistoryList(new ArrayList<>());
        assertEquals(5, adapter.getCount());
    }

    /** The bind-phone page's number field shows its clear icon once focused and typed in. */
    @Test
    public void bindPhoneFieldShowsClearIcon() {
        EditText phone = Robolectric.buildActivity(JFBindTelActivity.class).setup().get().findViewById(R.id.edt_login_phone);
        phone.requestFocus();
        phone.setText("139");
        assertTrue(phone.getCompoundDrawables()[2] != null);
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

    /** WeChat installed: the login page opens on its WeChat page; WeChat's answer reaches .wxapi.WXEntryActivity as the SDK checks it: a cancel is shown, a code logs in. */
    @Test
    public void wechatAnswerThroughEntryActivity() throws Exception {
        installWechat();
        JFLoginActivity login = openLoginPage();
        View page = page(login, R.id.btn_wechat);
        page.findViewById(R.id.tv_protocol).performClick();
        page.findViewById(R.id.btn_wechat).performClick();
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(WXEntryActivity.class, cancel)).setup().get().isFinishing());
        await(() -> "你已取消登录".equals(ShadowToast.getTextOfLatestToast()));

        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        page.findViewById(R.id.btn_wechat).performClick();
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.code = "wxcode77";
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(WXEntryActivity.class, ok)).setup();
        await(UserSession::isLoggedIn);
        assertEquals("微信用户wxco", UserSession.getUser().getNickname());
    }

    /** A WeChat pay answer reaches the dating plugin's pay listener through WXPayEntryActivity. */
    @Test
    public void wechatPayAnswerReachesThePlugin() {
        PayListener listener = new PayListener();
        CallHandle.attach(IHostCallQlovePluginInterface.class.getName(), listener);
        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswer(WXPayEntryActivity.class, pay)).setup().get().isFinishing());
        assertEquals(Integer.valueOf(BaseResp.ErrCode.ERR_USER_CANCEL), listener.status);
    }

    public static class PayListener {
        Integer status;

        public void handleWechatPay(int status) {
            this.status = status;
        }
    }

    /** WeChat as an installed app, signed with the certificate the SDK checks for. */
    private static void installWechat() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The intent WeChat answers with: the Resp's bundle, sealed with the SDK's own checksum. */
    private static Intent wechatAnswer(Class<?> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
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
        await(() -> captchas().has(phone) && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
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
