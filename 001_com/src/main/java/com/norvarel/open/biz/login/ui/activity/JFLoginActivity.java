/*
 * Runs a paged login screen in which each page of the pager is one login way, chooses the page to
 * open first, and sends the chosen login through LoginService. Setup reads the launch extras or
 * URI and registers on EventBus in doBeforeInit, builds the adapter in initWidgets, wires the page
 * listener and the action listener that pages call back into in setListener, and picks the header
 * and start page in doAfterInit. Every login callback ends in onLoginSuccess or onLoginFailed,
 * which use the shared currentLoginWay both as the pager index and as the index into
 * LoginEventReporter.WAY_NAMES. EventBus events from other screens can switch the page, submit a
 * captcha or close the screen, and onDestroy removes the registration.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylelix.innosdk.pb.InnoMain;
import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.ui.dialog.CommonDialog;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.LoginService;
import com.norvarel.open.biz.login.session.LoginSession;
import com.norvarel.open.biz.login.model.LoginWaysConfig;
import com.norvarel.open.biz.login.model.WechatLoginInfo;
import com.norvarel.platform.album.request.ApiResponse2;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.ui.LoginUiManager;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.error.LoginErrorChecker;
import com.norvarel.open.biz.login.ui.adapter.LoginPagerAdapter;
import com.norvarel.open.biz.login.ui.event.CaptchaInputEvent;
import com.norvarel.open.biz.login.ui.event.FinishLoginEvent;
import com.norvarel.open.biz.login.ui.event.LoginErrorEvent;
import com.norvarel.open.biz.login.ui.event.SwitchLoginWayEvent;
import com.norvarel.open.biz.login.ui.base.LoginBaseActivity;
import com.norvarel.open.biz.login.ui.base.LoginNetNoticeDialog;
import com.norvarel.open.biz.login.ui.holder.LoginActionListener;
import com.norvarel.open.biz.login.ui.tracker.LoginTracker;
import com.norvarel.open.biz.login.ui.util.HolderUtil;
import com.norvarel.open.biz.login.ui.util.LoginConfig;
import com.norvarel.open.biz.login.ui.util.LoginEventReporter;
import com.norvarel.open.biz.login.ui.widget.LoginViewPager;
import com.norvarel.open.biz.login.ui.widget.SlowScroller;
import com.norvarel.open.biz.login.ui.widget.touch.ButtonTouchListener;
import com.norvarel.cydarex.pop.QKPageConfig;
import com.norvarel.cydarex.pop.PopManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 统一登录页
 */
public class JFLoginActivity extends LoginBaseActivity implements View.OnClickListener, QKPageConfig.TargetViewKey {
    /**
     * Login type strings. onLoginSuccess stores them under key_login_type, and doAfterInit
     * compares them against the stored value on a later launch.
     */
    public static final String WECHAT_LOGIN = "wechat_login";
    public static final String INNO_ACCOUNT_LOGIN = "account_login";
    public static final String INNO_TEL_LOGIN = "tel_login";
    public static final String FROM_TYPE_DEFAULT = "normal";
    /**
     * Server error codes read from LoginApiException.code. Only these three open the confirm
     * dialog in handleLoginApiError.
     */
    public static final int LOGIN_CODE_PWD_ERR = 40105;
    public static final int LOGIN_CODE_NO_USER = 40121;
    public static final int LOGIN_CODE_INACTIVATED = 40122;

    public static final int DEFAULT_LOGIN_WAY = 0;

    // 特定错误码弹窗的确认按钮文案
    public static final SparseArray<String> POSITIVE_BTN_TEXT = new SparseArray<>();

    static {
        // A code missing from this map makes get return null, so handleLoginApiError skips the
        // dialog for it and still posts the LoginErrorEvent.
        POSITIVE_BTN_TEXT.put(LOGIN_CODE_PWD_ERR, "找回密码");
        POSITIVE_BTN_TEXT.put(LOGIN_CODE_NO_USER, "免注册登录");
        POSITIVE_BTN_TEXT.put(LOGIN_CODE_INACTIVATED, "联系客服");
    }

    //     登录渠道列表
    private List<String> loginWays;

    /**
     * Static fields, so every instance shares them and the last doBeforeInit overwrites them.
     * Every report call passes both along.
     */
    public static String pageFrom;
    public static String eventFrom;

