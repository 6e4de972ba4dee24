/*
 * Drives the phone-number sign-in page: it binds the phone and SMS code fields, enables the
 * confirm and get-code controls only for valid input, and hands a finished phone and code to other
 * code as a CaptchaInputEvent on the EventBus. Asking for a code calls LoginService.sendCaptcha
 * and, on success, starts a 60-second countdown keyed "key_find_pwd_countdown_tel" in
 * CountdownStore, which onAttach resumes when the page comes back. While a send is pending, an SMS
 * receiver may be registered to fill the code in. It is removed once a code is filled, when the
 * send fails, when the countdown ends and on detach. The context must be a JFLoginActivity, since
 * several methods cast it.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.PermissionUtil;
import com.norvarel.framework.core.utils.PhoneUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.framework.core.utils.ViewUtil;
import com.norvarel.open.biz.login.LoginService;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.model.SmsCaptchaModel;
import com.norvarel.platform.album.request.ApiResponse2;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.activity.GraphVerifyDialog;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.biz.login.ui.activity.NoCaptchaDialog;
import com.norvarel.open.biz.login.ui.event.CaptchaInputEvent;
import com.norvarel.open.biz.login.ui.receiver.LoginSmsReceiver;
import com.norvarel.open.biz.login.ui.tracker.LoginTracker;
import com.norvarel.open.biz.login.ui.util.CountdownStore;
import com.norvarel.open.biz.login.ui.util.HolderUtil;
import com.norvarel.open.biz.login.ui.util.LoginConfig;
import com.norvarel.open.biz.login.ui.util.LoginEventReporter;
import com.norvarel.open.biz.login.ui.widget.CaptchaCountdown;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;
import com.norvarel.cydarex.pop.PopManager;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机登录界面
 */

public class PhoneLoginViewHolder extends V2BaseLoginViewHolder implements CaptchaCountdown.CountdownListener {

    /**
     * Public, unlike the other bound views; every reader strips spaces from its text before use.
     */
    @BindView(R.id.edt_login_phone)
    public ClearEditText edtLoginPhone;

    @BindView(R.id.edt_login_captcha)
    ClearEditText edtLoginCaptcha;

    @BindView(R.id.tv_not_get_captcha)
    TextView tvNotGetCaptcha;

    @BindView(R.id.tv_get_captcha)
    TextView tvGetCaptcha;

    @BindView(R.id.tv_to_pwd_login)
    TextView tvToPwdLogin;

    @BindView(R.id.btn_other_login)
    Button btnOtherLogin;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @BindView(R.id.login_title)
    TextView loginTitle;

    @BindView(R.id.view_line_1)
    View viewLine1;

    @BindView(R.id.view_line_2)
    View viewLine2;

    /**
     * Created lazily, on a resume in onAttach or on a new send, and kept across detach for reuse.
     */
    private CaptchaCountdown captchaCountdown;
    /**
     * Set only while a receiver is registered with the activity; registerSmsReceiver returns early
     * when it is set and unregisterSmsReceiver nulls it, so repeated register or unregister calls
     * do nothing.
     */
    private LoginSmsReceiver smsReceiver;
    private GraphVerifyDialog graphVerifyDialog;
    /**
     * Cached by updateButtonStates; getCaptcha trusts this value instead of rechecking the text,
     * so it is only current after a text change while attached.
     */
    private boolean phoneValid = false;
    private NoCaptchaDialog noCaptchaDialog;

    /**
     * pagePath is set before setup so that events reported by the base class use this page's path;
     * setup binds the views, so onCreate must come after construction.
     */
    public PhoneLoginViewHolder(Context context, final View rootView, LoginActionListener listener, boolean showGuide) {
        pagePath = "/login/phone";
        super.setupWithGuide(context, rootView, listener, showGuide);
    }

