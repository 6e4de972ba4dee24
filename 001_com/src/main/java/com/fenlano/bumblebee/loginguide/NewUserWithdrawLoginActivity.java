/*
 * Full-screen login prompt opened by the "/new_user_withdraw_unlogin" route. It shows the stored
 * new-comer red packet amount. Tapping withdraw starts login and marks a pending login guide in
 * NewUserGuideService. The only finish call is in onResume, once the session is logged in and not
 * a guest.
 */
package com.fenlano.bumblebee.loginguide;

import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.common.statusbar.StatusBarConfig;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.loginguide.model.LoginGuideEvent;

import org.greenrobot.eventbus.EventBus;

@Route("/new_user_withdraw_unlogin")
public class NewUserWithdrawLoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView withdrawButton;
    private TextView appNameView;
    private TextView packetAmountView;

    /**
     * Set by any tap on the three withdraw views. onResume uses it to decide whether to reset the
     * pending login guide.
     */
    private boolean withdrawClicked;

    @Override
    public StatusBarConfig getStatusBarConfig() {
        MethodBeat.i(11557);
        StatusBarConfig config = new StatusBarConfig.Builder().
                setDarkFont(false)
                .setFitsSystemWindows(false)
                .build();
        MethodBeat.o(11557);
        return config;
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_new_user_withdraw_login;
    }

    @Override
    public void doBeforeInit() {
        MethodBeat.i(11558);
        super.doBeforeInit();
        // Posted non-sticky before layout, so only subscribers already registered receive this
        // activity.
        EventBus.getDefault().post(new LoginGuideEvent(this));
        MethodBeat.o(11558);
    }

    @Override
    public void doAfterInit() {
        MethodBeat.i(11559);
        super.doAfterInit();
        MethodBeat.o(11559);
    }

    @Override
    protected void onResume() {
        MethodBeat.i(11560);
        super.onResume();
        // Both branches finish under the same login condition. After a withdraw tap, the service's
        // pending flag is also set back to false.
        if (withdrawClicked) {
            if (UserSession.isLoggedIn() && !AccountHelper.isGuest()) {
                ServiceLocator.get(NewUserGuideService.class).setLoginGuide(false);
                finish();
            }
        }else{
            if (UserSession.isLoggedIn() && !AccountHelper.isGuest()) {
                finish();
            }
        }
        MethodBeat.o(11560);
    }

    @Override
    public void initWidgets() {
        MethodBeat.i(11561);
        withdrawButton = findViewById(R.id.tv_withdraw);
        appNameView = (TextView) findViewById(R.id.tv_app_name);
        packetAmountView = (TextView) findViewById(R.id.packet_amount);

        appNameView.setText("趣铃声");
        // The stored value is divided by 10000, so 25000 shows as "2.5" and a missing key shows
        // "0.0".
        float kkb = SharedPrefs.getInstance().getLongOrZero("key_new_comer_red") / 10000f;
        packetAmountView.setText(kkb + "");

        withdrawButton.setOnClickListener(this);
        findViewById(R.id.tv_withdraw_tips).setOnClickListener(this);
        findViewById(R.id.iv_arrow_right).setOnClickListener(this);

        EventTracker.reportShowWithExtras("unkown", "card_window", StringJsonBuilder.create()
                .put("type", "login_guidance")
                .getParams());
        MethodBeat.o(11561);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(11562);
        if (v.getId() == R.id.tv_withdraw || v.getId() == R.id.tv_withdraw_tips || v.getId() == R.id.iv_arrow_right) {
            // Guests and logged-out users are sent to login, with the flag set so their next login
            // runs the withdraw guide. A logged-in non-guest gets only the click reported.
            if (UserSession.getUser().isGuest() || !UserSession.isLoggedIn()) {
                AccountHelper.launchLoginPage(this);
                ServiceLocator.get(NewUserGuideService.class).setLoginGuide(true);
            }
            withdrawClicked = true;
            EventTracker.reportClickEvent("unkown", "card_click_btn", StringJsonBuilder.create()
                    .put("context", "login_guidance")
                    .put("type", "confirm")
                    .getParams()
            );
        }
        MethodBeat.o(11562);
    }

    @Override
    protected void onDestroy() {
        MethodBeat.i(11563);
        super.onDestroy();
        MethodBeat.o(11563);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }
}