    private Bundle extras;
    private LoginPagerAdapter pagerAdapter;
    /**
     * Pager index of the active way, or -1 before one is chosen. It also indexes WAY_NAMES in the
     * reports, which is why the success and failure paths turn -1 into 0 before reporting.
     */
    private int currentLoginWay = -1;
    /**
     * -1 means the caller asked for no callback. Any other value goes to
     * LoginUiManager.dispatchResult after a successful login.
     */
    private int callbackCode = -1;
    /**
     * Only value 1 has an effect: it starts a WeChat login in onResume. autoLoginPending then
     * turns false, so the login runs once per instance.
     */
    private int autoLoginWay = -1;
    private boolean autoLoginPending = true;
    // 进入页面后，立即跳转到手机登录
    private boolean toTelLoginImmediate;
    private String loginTargetPage;  // 进入登录页后需要跳转的登录页面
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_close_left)
    ImageView ivCloseLeft;
    @BindView(R.id.md_header)
    RelativeLayout mdHeader;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.vp_login)
    LoginViewPager vpLogin;
    @BindView(R.id.new_person_header)
    RelativeLayout newPersonHeader;

    /**
     * Set only on the URI launch path and cleared again when a previous login type is stored. It
     * decides whether the new-person header and page 3 are used.
     */
    private boolean newPerson = false; // 是否是新人

    private String defaultWay;  // 指定登录渠道
    private boolean hideOther;  // 是否隐藏其他登录方式
    private boolean hideGuestTips;  // 是否隐藏游客模式下的提示弹窗
    private boolean historyLoginOpen;
    private String historyLoginWarning;
    private LoginNetNoticeDialog progressDialog;
    /**
     * First-wins guard. Whichever arrives first among the history callbacks and the 2000 ms
     * timeout applies a page, and the later ones then do nothing.
     */
    private boolean historyLoginHandled;
    private LoginActionListener loginWayListener;
    public static final SparseArray<String> INTERRUPT_JUMP_PAGE = new SparseArray<>();

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context that is
     * not an Activity, such as the application context.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, JFLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The caller's onActivityResult gets RESULT_OK after a success, because onLoginSuccess calls
     * setResult.
     */
    public static void startActivityForResultNew(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, JFLoginActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public LoginViewPager getVpLogin() {
        return vpLogin;
    }


    public int getCurrentLoginWay() {
        return currentLoginWay;
    }

    public void setCurrentLoginWay(int currentLoginWay) {
        this.currentLoginWay = currentLoginWay;
    }

    @Override
    public int getLayoutView() {
        return R.layout.account_activity_login_switch;
    }

    @Override
    public void doBeforeInit() {
        super.doBeforeInit();

        // Registers before reading anything so the @Subscribe methods work for the whole life of
        // the screen. This is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Extras take priority. The URI query is parsed only when the intent carries no extras at
        // all, so newPerson can become true only on the URI path.
        extras = getIntent().getExtras();
        if (extras != null) {
            pageFrom = extras.getString("from_page", "");
            eventFrom = extras.getString("event_from", "");
            callbackCode = extras.getInt("callback_code", -1);
            defaultWay = extras.getString("default_way", "");
            hideOther = extras.getBoolean("is_hide_other", false);
            hideGuestTips = extras.getBoolean("is_hide_guest_tips", false);
            historyLoginOpen = extras.getBoolean("is_history_login_open", false);
            historyLoginWarning = extras.getString("history_login_warning");

            // Stored in preferences so later reads of is_hide_other see the value from this
            // launch.
            PreferenceUtil.putValue(this, "is_hide_other", hideOther);
            autoLoginWay = extras.getInt("auto_login_way", -1);
        } else { // 没有带extras的情况下，尝试从uri中取参数
            parseIntentUri();
        }

        // Uri.getQueryParameter returns null for a missing key, so pageFrom is set to an empty
        // string here. eventFrom is left as it was parsed.
        if (TextUtils.isEmpty(pageFrom)) {
            pageFrom = "";
        }

        // Reads the two jump flags from the same intent. onNewIntent calls this again for each new
        // intent.
        initPage(getIntent());
    }

    private void parseIntentUri() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            pageFrom = uri.getQueryParameter("from_page");
            eventFrom = uri.getQueryParameter("event_from");
            defaultWay = uri.getQueryParameter("default_way");
            // The key is read exactly as spelled here. The flag defaults to false when the key is
            // absent.
            newPerson = uri.getBooleanQueryParameter("new_persion", false);
        }
        // 已有登录记录的用户不再视为新人
        if (!TextUtils.isEmpty(PreferenceUtil.getString(this, "key_login_type", ""))) {
            newPerson = false;
        }
        Log.i("TEST", "isNewPerson:" + newPerson);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that getIntent, which initPage reads, returns the new intent
        // instead of the launching one.
        setIntent(intent);
        initPage(getIntent());
        selectFirstPageIfNeeded();
    }

    /**
     * onNewIntent之后，需要立即跳转手机登录或注册页时切到第一页
     */
    private void selectFirstPageIfNeeded() {
        // True only when the target page is exactly "register".
        boolean loginInResume = isRegisterPage(loginTargetPage);
        // The jump happens only when the adapter has exactly three pages. With more or fewer pages
        // the current page stays.
        if (vpLogin != null && pagerAdapter != null && pagerAdapter.getCount() == 3) {
            if (toTelLoginImmediate || loginInResume) {
                vpLogin.setCurrentItem(0, false);
            }
        }
    }

    public void initPage(Intent intent) {
        if (intent != null) {
            // Both values are replaced on every call, so a new intent without these extras clears
            // them to false and null.
            toTelLoginImmediate = intent.getBooleanExtra("to_tel_login_immediate_key", false);
            loginTargetPage = intent.getStringExtra("login_target_page");
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        ivClose.setOnTouchListener(new ButtonTouchListener());
        ivCloseLeft.setOnTouchListener(new ButtonTouchListener());
        // Must run before the adapter is built, because the adapter receives loginWays.
        loadLoginWays();
        pagerAdapter = new LoginPagerAdapter(this, loginWays, newPerson);
        vpLogin.setAdapter(pagerAdapter);
        // Swiping is off, so pages change only through setCurrentItem calls in this class and its
        // event handlers.
        vpLogin.setPagingEnabled(false);    // 禁止滑动
        setSlowScroller(vpLogin);
        // Shown only when the launch did not ask to hide it and the provider's current user is a
        // guest.
        showGuestWarning();
    }

    private void showGuestWarning() {
        if (!hideGuestTips) {
            boolean isGuest = false;
            UserModel userModel = LoginConfig.getProvider().getUserModel();
            if (userModel != null && userModel.isGuest()) {
                isGuest = true;
            }
            if (isGuest) {
                CommonDialog dialog = new CommonDialog(this);
                dialog.setMessageText("您正以游客模式游玩，如果登录已注册账号，游客账号的金币资产将消失。如果希望保留资产，请以新手机号或微信号登录。");
                // The button has no action; pressing it just closes the dialog.
                dialog.withPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButtonBg(R.drawable.account_dialog_positive_btn_bg);
                dialog.show();
            }
        }
    }

    // 加载可用的登录方式
    private void loadLoginWays() {
        // The returned list is modified in place when it is empty.
        loginWays = LoginConfig.getLoginWays();
        if (loginWays.size() == 0) {
            // Guarantees at least one page by falling back to the first entry of LOGIN_WAYS.
            loginWays.add(LoginPagerAdapter.LOGIN_WAYS[0]); // 兼容兜底手机登录
        }
    }

    /**
     * Quintic ease-out: f = input - 1, and the result is f^5 + 1. For input 0 the result is -1 + 1
     * = 0; for 0.5 it is -0.03125 + 1 = 0.96875; for 1 it is 1. Most of the motion therefore
     * happens early.
     */
    private static final Interpolator scrollInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            float f = input - 1.0f;
            return f * (f * f * f * f) + 1.0f;
        }
    };

    /**
     * Replaces ViewPager's private mScroller field by reflection to change how page switches
     * animate. If the field is missing or cannot be set, the stack trace is printed and the
     * default scroller stays.
     */
    private void setSlowScroller(LoginViewPager vpLogin) {
        try {
            SlowScroller scroller = new SlowScroller(this, scrollInterpolator);
            Field declaredField = ViewPager.class.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            declaredField.set(vpLogin, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setListener() {
        super.setListener();
        // Queued to run later on the UI thread. The null checks guard against the fields being
        // gone by then.
        vpLogin.post(new Runnable() {
            @Override
            public void run() {
                if (vpLogin == null || pagerAdapter == null) return;
                boolean loginInResume = isRegisterPage(loginTargetPage);
                if (pagerAdapter.getCount() == 3) {
                    // A phone-first or register target forces page 0, overriding whatever page was
                    // picked before. currentLoginWay is set to match.
                    if (toTelLoginImmediate || loginInResume) {
                        vpLogin.setCurrentItem(0, false);
                        if (pagerAdapter != null) {
                            vpLogin.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Deferred by 10 ms so it runs after setCurrentItem has been
                                    // handled on the UI thread.
                                    pagerAdapter.selectPage(0);
                                }
                            }, 10);
                        }
                        currentLoginWay = 0;
                    }
                }
            }
        });
        vpLogin.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires whenever setCurrentItem actually changes the page. It keeps
                // currentLoginWay and the adapter's selection in step with the pager, then reports
                // the shown page.
                currentLoginWay = position;
                if (pagerAdapter != null) {
                    pagerAdapter.selectPage(position);
                }
                reportPageShown();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pages call back into this listener. It routes their actions to the login methods and
        // page switches below.
        loginWayListener = new LoginActionListener() {
            @Override
            public void onAccountLogin(String account, String password) {
                loginByAccount(account, password);
            }

            @Override
            public void onWechatLogin() {
                loginByWechat();
            }

            @Override
            public void onFastLogin() {
                fastLogin();
            }

            @Override
            public void onSwitchLoginWay(int target) {
                // Page callbacks can arrive after the activity has finished or been destroyed, so
                // they are dropped at that point.
                if (!ActivityUtils.isActivityAlive(JFLoginActivity.this)) {
                    return;
                }
                if (vpLogin != null) {
                    // Updated before setCurrentItem so the header already matches the target when
                    // the page appears.
                    currentLoginWay = target;
                    updateHeaderForWay(target);
                    vpLogin.setCurrentItem(target, false);
                }
            }

            @Override
            public void onSwitchToAccount(int target, String account) {
                if (!ActivityUtils.isActivityAlive(JFLoginActivity.this)) {
                    return;
                }
                if (vpLogin != null) {
                    vpLogin.setCurrentItem(target, false);
                    // Switches first, then pre-fills the given account on the pages.
                    pagerAdapter.fillAccount(account);
                }
            }
        };
        pagerAdapter.setActionListener(loginWayListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 自动微信登录
        if (autoLoginPending && autoLoginWay == 1) {
            currentLoginWay = 2;
            loginByWechat();
            autoLoginPending = false;
        }
    }

    /**
     * 收到事件后关闭登录页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishCurrentEvent(FinishLoginEvent event) {
        finishCurrent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchLoginWay(SwitchLoginWayEvent event) {
        if (event != null) {
            // Does not touch currentLoginWay directly. onPageSelected updates it when the page
            // really changes.
            getVpLogin().setCurrentItem(event.way, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputCapchaEvent(CaptchaInputEvent event) {
        // An empty code is ignored. The offline toast does not return, so loginByCaptcha still
        // runs and its failure path reports the network state.
        if (!TextUtils.isEmpty(event.code)) {     // 验证码登录
            if (!NetworkUtil.isConnected(this)) {
                LoginConfig.showToast(this, "网络尚未连接");
            }
            loginByCaptcha(event.phone, event.code, event.type);
        }
    }

    /**
     * Reuses a single dialog instance and skips showing it while the activity is finishing or the
     * dialog is already visible, so repeated calls do not stack dialogs.
     */
    public void showProgressDialog(int type) {
        if (!this.isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new LoginNetNoticeDialog(this);
            }
            if (!progressDialog.isShowing()) {
                PopManager.show(this, progressDialog);
            }
        }
    }

    /**
     * Does nothing when the dialog was never created.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * The account is passed through to the failure path so a password-error dialog can open
     * password recovery with it.
     */
    private void loginByAccount(final String account, final String password) {
        LoginService.getInstance().loginByAccount(this, account, password, new LoginCallback<ApiResponse2<UserModel>>() {
            @Override
            public void onSuccess(ApiResponse2<UserModel> response) {
                UserModel userModel = response.data;
                onLoginSuccess(userModel, INNO_ACCOUNT_LOGIN);
            }

            @Override
            public void onFailure(Throwable throwable) {
                onLoginFailed(throwable, account, INNO_ACCOUNT_LOGIN);
            }

            @Override
            public void onCancel() {

            }
        });
    }


    public void loginByCaptcha(final String phone, String code, final int type) {
        // The phone is saved before the request, so it is kept even when the login fails.
        HolderUtil.savePhone(this, phone);
        LoginService.getInstance().loginByCaptcha(this, phone, code, type, new LoginCallback<ApiResponse2<UserModel>>() {
            @Override
            public void onSuccess(ApiResponse2<UserModel> response) {
                UserModel userModel = response.data;
                if (userModel != null) {
                    // Marks the returned model as login type 1 and attaches the phone before
                    // onLoginSuccess saves it.
                    userModel.setLoginType(1);
                    userModel.setTelephone(phone);
                }
                onLoginSuccess(userModel, INNO_TEL_LOGIN);
            }

            @Override
            public void onFailure(Throwable throwable) {
                onLoginFailed(throwable, "", INNO_TEL_LOGIN);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void loginByWechat() {
        LoginService.getInstance().loginByWechat(this, FROM_TYPE_DEFAULT, new LoginCallback<ApiResponse2<WechatLoginInfo>>() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(ApiResponse2<WechatLoginInfo> response) {
                WechatLoginInfo loginInfo = response.data;
                // Builds a UserModel from the WeChat response: member id and token always,
                // nickname only when user info is present.
                UserModel userModel = new UserModel();
                userModel.setMemberId(loginInfo.getMemberId());
                userModel.setToken(loginInfo.getToken());
                if (loginInfo.getUserInfo() != null) {
                    userModel.setNickname(loginInfo.getUserInfo().getNickname());
                }
                onLoginSuccess(userModel, WECHAT_LOGIN);
            }

            @Override
            public void onFailure(Throwable throwable) {
                onLoginFailed(throwable, "", WECHAT_LOGIN);
            }
        });
    }

    public void fastLogin() {
        LoginService.getInstance().fastLogin(this, new LoginCallback<ApiResponse2<UserModel>>() {
            @Override
            public void onSuccess(ApiResponse2<UserModel> response) {
                UserModel userModel = response.data;
                Log.i("qttTag", "onSuccess. userModel:" + userModel);
                onLoginSuccess(userModel, "fast_login");
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.i("qttTag", "onFailed");
                // When the pager or adapter is gone, the failure is neither switched nor reported.
                // Otherwise the switch to page 0 comes first, so the failure report uses page 0's
                // WAY_NAMES entry.
                if (pagerAdapter != null && vpLogin != null) {
                    loginWayListener.onSwitchLoginWay(0); // 快速登录失败后切到第一页
                    onLoginFailed(throwable, "", "fast_login");
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void onLoginSuccess(UserModel userModel, String loginType) {
        // Turns -1 into 0 so the WAY_NAMES index below stays valid when no page was chosen yet.
        if (currentLoginWay == -1) {
            currentLoginWay = 0;
        }
        cancelProgressDialog();


        // A later doAfterInit reads this value as preLoginType to pick the start page, and
        // parseIntentUri reads it to clear newPerson.
        PreferenceUtil.putValue(this, "key_login_type", loginType);
        // The before_save and login_success events bracket saveUserModel.
        LoginEventReporter.reportEvent("before_save", pageFrom, eventFrom);
        LoginConfig.getProvider().saveUserModel(this, userModel);
        LoginEventReporter.reportEvent("login_success", pageFrom, eventFrom);
        LoginEventReporter.reportLoginSuccess(LoginEventReporter.WAY_NAMES[currentLoginWay], loginType, pageFrom, eventFrom);
        // member_id is added only when a model is present; action is always added.
        HashMap<String, Object> inno = new HashMap<>(16);
        if (userModel != null) {
            inno.put("member_id", userModel.getMemberId());
        }
        inno.put("action", loginType);
        InnoMain.changeValueMap(inno);
        // Sets the result but does not finish. The screen is closed elsewhere, for example by a
        // FinishLoginEvent or the close button.
        setResult(RESULT_OK);
        LoginConfig.getProvider().notifyLoginSuccess(this, loginType, pageFrom);
        PreferenceUtil.putBoolean(this, "has_logined_flag", true); // 记录登陆记录
        if (callbackCode != -1) {
            LoginUiManager.getInstance().dispatchResult(callbackCode, "");
        }
    }

    /**
     * 处理登录错误
     *
     * @param throwable 异常
     */

    public void onLoginFailed(Throwable throwable, String account, String loginType) {
        // Stays 0 unless the failure is a LoginErrorException, and 0 keeps the code suffix out of
        // the report.
        int retCode = 0;
        String innoEvent = "登录失败";
        if (currentLoginWay == -1) {
            currentLoginWay = 0;
        }
        cancelProgressDialog();

        // When offline, only the network toast and report run. No error dialog and no
        // LoginErrorEvent follow.
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            innoEvent = loginType + "；网络异常";
            LoginEventReporter.reportLoginFailed(LoginEventReporter.WAY_NAMES[currentLoginWay], innoEvent, pageFrom, eventFrom);
            LoginConfig.showToast(this, "连接失败，请稍后重试");
        } else {
            if (throwable instanceof LoginErrorException) {
                LoginErrorException loginError = (LoginErrorException) throwable;
                retCode = loginError.errorCode;
                // Only 1002 and 1004 show a toast. Any other code of this type just sets the
                // generic label with no toast.
                switch (loginError.errorCode) {
                    case 1002:
                        innoEvent = "微信-你还没有安装微信";
                        LoginConfig.showToast(this, "你还没有安装微信");
                        break;
                    case 1004:
                        innoEvent = "微信-你已取消登录";
                        LoginConfig.showToast(this, "你已取消登录");
                        break;
                    default:
                        innoEvent = "登录失败";
                }
            } else {
                // API errors show their own error toast; any other throwable shows the generic
                // connection toast.
                if (throwable instanceof LoginApiException) {
                    LoginConfig.showErrorToast(this, throwable);
                } else {
                    LoginConfig.showToast(this, "连接失败，请稍后重试");
                }
            }
            // The dialog and event path runs only for LoginApiException failures that
            // LoginErrorChecker accepts.
            if (LoginErrorChecker.shouldHandle(this, throwable)) {
                if (throwable instanceof LoginApiException) {
                    handleLoginApiError(account, throwable);
                }
            }
            // For example, an account login failing with message "m" and no code gives
            // "account_login;m;登录失败". A LoginErrorException with code 1004 on WeChat gives
            // "wechat_login;m;微信-你已取消登录;1004".
            innoEvent = loginType + ";" + throwable.getMessage() + ";" + innoEvent
                    + (retCode != 0 ? ";" + retCode : "");
            LoginEventReporter.reportLoginFailed(LoginEventReporter.WAY_NAMES[currentLoginWay], innoEvent, pageFrom, eventFrom);
        }
    }

    private void handleLoginApiError(String account, Throwable throwable) {
        // Hides the keyboard so it does not cover the dialog.
        KeyboardUtil.hideSoftInput(findViewById(android.R.id.content));
        if (throwable instanceof LoginApiException) {
            LoginApiException error = (LoginApiException) throwable;
            String positiveText = POSITIVE_BTN_TEXT.get(error.code);
            // Needs both a button label for this code and a live activity before the dialog can
            // show.
            if (!TextUtils.isEmpty(positiveText) && ActivityUtils.isActivityAlive(this)) {
                if (error.code == LOGIN_CODE_NO_USER) {
                    LoginTracker.trackShow("/page/account_login", "guide.show");
                }
                showErrorDialog(account, error, positiveText);
            }
            // Posted for every API error code, whether or not a dialog was shown.
            LoginErrorEvent errorEvent = new LoginErrorEvent();
            errorEvent.code = error.code;
            EventBus.getDefault().post(errorEvent);
        }
    }

    private void showErrorDialog(final String account, final LoginApiException error, final String text) {
        // The dialog's content is the exception message, and its positive label comes from
        // POSITIVE_BTN_TEXT. The listener passes on the position of the pressed button.
        ConfirmResultDialog dialog = new ConfirmResultDialog(this);
        dialog.withTitle("").withContent(error.getMessage())
                .withIcon(R.mipmap.account_icon_login_error)
                .withNegativeText("取消").withPositiveText(text)
                .withButtonListener(position -> handleErrorAction(error, account, position));
        PopManager.show(this, dialog);
    }

    private void handleErrorAction(LoginApiException error, String account, int position) {
        // Position 1 only tracks a close for the no-user code. Any other position runs the action
        // tied to the error code.
        if (position == 1) {
            if (error.code == LOGIN_CODE_NO_USER) {
                LoginTracker.trackClick("/page/account_login", "guide.close");
            }
        } else {
            switch (error.code) {
                case LOGIN_CODE_PWD_ERR:
                    onLoginPwdError(account);
                    break;
                case LOGIN_CODE_NO_USER:
                    if (error.code == LOGIN_CODE_NO_USER) {
                        LoginTracker.trackClick("/page/account_login", "guide.login");
                    }
                    switchToFirstPage();
                    break;
                case LOGIN_CODE_INACTIVATED:
                    onLoginFrozen();
                    break;
            }
        }
    }

    /**
     * 登录密码错误
     */
    public void onLoginPwdError(String account) {
        JFFindPwdActivity.start(this, account);
    }


    /**
     * 跳转至登录页第一页
     */
    private void switchToFirstPage() {
        if (pagerAdapter != null && vpLogin != null) {
            vpLogin.setCurrentItem(0, false);
        }
    }

    /**
     * 账号冻结操作
     */
    public void onLoginFrozen() {
        LoginConfig.getProvider().onAccountFrozen(this);
    }


    public void finishCurrent() {
        finish();
    }

    private void reportPageShown() {
        // Bounds-checked against LOGIN_WAYS. Only pages 0, 1 and 2 are tracked; other indices send
        // nothing.
        if (currentLoginWay != -1 && currentLoginWay < LoginPagerAdapter.LOGIN_WAYS.length) {
            if (currentLoginWay == 0) {
                LoginTracker.trackShow("/page/tel_login", "tel_login.show");
            } else if (currentLoginWay == 1) {
                LoginTracker.trackShow("/page/account_login", "account_login.show");
            } else if (currentLoginWay == 2) {
                LoginTracker.trackShow("/page/wechat_login", "wechat_login.show");
            }
        }
    }

    /**
     * 是否是注册页面
     */
    private boolean isRegisterPage(String page) {
        // True only for the exact string "register". Null or empty input gives false.
        boolean isRegisterPage = false;
        try {
            if (!TextUtils.isEmpty(page)) {
                isRegisterPage = "register".equals(page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRegisterPage;
    }

    public static final int STRICT_LOGIN_TEL = 101;
    public static final int STRICT_LOGIN_WECHAT = 102;

    @Override
    public void doAfterInit() {
        super.doAfterInit();
        // The new-person layout needs both the flag and a header view from the UI config. It shows
        // that view, the left close icon and a translucent status bar, and hides the normal
        // header.
        if (newPerson && LoginConfig.getUiConfig().getNewPersonHeader() != null) {
            newPersonHeader.addView(LoginConfig.getUiConfig().getNewPersonHeader(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ivCloseLeft.setVisibility(View.VISIBLE);
            mdHeader.setVisibility(View.GONE);
        } else {
            // A resource id of 0 means no custom icon, so the layout's default image stays.
            int res = LoginConfig.getUiConfig().getCloseIcon();
            if (res != 0) {
                ivCloseLeft.setImageResource(res);
                ivClose.setImageResource(res);
            }
            if (LoginConfig.getUiConfig().isCloseIconLeft()) {
                ivCloseLeft.setVisibility(View.VISIBLE);
            } else {
                ivClose.setVisibility(View.VISIBLE);
            }
        }
        int res = LoginConfig.getUiConfig().getHeaderBackground();
        if (res != 0) {
            mdHeader.setBackgroundResource(res);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        String preLoginType = PreferenceUtil.getString(this, "key_login_type", "");
        // History path: the start page is applied asynchronously by whichever of the callback or
        // the timeout below comes first.
        if (historyLoginOpen) {
            showProgressDialog(2);
            LoginService.getInstance().getHistoryLoginWays(this,
                    LoginSession.getInstance().getSessionToken(), new LoginCallback<ApiResponse2<LoginWaysConfig>>() {
                        @Override
                        public void onSuccess(ApiResponse2<LoginWaysConfig> response) {
                            if (!historyLoginHandled) {
                                historyLoginHandled = true;
                                cancelProgressDialog();
                                LoginWaysConfig config = response.data;
                                // With no history entries, it falls back to page 2 when WeChat is
                                // supported and to page 0 otherwise.
                                if (config == null || config.getHistoryList() == null || config.getHistoryList().isEmpty()) {
                                    if (LoginService.getInstance().isWechatSupported()) {
                                        currentLoginWay = 2;
                                    } else {
                                        currentLoginWay = 0;
                                    }
                                    applyCurrentLoginWay();
                                    return;
                                }
                                // Page 4 shows the history list, and applyCurrentLoginWay keeps it
                                // even when a default way was given.
                                currentLoginWay = 4;
                                pagerAdapter.setHistoryList(config.getHistoryList());
                                pagerAdapter.setHistoryWarning(historyLoginWarning);
                                applyCurrentLoginWay();
                            }

                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            if (!historyLoginHandled) {
                                historyLoginHandled = true;
                                cancelProgressDialog();
                                if (LoginService.getInstance().isWechatSupported()) {
                                    currentLoginWay = 2;
                                } else {
                                    currentLoginWay = 0;
                                }
                                applyCurrentLoginWay();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (!historyLoginHandled) {
                                historyLoginHandled = true;
                                cancelProgressDialog();
                                if (LoginService.getInstance().isWechatSupported()) {
                                    currentLoginWay = 2;
                                } else {
                                    currentLoginWay = 0;
                                }
                                applyCurrentLoginWay();
                            }
                        }
                    });
            // If no callback has arrived after 2000 ms, the fallback page is applied and the
            // progress dialog closes.
            vpLogin.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!historyLoginHandled) {
                        historyLoginHandled = true;
                        cancelProgressDialog();
                        if (LoginService.getInstance().isWechatSupported()) {
                            currentLoginWay = 2;
                        } else {
                            currentLoginWay = 0;
                        }
                        applyCurrentLoginWay();
                    }
                }
            }, 2000);
        } else {
            // Non-history priority, from lowest to highest: WeChat support, then the stored login
            // type, then new person with no record, then defaultWay, and finally the
            // WeChat-unsupported fallback to page 0.
            if (LoginService.getInstance().isWechatSupported()) {
                currentLoginWay = 2;
            } else {
                currentLoginWay = 0;
            }
            List<String> extraWays = LoginConfig.getExtraLoginWays();
            // For example, a stored account_login that is in loginWays gives page 2 when WeChat is
            // supported and page 1 when it is not. A stored wechat_login gives page 3.
            if (WECHAT_LOGIN.equals(preLoginType)) {
                currentLoginWay = 3;
            } else if (loginWays.contains(preLoginType)) {
                if (LoginService.getInstance().isWechatSupported()) {
                    currentLoginWay = 2;
                } else if (INNO_ACCOUNT_LOGIN.equals(preLoginType)) {
                    currentLoginWay = 1;
                } else {
                    currentLoginWay = 0;
                }
            } else if (extraWays.contains(preLoginType)) {
                currentLoginWay = 0;
            }

            if (TextUtils.isEmpty(preLoginType) && newPerson) {
                currentLoginWay = 3;
            }

            // defaultWay overrides everything above, and a name not found in LOGIN_WAYS maps to
            // page 0.
            if (!TextUtils.isEmpty(defaultWay)) {
                currentLoginWay = indexOfLoginWay(defaultWay);
            }
            // Page 2 is never kept when WeChat is unsupported.
            if (currentLoginWay == 2) {
                if (!LoginService.getInstance().isWechatSupported()) {
                    currentLoginWay = 0;
                }
            }
            if (currentLoginWay == -1) {
                currentLoginWay = 0;
            }
            vpLogin.setCurrentItem(currentLoginWay, false);
            if (pagerAdapter != null) {
                vpLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads currentLoginWay when it runs, 10 ms later, so any change made
                        // before then is the one selected.
                        pagerAdapter.selectPage(currentLoginWay);
                    }
                }, 10);
            }
        }
        // On the history path this runs before the asynchronous result arrives, so the header and
        // the enter-page report see currentLoginWay as it is at that moment, which is -1 unless a
        // callback has already run.
        updateHeaderForWay(currentLoginWay);
        LoginEventReporter.reportEnterPage(LoginService.getInstance().isWechatSupported(), currentLoginWay, HolderUtil.getSavedPhone(), preLoginType, defaultWay, pageFrom, eventFrom);
        LoginEventReporter.reportEvent("enter_login_page", pageFrom, eventFrom);
    }

    /**
     * Only new-person screens change here. Pages 2 and 3 show the new-person header with the left
     * close icon; other pages show the normal header.
     */
    private void updateHeaderForWay(int target) {
        if (newPerson) {
            if (target == 2 || target == 3) {
                newPersonHeader.setVisibility(View.VISIBLE);
                mdHeader.setVisibility(View.GONE);
                ivCloseLeft.setVisibility(View.VISIBLE);
                ivClose.setVisibility(View.GONE);
            } else {
                newPersonHeader.setVisibility(View.GONE);
                mdHeader.setVisibility(View.VISIBLE);
                if (!LoginConfig.getUiConfig().isCloseIconLeft()) {
                    ivClose.setVisibility(View.VISIBLE);
                    ivCloseLeft.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Applies defaultWay unless the history page 4 was chosen, then drops page 2 when WeChat is
     * unsupported before switching the pager.
     */
    private void applyCurrentLoginWay() {
        if (vpLogin != null) {
            if (!TextUtils.isEmpty(defaultWay)) {
                if (currentLoginWay != 4) {
                    currentLoginWay = indexOfLoginWay(defaultWay);
                }
            }
            if (currentLoginWay == 2) {
                if (!LoginService.getInstance().isWechatSupported()) {
                    currentLoginWay = 0;
                }
            }
            vpLogin.setCurrentItem(currentLoginWay, false);
            if (pagerAdapter != null) {
                vpLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagerAdapter.selectPage(currentLoginWay);
                    }
                }, 10);
            }
        }
    }

    /**
     * Returns the first matching index, or 0 when nothing matches. For example, an unknown way
     * name selects page 0.
     */
    private int indexOfLoginWay(String way) {
        int index = 0;
        int length = LoginPagerAdapter.LOGIN_WAYS.length;
        for (int i = 0; i < length; i++) {
            if (LoginPagerAdapter.LOGIN_WAYS[i].equals(way)) {
                index = i;
                break;
            }
        }
        return index;
    }

    // 连续点击标题5次打开隐藏入口
    private long lastClickTime;
    /**
     * The first tap after a gap of more than 1000 ms resets the count to 0. Each later tap within
     * 1000 ms of the previous one adds 1, and the entry opens when the count reaches 5, after
     * which the count resets.
     */
    private int clickCount = 0;

    @OnClick(R.id.tv_title)
    public void onQlab() {
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            clickCount = 0;
            lastClickTime = System.currentTimeMillis();
        } else {
            lastClickTime = System.currentTimeMillis();
            clickCount++;
            if (clickCount >= 5) {
                LoginConfig.getProvider().openQlab(this);
                clickCount = 0;
            }
        }
    }

    @Override
    @OnClick({R.id.iv_close, R.id.iv_close_left})
    public void onClick(View view) {
        // Fast repeated clicks are ignored.
        if (!ClickUtil.isFastClick()) {
            if (currentLoginWay != -1) {

                // The close is reported only after a page was chosen, using that page's WAY_NAMES
                // entry.
                LoginEventReporter.reportAction(LoginEventReporter.WAY_NAMES[currentLoginWay], "page_close", pageFrom, eventFrom);
            }
            KeyboardUtil.hideSoftInput(ivClose);
            finish();
        }
    }

    @Override
    public String getTargetViewKey() {
        return "login";
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no event is delivered while the adapter is being released.
        EventBus.getDefault().unregister(this);
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (extras != null) {
            if (LoginConfig.isDebug()) {

            }
            if (currentLoginWay != -1 && LoginPagerAdapter.LOGIN_WAYS[currentLoginWay] != null) {

            }
        }
        // Every finish reports the leave event and resets key_select_num to 0.
        LoginEventReporter.reportEvent("leave_login_page", pageFrom, eventFrom);
        PreferenceUtil.putValue(this, "key_select_num", 0);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
