/*
 * Full-screen page at the route that openWithdrawLogin navigates to; it shows a new-user red
 * packet amount and sends users who are logged out or guests to the login page. Any of three views
 * launches login when needed and sets the guide service's new-user flag. onResume then closes the
 * page once a non-guest login exists, first clearing that flag if the user came through a click.
 * Back presses are ignored, so in this class the page closes only through those finish calls.
 */
package com.fenlano.bumblebee.redpacket;

import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.statusbar.StatusBarConfig;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.redpacket.model.NewUserLoginEvent;

import org.greenrobot.eventbus.EventBus;

@Route("/new_user_withdraw_unlogin")
public class NewUserWithdrawLoginActivity extends BaseActivity implements View.OnClickListener {

  private TextView withdrawView;

  private TextView appNameView;

  private TextView packetAmountView;

  /**
   * Set by any of the three click targets and never reset; it picks which branch onResume takes.
   */
  private boolean withdrawClicked;

  @Override
  public StatusBarConfig getStatusBarConfig() {

    MethodBeat.i(4183);

    StatusBarConfig config = new StatusBarConfig.Builder().setDarkFont(false).setFitsSystemWindows(false).build();

    MethodBeat.o(4183);

    return config;
  }

  @Override
  public int getLayoutView() {

    return R.layout.activity_new_user_withdraw_login;
  }

  @Override
  public void doBeforeInit() {

    MethodBeat.i(4184);

    super.doBeforeInit();

    SharedPrefs.getInstance().putBoolean("key_has_agreed_privacy", true);

    // A plain post, so only subscribers registered at this moment receive it.
    EventBus.getDefault().post(new NewUserLoginEvent());

    MethodBeat.o(4184);
  }

  @Override
  public void doAfterInit() {
    MethodBeat.i(4185);

    super.doAfterInit();

    MethodBeat.o(4185);
  }

  @Override
  protected void onResume() {
    MethodBeat.i(4186);

    super.onResume();

    if (withdrawClicked) {
      if (UserSession.isLoggedIn() && !AccountHelper.isGuest()) {
        // The flag is cleared before finishing, so a later LoginEvent does not start the new-user
        // withdraw step.
        ServiceLocator.getService(NewUserGuideService.class).setNewUserFlag(false);
        finish();
      }
    } else {
      if (UserSession.isLoggedIn() && !AccountHelper.isGuest()) {
        // user had logined.
        finish();

      }
    }

    MethodBeat.o(4186);
  }

  @Override
  public void initWidgets() {

    MethodBeat.i(4187);

    withdrawView = findViewById(R.id.tv_withdraw);
    appNameView = findViewById(R.id.tv_app_name);
    packetAmountView = findViewById(R.id.packet_amount);

    appNameView.setText("趣铃声");
    // The stored int is divided by 10000, e.g. 15000 shows "1.5" and the default 0 shows "0.0".
    float amount = SharedPrefs.getInstance().getInt("key_new_comer_red", 0) / 10000f;
    packetAmountView.setText("" + amount);

    withdrawView.setOnClickListener(this);
    findViewById(R.id.tv_withdraw_tips).setOnClickListener(this);
    findViewById(R.id.iv_arrow_right).setOnClickListener(this);

    EventTracker.reportShowWithExtras("unkown", "card_window", StringJsonBuilder.create().put("type", "login_guidance").getParams());

    MethodBeat.o(4187);
  }

  @Override
  public void onClick(View v) {

    MethodBeat.i(4188);

    // All three views act as the same button.
    if (v.getId() == R.id.tv_withdraw || v.getId() == R.id.tv_withdraw_tips || v.getId() == R.id.iv_arrow_right) {
      // Login is launched only for guests or logged-out users, but the click is recorded and
      // reported either way.
      if (UserSession.getUser().isGuest() || !UserSession.isLoggedIn()) {
        AccountHelper.launchLoginPage(this);
        ServiceLocator.getService(NewUserGuideService.class).setNewUserFlag(true);
      }
      withdrawClicked = true;

      // Uses the same "type"/"context" layout as the guide service's card click reports, with
      // "login_guidance" as the context.
      EventTracker.reportClick("unkown", "card_click_btn", StringJsonBuilder.create().put("context", "login_guidance").put("type",
          "confirm").getParams());
    }

    MethodBeat.o(4188);
  }

  @Override
  protected void onDestroy() {

    MethodBeat.i(4189);

    super.onDestroy();

    MethodBeat.o(4189);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    MethodBeat.at(this, hasFocus);
  }

  @Override
  public void onBackPressed() {
    // cancel back event
  }
}
