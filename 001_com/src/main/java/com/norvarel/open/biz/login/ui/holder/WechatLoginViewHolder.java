/*
 * Shows the WeChat-first login page. A single WeChat button hands off to the listener's
 * onWechatLogin after the protocol check, and an other-login button asks the listener to switch
 * the login way. When showGuide is set, the constructor reveals a Lottie view and loads a guide
 * animation from a remote JSON file, playing it in a loop once loaded. The base class's other-way
 * row is hidden on create.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.ViewUtil;
import com.norvarel.open.biz.login.LoginService;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.biz.login.ui.util.HolderUtil;
import com.norvarel.open.biz.login.ui.util.LoginEventReporter;
import com.norvarel.open.biz.login.ui.widget.touch.ButtonTouchListener;

public class WechatLoginViewHolder extends V2BaseLoginViewHolder {

    @BindView(R.id.tv_other_login)
    Button tvOtherLogin;

    @BindView(R.id.btn_wechat)
    Button tvWechatLogin;

    public WechatLoginViewHolder(Context context, final View rootView, LoginActionListener listener, boolean showGuide) {
        pagePath = "/login/wechat";
        super.setupWithGuide(context, rootView, listener, showGuide);
        // showGuide was set by setupWithGuide just above.
        if (this.showGuide) {
            LottieAnimationView lottieAnimationView = (LottieAnimationView) rootView.findViewById(R.id.lav);
            lottieAnimationView.setVisibility(View.VISIBLE);
            // Loads asynchronously. The listener runs only on a successful load; on failure the
            // view stays visible with nothing to play.
            LottieCompositionFactory.fromUrl(App.get(), "https://cdn.example/lottie/login_guide.json")
                    .addListener(composition -> applyAnimation(lottieAnimationView, composition));
        }
    }

    /**
     * Plays the loaded animation forever, restarting from the first frame each time.
     */
    static void applyAnimation(LottieAnimationView compositionView, LottieComposition composition) {
        compositionView.setComposition(composition);
        compositionView.setRepeatCount(LottieDrawable.INFINITE);
        compositionView.setRepeatMode(LottieDrawable.RESTART);
        compositionView.setVisibility(View.VISIBLE);
        compositionView.playAnimation();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tvOtherLogin.setOnTouchListener(new ButtonTouchListener());
        // Calls this class's private method, which only applies a configured button background; 0
        // keeps the default.
        updateProtocolIcon();
        hideOtherWay();
        HolderUtil.setPageTag(tvProtocol, "wechat_login");
    }

    private void updateProtocolIcon() {
        if (buttonBackgroundRes != 0) {
            tvWechatLogin.setBackgroundResource(buttonBackgroundRes);
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        if (tvWechatLogin != null) {
            // Plays the attention animation on the WeChat button on every attach.
            ViewUtil.playAttentionAnim(tvWechatLogin);
        }
    }

    @OnClick(R.id.btn_wechat)
    public void loginByWechat(View v) {
        if (!ClickUtil.isFastDoubleClick(v.getId())) {
            LoginEventReporter.report(pagePath, "login_click", JFLoginActivity.pageFrom, JFLoginActivity.eventFrom);
            if (!ensureProtocolChecked()) {
                showProtocolHint();
                return;
            }
            if (listener != null) {
                listener.onWechatLogin();
            }
        }
    }

    @OnClick(R.id.tv_other_login)
    public void toOtherLogin() {
        LoginEventReporter.report(pagePath, "to_other_click", JFLoginActivity.pageFrom, JFLoginActivity.eventFrom);
        if (listener != null) {
            // Switches with code 2 when a previous login exists, otherwise with 0.
            if (LoginService.getInstance().hasLastLogin()) {
                listener.onSwitchLoginWay(2);
            } else {
                listener.onSwitchLoginWay(0);
            }
        }
    }
}
