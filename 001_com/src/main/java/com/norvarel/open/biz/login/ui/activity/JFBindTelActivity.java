package com.norvarel.open.biz.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarel.framework.core.utils.PhoneUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginService;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.model.SmsCaptchaModel;
import com.norvarel.open.biz.login.ui.LoginUiManager;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.base.LoginBaseActivity;
import com.norvarel.open.biz.login.ui.util.LoginConfig;
import com.norvarel.open.biz.login.ui.widget.CaptchaCountdown;
import com.norvarel.platform.album.request.ApiResponse2;

/**
 * Binds a phone to the signed-in account: number, SMS code, confirm. The result goes back to the
 * caller under callback_code.
 */
public class JFBindTelActivity extends LoginBaseActivity implements View.OnClickListener {
    protected EditText phoneView;
    protected EditText captchaView;
    protected EditText passwordView;
    protected TextView titleView;
    private TextView getCaptchaView;
    private CaptchaCountdown countdown;

    /**
     * -1 means no caller waits for a dispatched result.
     */
    public static void start(Context context) {
        start(context, -1);
    }

    public static void start(Context context, int callbackCode) {
        open(context, new Intent(context, JFBindTelActivity.class).putExtra("callback_code", callbackCode));
    }

    /**
     * Starting an activity from a non-activity context needs a new task.
     */
    static void open(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutView() {
        return R.layout.login_activity_bind_tel;
    }

    @Override
    public void initWidgets() {
        titleView = (TextView) findViewById(R.id.tv_title);
        phoneView = (EditText) findViewById(R.id.edt_login_phone);
        captchaView = (EditText) findViewById(R.id.edt_login_captcha);
        passwordView = (EditText) findViewById(R.id.edt_login_pwd);
        getCaptchaView = (TextView) findViewById(R.id.tv_get_captcha);
        getCaptchaView.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Spaces are removed before the check, so "123 4567" is checked as "1234567".
        String phone = phoneView.getText().toString().replace(" ", "");
        // Close works even with a bad number; every other button needs a valid one first.
        if (v.getId() == R.id.iv_close) {
            finish();
        } else if (!PhoneUtil.isPhoneNumber(phone)) {
            LoginConfig.showToast(this, "您输入的手机号不正确");
        } else if (v.getId() == R.id.tv_get_captcha) {
            // Sent without a picture code.
            LoginService.getInstance().sendCaptcha(this, phone, 7, "", 0, new LoginCallback<ApiResponse2<SmsCaptchaModel>>() {
                @Override
                public void onSuccess(ApiResponse2<SmsCaptchaModel> response) {
                    LoginConfig.showToast(JFBindTelActivity.this, "验证码已发送");
                    // Created on the first successful send, then reused for later sends.
                    if (countdown == null) {
                        countdown = new CaptchaCountdown(JFBindTelActivity.this, getCaptchaView, "key_bind_tel_countdown", () -> {
                        });
                    }
                    // 60000 ms, that is 60 seconds.
                    countdown.start(60000L, true);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    LoginConfig.showErrorToast(JFBindTelActivity.this, throwable);
                }
            });
        } else if (captchaView.length() < 4) {
            // Fewer than 4 characters in the code field counts as no code.
            LoginConfig.showToast(this, "请输入验证码");
        } else {
            submit(phone, captchaView.getText().toString());
        }
    }

    /**
     * Protected so a subclass can send another request with the same result handling.
     */
    protected void submit(String phone, String code) {
        LoginService.getInstance().bindPhone(this, phone, code, resultCallback("手机号绑定成功"));
    }

    /** Saves the returned account, tells the caller and closes. */
    protected LoginCallback<ApiResponse2<UserModel>> resultCallback(final String toast) {
        return new LoginCallback<ApiResponse2<UserModel>>() {
            @Override
            public void onSuccess(ApiResponse2<UserModel> response) {
                LoginConfig.getProvider().saveUserModel(JFBindTelActivity.this, response.data);
                LoginConfig.showToast(JFBindTelActivity.this, toast);
                // Callers that used startActivityForResult see RESULT_OK.
                setResult(RESULT_OK);
                // -1 means the page was started without a callback code, so nothing is dispatched.
                int code = getIntent().getIntExtra("callback_code", -1);
                if (code != -1) {
                    LoginUiManager.getInstance().dispatchResult(code, "");
                }
                finish();
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoginConfig.showErrorToast(JFBindTelActivity.this, throwable);
            }
        };
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled together with the page.
        if (countdown != null) {
            countdown.cancel();
        }
        super.onDestroy();
    }
}