    @Override
    public void onCreate() {
        // The base onCreate first shows the third-party rows and wires the protocol toggle; this
        // page's styling follows.
        super.onCreate();
        updateProtocolIcon();
        if (LoginConfig.get().getLoginTypes().contains("account_login")) {
            tvToPwdLogin.setVisibility(View.VISIBLE);
        }
        // When this preference is true, the other-login row starts hidden behind btnOtherLogin,
        // and showOtherLogin swaps them back.
        if (PreferenceUtil.getBoolean(context, "is_hide_other", false)) {
            btnOtherLogin.setVisibility(View.VISIBLE);
            hideOtherWay();
        }
        HolderUtil.setPageTag(tvProtocol, "tel_login");
        HolderUtil.setInputLimit(edtLoginPhone, 16, 20);
        HolderUtil.setInputLimit(edtLoginCaptcha, 16, 20);
        HolderUtil.setPhoneFormat(edtLoginPhone);

        edtLoginPhone.setTypeface(Typeface.createFromAsset(App.get().getAssets(), "fonts/qtt_num_typeface.ttf"));
        edtLoginCaptcha.setTypeface(Typeface.createFromAsset(App.get().getAssets(), "fonts/qtt_num_typeface.ttf"));
    }

    /**
     * Applies the style settings read in setup: button background, cursor drawable, title
     * visibility and button text. A 0 resource id means not configured and keeps the layout
     * default. Being private, it does not replace the base method of the same name.
     */
    private void updateProtocolIcon() {
        if (buttonBackgroundRes != 0) {
            btnConfirm.setBackgroundResource(buttonBackgroundRes);
        }
        if (cursorDrawableRes != 0) {
            // 光标样式没有公开接口，通过反射设置
            try {
                // If the field lookup or set throws, the exception is swallowed and both fields
                // keep their default cursor.
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(edtLoginPhone, cursorDrawableRes);
                field.set(edtLoginCaptcha, cursorDrawableRes);
            } catch (Exception ignored) {

            }
        }
        if (hideTitle) {
            loginTitle.setVisibility(View.GONE);
        }
        if(buttonTextRes != 0){
            btnConfirm.setText(buttonTextRes);
        }
    }

    /**
     * Both fields share one handler, so an edit to either re-evaluates both controls.
     */
    @OnTextChanged(value = {R.id.edt_login_captcha, R.id.edt_login_phone}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        updateButtonStates();
    }

