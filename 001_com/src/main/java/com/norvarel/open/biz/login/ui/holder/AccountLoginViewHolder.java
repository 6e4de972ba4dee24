/*
 * Phone-and-password login screen. Butterknife binds the views, and onCreate applies the
 * configured styling, input limits and phone formatting. After every edit to either field,
 * updateConfirmState enables the confirm button only for an 11-digit phone and a password of six
 * or more characters. A confirm click reports the tap, then checks the protocol box and the phone
 * format, saves the phone and passes both values to the listener. Focus changes recolour the
 * underline of the field, and the show/hide toggle keeps its current state in its own label text.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.PhoneUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.activity.JFFindPwdActivity;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.biz.login.ui.util.HolderUtil;
import com.norvarel.open.biz.login.ui.util.LoginEventReporter;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;

import java.lang.reflect.Field;
import java.net.URLEncoder;

/**
 * <p>
 * 类描述:账号密码登录视图
 */

public class AccountLoginViewHolder extends V2BaseLoginViewHolder {
    /**
     * Butterknife fills these fields when binding, so they must not be private.
     */
    @BindView(R.id.edt_login_phone)
    ClearEditText edtLoginPhone;
    @BindView(R.id.edt_login_pwd)
    ClearEditText edtLoginPwd;
    @BindView(R.id.tv_show_pwd)
    TextView tvShowPwd;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_to_phone_login)
    TextView tvToPhoneLogin;
    @BindView(R.id.view_line1)
    View viewLine1;
    @BindView(R.id.view_line2)
    View viewLine2;
    @BindView(R.id.login_title)
    TextView loginTitle;
    /**
     * Starts false, so the button is disabled until updateConfirmState enables it. Nothing in this
     * class sets it to true.
     */
    private boolean confirmEnabled = false;

    public AccountLoginViewHolder(Context context, View root, LoginActionListener listener, boolean showAdIcon) {
        // Every event report in this class tags its event with this path.
        pagePath = "/login/account";
        super.setupWithGuide(context, root, listener, showAdIcon);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        updateProtocolIcon();
        HolderUtil.setPageTag(tvProtocol, "account_login");
        HolderUtil.setInputLimit(edtLoginPhone, 16, 20);
        HolderUtil.setInputLimit(edtLoginPwd, 16, 20);
        HolderUtil.setPhoneFormat(edtLoginPhone);
        // The typeface is loaded from assets on each onCreate and applied only to the phone field.
        Typeface mtypeface = Typeface.createFromAsset(App.get().getAssets(), "fonts/qtt_num_typeface.ttf");
        edtLoginPhone.setTypeface(mtypeface);
        btnConfirm.setEnabled(confirmEnabled);
    }

    /**
     * A single handler serves both fields and runs after each change to either one.
     */
    @OnTextChanged(value = {R.id.edt_login_pwd, R.id.edt_login_phone}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        updateConfirmState();
    }

    private void updateProtocolIcon() {
        // Each override applies only when it is set (non-zero, or true for hideTitle), so the
        // layout defaults stay otherwise.
        if (buttonBackgroundRes != 0) {
            btnConfirm.setBackgroundResource(buttonBackgroundRes);
        }

        if (cursorDrawableRes != 0) {
            try {
                // Uses reflection to set TextView's private cursor drawable field on both inputs.
                // Any failure is swallowed, and the fields keep their default cursor.
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(edtLoginPhone, cursorDrawableRes);
                mCursorDrawableRes.set(edtLoginPwd, cursorDrawableRes);
            } catch (Exception e) {

            }

        }

        if (hideTitle) {
            loginTitle.setVisibility(View.GONE);
        }

        if (buttonTextRes != 0) {
            btnConfirm.setText(buttonTextRes);
        }
    }

    private void updateConfirmState() {
        // While attached is false, edits leave the button unchanged until the first edit after
        // attaching.
        if (!attached) {
            return;
        }

        // Spaces are removed before counting. For example, "123 4567 8901" gives 11 digits, and
        // with a 6-character password the button is enabled. Ten digits, or a 5-character
        // password, disable it.
        String phone = edtLoginPhone.getText().toString().replace(" ", "");
        String pwd = edtLoginPwd.getText().toString();
        if (phone.length() == 11 && pwd.length() >= 6) {
            btnConfirm.setEnabled(true);
        } else {
            btnConfirm.setEnabled(false);
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // A value above 1 makes the phone field editable. At 1 or below, false is passed instead
        // and the field also loses focus.
        int selectNum = PreferenceUtil.getInt(context, "key_select_num");
        HolderUtil.setPhoneEditable(context, edtLoginPhone, selectNum > 1);
        if (selectNum <= 1) {
            edtLoginPhone.clearFocus();
        }
    }

    /**
     * 登录按钮被点击
     *
     * @param view View
     */
    @OnClick(R.id.btn_confirm)
    public void loginByAccount(View view) {
        // The report comes before the double-click filter, so every tap is reported, including
        // filtered repeats.
        LoginEventReporter.report(pagePath, "login_click", JFLoginActivity.pageFrom, JFLoginActivity.eventFrom);
        if (ClickUtil.isFastDoubleClick(view.getId())) {
            return;
        }
        // 协议不可用
        if (!ensureProtocolChecked()) {
            showProtocolHint();
            return;
        }
        String phone = edtLoginPhone.getText().toString().replace(" ", "");
        if (!PhoneUtil.isPhoneNumber(phone)) {// 手机号格式校验
            return;
        }
        String password = edtLoginPwd.getText().toString();
        // The phone is saved before the listener runs, so it is kept even if the login later
        // fails.
        HolderUtil.savePhone(context, phone);
        if (listener != null) {
            listener.onAccountLogin(phone, password);
        }
    }

    @OnFocusChange({R.id.edt_login_phone, R.id.edt_login_pwd})
    public void focusChange(View v, boolean hasFocus) {
        // Focus is forwarded to ClearEditText, which is needed because this binding takes over the field's
        // focus callback.
        if (v.getId() == R.id.edt_login_pwd) {
            // The password field drives viewLine2 and the phone field drives viewLine1. The
            // password focus event is reported when focus is lost, the phone event when focus is
            // gained.
            edtLoginPwd.onFocusChange(v, hasFocus);
            if (hasFocus) {
                viewLine2.setBackgroundColor(context.getResources().getColor(themeColor));
            } else {
                LoginEventReporter.reportFocus(pagePath, "pwd", JFLoginActivity.pageFrom, JFLoginActivity.eventFrom);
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

    @OnClick(R.id.tv_to_phone_login)
    public void toPhoneLogin() {
        LoginEventReporter.report(pagePath, "to_phone_login", JFLoginActivity.pageFrom, JFLoginActivity.eventFrom);
        if (listener != null) {
            listener.onSwitchLoginWay(0);
        }
    }

    @OnClick(R.id.find_pwd)
    public void toFindPwd() {
        LoginEventReporter.report(pagePath, "find_pwd_click", JFLoginActivity.pageFrom, JFLoginActivity.eventFrom);
        String phone = edtLoginPhone.getText().toString().replace(" ", "");
        // A number that fails the check is replaced by an empty string before being URL-encoded
        // and passed on.
        phone = PhoneUtil.isPhoneNumber(phone) ? phone : "";
        JFFindPwdActivity.start(context, URLEncoder.encode(phone));
    }

    @OnClick(R.id.tv_show_pwd)
    public void trigger() {
        LoginEventReporter.report(pagePath, "show_pwd_click", JFLoginActivity.pageFrom, JFLoginActivity.eventFrom);
        // The selection is captured before the transformation method changes, so it can be
        // restored afterwards.
        int start = edtLoginPwd.getSelectionStart();
        int end = edtLoginPwd.getSelectionEnd();

        // The toggle's state is read from its label. "显示密码" means the password is currently
        // masked, so it switches to plain text. Both branches use 14sp for an empty field and 18sp
        // otherwise.
        if ("显示密码".equals(tvShowPwd.getText().toString())) {
            edtLoginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            if (TextUtils.isEmpty(edtLoginPwd.getText().toString())) {
                edtLoginPwd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                edtLoginPwd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
            tvShowPwd.setText("隐藏密码");
        } else {
            edtLoginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            if (TextUtils.isEmpty(edtLoginPwd.getText().toString())) {
                edtLoginPwd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                edtLoginPwd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
            tvShowPwd.setText("显示密码");
        }
        Editable etable = edtLoginPwd.getText();
        // The selection is restored only when there is text and both indices are non-negative.
        if (etable != null && etable.length() > 0) {
            if (start >= 0 && end >= 0) {
                edtLoginPwd.setSelection(start, end);
            }
        }

        // Focus is requested only when hasFocusable reports false.
        if (!edtLoginPwd.hasFocusable()) {
            edtLoginPwd.requestFocus();
        }
    }
}
