/*
 * One-tap login screen. onCreate shows the session's phone number, partly masked, and applies the
 * app icon, title, image and button background from LoginConfig and the inherited settings. The
 * login button reports the tap, checks the protocol and then calls the listener's onFastLogin. The
 * other button asks the listener to switch login way.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.ViewEffectUtil;
import com.norvarel.open.biz.login.session.LoginSession;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.biz.login.ui.util.HolderUtil;
import com.norvarel.open.biz.login.ui.util.LoginConfig;
import com.norvarel.open.biz.login.ui.util.LoginEventReporter;
import com.norvarel.open.biz.login.ui.widget.touch.ButtonTouchListener;
import com.norvarel.cydarex.utils.TextStyleSpan;

/**
 *
 * 类描述：一键登录视图
 *
 */

public class FastLoginViewHolder extends V2BaseLoginViewHolder {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.btn_other_login)
    Button tvOtherLogin;
    @BindView(R.id.btn_cmcc_login)
    Button tvCmccLogin;
    @BindView(R.id.img_app_icon)
    ImageView imgAppIcon;
    @BindView(R.id.fast_login_title)
    TextView fastLoginTitle;
    @BindView(R.id.fast_login_img)
    ImageView fastLoginImg;

    public FastLoginViewHolder(Context context, View root, LoginActionListener listener, boolean showAdIcon) {
        // Every event report in this class tags its event with this path.
        pagePath = "/login/fast";
        super.setupWithGuide(context, root, listener, showAdIcon);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate() {
        super.onCreate();
        tvOtherLogin.setOnTouchListener(new ButtonTouchListener());

        updateProtocolIcon();

        // Only an 11-character number is shown. For "12345678901", the text becomes "123 ****
        // 8901", and the two spans cover indices 0–3 and 9–13, the visible digits. Any other
        // length, or null, leaves tvPhone as the layout set it.
        String phone = LoginSession.getInstance().getPhoneNumber();
        if (phone != null && phone.length() == 11) {
            phone = phone.substring(0, 3).concat(" **** ").concat(phone.substring(7));
            SpannableStringBuilder builder = new SpannableStringBuilder(phone);
            builder.setSpan(TextStyleSpan.from(context), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(TextStyleSpan.from(context), 9, builder.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPhone.setText(builder);
        }

        HolderUtil.setPageTag(tvProtocol, "fast_login");
    }

    private void updateProtocolIcon() {
        int appIconRes = LoginConfig.get().getAppIconRes();
        // A 0 from the config falls back to the bundled logo.
        if (appIconRes == 0) {
            appIconRes = R.drawable.icon_login_logo;
        }

        imgAppIcon.setImageResource(appIconRes);

        String title = LoginConfig.get().getTitle();
        // The title and image become visible only when the config supplies a non-empty title or a
        // non-zero image.
        if (title != null && !title.equals("")) {
            HolderUtil.setTitleText(fastLoginTitle, title);
            fastLoginTitle.setVisibility(View.VISIBLE);
        }
        int imageRes = LoginConfig.get().getImageRes();
        if (imageRes != 0) {
            fastLoginImg.setImageResource(imageRes);
            fastLoginImg.setVisibility(View.VISIBLE);
        }

        if (buttonBackgroundRes != 0) {
            tvCmccLogin.setBackgroundResource(buttonBackgroundRes);
        }

        // Runs last, so hideTitle or showGuide hides all three header views even after they were
        // made visible above.
        if (hideTitle || showGuide) {
            imgAppIcon.setVisibility(View.GONE);
            fastLoginTitle.setVisibility(View.GONE);
            fastLoginImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        if (tvCmccLogin != null) {
            ViewEffectUtil.apply(tvCmccLogin);
        }
    }

    @OnClick(R.id.btn_cmcc_login)
    public void loginByCmcc(View view) {
        // Here the double-click filter runs before the report, so filtered repeat taps are not
        // reported.
        if (ClickUtil.isFastDoubleClick(view.getId())) {
            return;
        }
        LoginEventReporter.report(pagePath, "login_click", JFLoginActivity.pageFrom, JFLoginActivity.eventFrom);
        // 协议不可用
        if (!ensureProtocolChecked()) {
            showProtocolHint();
            return;
        }

        if (listener != null) {
            listener.onFastLogin();
        }
    }

    @OnClick(R.id.btn_other_login)
    public void toOtherLogin() {
        LoginEventReporter.report(pagePath, "to_other_click", JFLoginActivity.pageFrom, JFLoginActivity.eventFrom);
        if (listener != null) {
            listener.onSwitchLoginWay(0);
        }
    }


}
