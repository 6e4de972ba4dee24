/*
 * Holds what the login pages share: the third-party login rows, a protocol consent box drawn as a
 * compound drawable on tvProtocol, the style settings read from LoginConfig, and the attached
 * flag. A subclass sets pagePath and then calls setupWithGuide or setup from its constructor,
 * which binds the views. The owner then drives onCreate, onAttach and onDetach. Consent is stored
 * under "is_agree_protocol" and reloaded on each attach, so every page sees the same choice. The
 * stored last login type decides which "last login" label is shown.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.core.utils.ViewUtil;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.biz.login.ui.util.LoginConfig;
import com.norvarel.open.biz.login.ui.util.LoginEventReporter;
import com.norvarel.open.biz.login.ui.widget.touch.ButtonTouchListener;

import java.util.ArrayList;
import java.util.List;

public class V2BaseLoginViewHolder implements LoginViewLifecycle {

    @BindView(R.id.rl_wechat)
    RelativeLayout rlWechat;

    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;

    @BindView(R.id.tv_last_login_wechat)
    TextView tvLastLoginWechat;

    @BindView(R.id.tv_last_login_alipay)
    TextView tvLastLoginAlipay;

    @BindView(R.id.ll_other_way)
    LinearLayout llOtherWay;

    @BindView(R.id.tv_other_way_wechat)
    TextView tvOtherWayWechat;

    @BindView(R.id.tv_other_way_alipay)
    TextView tvOtherWayAlipay;

    @BindView(R.id.tv_protocol)
    TextView tvProtocol;

    protected Context context;
    protected LoginActionListener listener;
    private Unbinder unbinder;
    private List<String> loginTypes;
    /**
     * Reloaded from preferences in onAttach and written back on each toggle.
     */
    private boolean protocolChecked;
    private Drawable checkedIcon;
    private Drawable uncheckedIcon;
    /**
     * A color resource id, not a color value; readers pass it to getColor.
     */
    protected int themeColor;
    protected int buttonBackgroundRes;
    protected int cursorDrawableRes;
    protected int buttonTextRes;
    protected boolean hideTitle;
    protected boolean showGuide;
    protected String pagePath = "";
    protected boolean attached = false;

    /**
     * showGuide is set before setup, so a subclass constructor can read it right after this call.
     */
    public void setupWithGuide(Context context, View rootView, LoginActionListener listener, boolean showGuide) {
        this.showGuide = showGuide;
        setup(context, rootView, listener);
    }

    public void setup(Context context, View rootView, LoginActionListener listener) {
        this.context = context;
        this.listener = listener;

        // Binds every @BindView field, subclass ones included; onDetach releases them.
        unbinder = ButterKnife.bind(this, rootView);

        // 主题色，未配置时使用默认色
        themeColor = LoginConfig.get().getThemeColor();
        // 0 means no theme colour is configured.
        if (themeColor == 0) {
            themeColor = R.color.login_light_color;
        }

        loginTypes = LoginConfig.get().getLoginTypes();
        // A null list becomes empty, so the contains checks need no null test.
        if (loginTypes == null) {
            loginTypes = new ArrayList<>();
        }

        buttonBackgroundRes = LoginConfig.get().getButtonBackgroundRes();
        cursorDrawableRes = LoginConfig.get().getCursorDrawableRes();

        //协议选择按钮设置
        checkedIcon = context.getResources().getDrawable(R.drawable.icon_selected).mutate();
        checkedIcon = DrawableCompat.wrap(checkedIcon);
        DrawableCompat.setTint(checkedIcon, context.getResources().getColor(themeColor));
        checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
        uncheckedIcon = context.getResources().getDrawable(R.drawable.icon_unselected);
        // Sized from the checked icon so the protocol text does not shift when toggled.
        uncheckedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());

        buttonTextRes = LoginConfig.get().getButtonTextRes();

        hideTitle = LoginConfig.get().getHideTitleFlag() != 0;
    }

    @Override
    public void onCreate() {
        tvOtherWayWechat.setOnTouchListener(new ButtonTouchListener());

        if (loginTypes.contains("wechat_login")) {
            rlWechat.setVisibility(View.VISIBLE);
        }
        if (loginTypes.contains("alipay_login")) {
            rlAlipay.setVisibility(View.VISIBLE);
        }

        if (tvProtocol != null) {
            tvProtocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips consent, redraws the icon and stores the new value at once.
                    protocolChecked = !protocolChecked;
                    updateProtocolIcon();
                    PreferenceUtil.putValue(context, "is_agree_protocol", protocolChecked);
                }
            });
        }
    }

    /**
     * When consent is missing, this plays an attention animation on the protocol text; callers
     * then show the hint and stop.
     */
    protected boolean ensureProtocolChecked() {
        if (!protocolChecked) {
            ViewUtil.playAttentionAnim(tvProtocol);
        }
        return protocolChecked;
    }

    protected void showProtocolHint() {
        LoginConfig.showToast(context, "请勾选同意下方的用户协议");
    }

    /**
     * Private, so same-named subclass methods do not replace it; this one only draws the consent
     * icon.
     */
    private void updateProtocolIcon() {
        if (tvProtocol != null) {
            // Adds 4 dp between the icon and the protocol text.
            tvProtocol.setCompoundDrawablePadding(ScreenUtil.dp2px(4.0F));
            tvProtocol.setCompoundDrawables(protocolChecked ? checkedIcon : uncheckedIcon, null, null, null);
        }
    }

    protected void hideOtherWay() {
        llOtherWay.setVisibility(View.GONE);
    }

    protected void showOtherWay() {
        llOtherWay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach() {
        // Reported on every attach, using the subclass's pagePath.
        LoginEventReporter.report(pagePath, "view_page", JFLoginActivity.pageFrom, JFLoginActivity.eventFrom);
        String loginType = PreferenceUtil.getString(context, "key_login_type", "");
        if (loginType.equals("wechat_login")) {
            tvLastLoginWechat.setVisibility(View.VISIBLE);
        }
        if (loginType.equals("alipay_login")) {
            tvLastLoginAlipay.setVisibility(View.VISIBLE);
        }
        // Set before subclass onAttach code runs, since subclasses call super first.
        attached = true;
        protocolChecked = PreferenceUtil.getBoolean(context, "is_agree_protocol", false);
        updateProtocolIcon();
    }

    @Override
    public void onDetach() {
        attached = false;
        // After unbinding, bound fields must not be touched; PhoneLoginViewHolder checks attached
        // for this reason.
        unbinder.unbind();
        attached = false;
    }

    @OnClick(R.id.tv_other_way_wechat)
    public void LoginByWechat(View v) {
        // The double-click check here is per view id.
        if (!ClickUtil.isFastDoubleClick(v.getId())) {
            if (!ensureProtocolChecked()) {
                showProtocolHint();
                return;
            }

            if (listener != null) {
                listener.onWechatLogin();
            }
            // Reported only after the consent check passes and the listener is called, unlike the
            // page confirm buttons.
            LoginEventReporter.report(pagePath, "wechat_login_click", JFLoginActivity.pageFrom, JFLoginActivity.eventFrom);
        }
    }
}