    @OnClick(R.id.btn_other_login)
    public void showOtherLogin() {
        btnOtherLogin.setVisibility(View.GONE);
        showOtherWay();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onAttach() {
        super.onAttach();
        // The phone field is editable only when this stored count exceeds 1; with 0 or 1 it is
        // also un-focused.
        int selectNum = PreferenceUtil.getInt(context, "key_select_num");
        HolderUtil.setPhoneEditable(context, edtLoginPhone, selectNum > 1);
        if (selectNum <= 1) {
            edtLoginPhone.clearFocus();
        }

        // One-element array used as an out-parameter: getRemaining returns true while time remains
        // and writes the remaining milliseconds into remaining[0].
        long[] remaining = new long[1];
        if (CountdownStore.getRemaining(context, "key_find_pwd_countdown_tel", remaining)) {
            if (captchaCountdown == null) {
                JFLoginActivity jfLoginActivity = (JFLoginActivity) context;
                captchaCountdown = new CaptchaCountdown(jfLoginActivity, tvGetCaptcha, "key_find_pwd_countdown_tel", this);
            }
            // Resumes an unfinished countdown on return to this page with false; a fresh send
            // passes true.
            captchaCountdown.start(remaining[0], false);
        }
    }

    private void startCaptchaCountdown() {
        // Does nothing while detached, so a send that succeeds after the page was left starts no
        // countdown.
        if (attached) {
            if (captchaCountdown == null) {
                JFLoginActivity jfLoginActivity = (JFLoginActivity) context;
                captchaCountdown = new CaptchaCountdown(jfLoginActivity, tvGetCaptcha, "key_find_pwd_countdown_tel", this);
            }
            // 60000 ms, one minute before getCaptcha will send again.
            captchaCountdown.start(60000L, true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (captchaCountdown != null) {
            captchaCountdown.cancel();
        }
        unregisterSmsReceiver();
    }

    @OnClick(R.id.tv_not_get_captcha)
    public void showDialog() {
        LoginEventReporter.report(pagePath, "no_captcha_click", JFLoginActivity.pageFrom, JFLoginActivity.eventFrom);
        // Created once and reused on later taps.
        if (noCaptchaDialog == null) {
            noCaptchaDialog = new NoCaptchaDialog(context);
        }
        PopManager.show((JFLoginActivity) context, noCaptchaDialog);
    }

    @OnClick(R.id.tv_to_pwd_login)
    public void toPwdLogin() {
        LoginEventReporter.report(pagePath, "to_account_login", JFLoginActivity.pageFrom, JFLoginActivity.eventFrom);
        if (listener != null) {
            listener.onSwitchLoginWay(1);
        }
    }

    @OnClick(R.id.btn_confirm)
    public void LoginByPhone() {
        // Fast repeated taps are dropped entirely, including the click report.
        if (!ClickUtil.isFastDoubleClick()) {
            LoginEventReporter.report(pagePath, "login_click", JFLoginActivity.pageFrom, JFLoginActivity.eventFrom);
            if (!ensureProtocolChecked()) {
                showProtocolHint();
                return;
            }
            String phone = edtLoginPhone.getText().toString().replace(" ", "");
            // Stricter than the length-only check that enables the button, so an 11-character
            // number can still be rejected here.
            if (!PhoneUtil.isPhoneNumber(phone)) {
                LoginConfig.showToast(context, "您输入的手机号不正确");
                return;
            }
            // The phone is saved before the hand-off, whether or not the login later succeeds.
            HolderUtil.savePhone(context, phone);
            String captcha = edtLoginCaptcha.getText().toString();
            CaptchaInputEvent event = new CaptchaInputEvent();
            event.code = captcha;
            event.phone = phone;
            // The login itself is done by subscribers to CaptchaInputEvent; this holder only
            // publishes the phone and code.
            EventBus.getDefault().post(event);
        }
    }

    @OnClick(R.id.tv_get_captcha)
    public void getCaptcha() {
        LoginEventReporter.report(pagePath, "get_captcha_click", JFLoginActivity.pageFrom, JFLoginActivity.eventFrom);
        // The click is reported before the double-click filter, so rejected taps are still
        // counted.
        final String phone = edtLoginPhone.getText().toString().replace(" ", "");
        if (!ClickUtil.isFastDoubleClick()) {
            // With an invalid phone the tap is ignored without a message.
            if (phoneValid) {
                long[] remaining = new long[1];
                // 倒计时结束前不能再次发送验证码
                boolean countdown = CountdownStore.getRemaining(context, "key_find_pwd_countdown_tel", remaining);
                if (countdown) {
                    LoginConfig.showToast(context, "请稍后再试");
                } else {
                    // Focus, keyboard and SMS receiver are set up before the request goes out, so
                    // an SMS that arrives quickly can still be caught.
                    edtLoginCaptcha.requestFocus();
                    KeyboardUtil.showSoftInput(edtLoginCaptcha);
                    registerSmsReceiver();
                    requestSmsCaptcha(phone);
                }
            }
        }
    }

    private void requestSmsCaptcha(final String phone) {
        LoginService.getInstance().sendCaptcha(context, phone, 7, "", 0, new LoginCallback<ApiResponse2<SmsCaptchaModel>>() {
            @Override
            public void onSuccess(ApiResponse2<SmsCaptchaModel> res) {
                SmsCaptchaModel captchaModel = res.data;
                LoginConfig.showToast(context, "验证码已发送");
                // The countdown starts first so that the following button refresh runs against the
                // new countdown state.
                startCaptchaCountdown();
                updateButtonStates();
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Any failure drops the SMS receiver, since no code is on its way.
                unregisterSmsReceiver();
                JFLoginActivity activity = (JFLoginActivity) context;
                if (throwable instanceof LoginApiException) {
                    LoginApiException e = (LoginApiException) throwable;
                    // For error code 40171 no error is shown. If the activity is showing, a
                    // GraphVerifyDialog for the same phone is opened, and its callback starts the
                    // countdown; otherwise the failure is dropped.
                    if (e.code == 40171) {
                        if (activity.getActivityShow()) {
                            LoginTracker.trackShow("/page/change_code", "picture.show");
                            graphVerifyDialog = new GraphVerifyDialog(activity, phone, 7, new GraphVerifyDialog.QueryListener() {
                                @Override
                                public void onQueriedSmsCode(int expireIn) {
                                    startCaptchaCountdown();
                                }
                            });
                            PopManager.show(activity, graphVerifyDialog);
                        }
                    } else {
                        LoginConfig.showError(context, e);
                    }
                } else {
                    // Any throwable that is not a LoginApiException gets a generic toast.
                    LoginConfig.showToast(context, "连接失败，请稍后重试");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @OnFocusChange(value = {R.id.edt_login_phone, R.id.edt_login_captcha})
    public void focusChange(View v, boolean hasFocus) {
        // Forwards to the field's own focus handling, then colours that field's underline with the
        // theme colour on focus and the line colour otherwise. themeColor holds a color resource
        // id, so it goes through getColor.
        if (v.getId() == R.id.edt_login_captcha) {
            edtLoginCaptcha.onFocusChange(v, hasFocus);
            if (hasFocus) {
                LoginEventReporter.reportFocus(pagePath, "captcha", JFLoginActivity.pageFrom, JFLoginActivity.eventFrom);
                viewLine2.setBackgroundColor(context.getResources().getColor(themeColor));
            } else {
                viewLine2.setBackgroundColor(context.getResources().getColor(R.color.login_line_color));
            }
        } else if (v.getId() == R.id.edt_login_phone) {
            edtLoginPhone.onFocusChange(v, hasFocus);
            if (hasFocus) {
                LoginEventReporter.reportFocus(pagePath, "phone", JFLoginActivity.pageFrom, JFLoginActivity.eventFrom);
                viewLine1.setBackgroundColor(context.getResources().getColor(themeColor));
            } else {
                viewLine1.setBackgroundColor(context.getResources().getColor(R.color.login_line_color));
            }
        }
    }

    private void registerSmsReceiver() {
        if (smsReceiver != null) {
            return;
        }
        JFLoginActivity activity = (JFLoginActivity) context;
        // Without SMS permission or a bound field no receiver is registered, and the user types
        // the code.
        if (!PermissionUtil.hasSmsPermission(activity) || edtLoginCaptcha == null) {
            return;
        }
        // The receiver is given autoFillCaptcha as its callback.
        smsReceiver = new LoginSmsReceiver(this::autoFillCaptcha);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        activity.registerReceiver(smsReceiver, intentFilter);
    }

    /**
     * An empty or null code is ignored and the receiver stays registered. A filled code
     * unregisters it, so later messages do not overwrite the field.
     */
    final void autoFillCaptcha(String captcha) {
        if (!TextUtils.isEmpty(captcha)) {
            edtLoginCaptcha.setText(captcha);
            LoginConfig.showToast(context, "已为您自动填写验证码");
            unregisterSmsReceiver();
        }
    }

    private void unregisterSmsReceiver() {
        JFLoginActivity activity = (JFLoginActivity) context;
        if (smsReceiver != null) {
            try {
                // Errors from unregistering are swallowed and the reference is cleared anyway, so
                // a later register starts fresh.
                activity.unregisterReceiver(smsReceiver);
            } catch (Exception e) {
            }
            smsReceiver = null;
        }
    }

    private void updateButtonStates() {
        // Skipped while detached, because onDetach unbinds the views.
        if (attached) {
            String phone = edtLoginPhone.getText().toString().replace(" ", "");
            // Only the length is checked here: "123 4567 8901" stripped of spaces is 11 characters
            // and counts as valid.
            this.phoneValid = phone.length() == 11;
            String captcha = edtLoginCaptcha.getText().toString();
            // Needs a valid phone and at least 4 code characters; 11 digits with "123" keeps
            // confirm disabled.
            if (phoneValid && captcha.length() >= 4) {
                btnConfirm.setEnabled(true);
            } else {
                btnConfirm.setEnabled(false);
            }
            tvGetCaptcha.setEnabled(phoneValid);
            long[] remaining = new long[1];
            // The get-code text takes the theme colour only when a send would go through: valid
            // phone and no running countdown. Otherwise it takes the hint colour, though it stays
            // enabled for any valid phone.
            if (phoneValid && !CountdownStore.getRemaining(context, "key_find_pwd_countdown_tel", remaining)) {
                tvGetCaptcha.setTextColor(context.getResources().getColor(themeColor));
            } else {
                tvGetCaptcha.setTextColor(context.getResources().getColor(R.color.login_input_hint_color));
            }
        }
    }

    @Override
    public void onSmsCaptchaCountdownFinish() {
        unregisterSmsReceiver();
        updateButtonStates();
    }
}
