/*
 * Runs the cold-start path from the privacy consent through the splash to the main screen. The
 * base splash class calls either showDialog, which shows a PrivacyProtocolDialog, or
 * doWithPrivacy; agreeing to the dialog and doWithPrivacy both lead to checkPhonePermission. That
 * method asks for READ_PHONE_STATE at most once across launches (request code 5002), or goes
 * straight on to initStarter, which shows the splash presenter. Navigation to the main screen
 * happens only while the activity is resumed, and onResume retries it once the splash is dismissed
 * or has failed.
 */
package com.fenlano.bumblebee.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.coldstart.privacy.AbstractPrivacyDialog;
import com.norvarel.framework.coldstart.privacy.AbstractSplashActivity;
import com.norvarel.framework.coldstart.privacy.PrivacyInitializer;
import com.norvarel.framework.router.Router;
import com.norvarel.open.averse.RiskAverseManager;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.loginguide.PrivacyProtocolDialog;
import com.fenlano.bumblebee.start.splash.SplashAdPresenter;
import com.fenlano.bumblebee.start.splash.SplashController;

import java.util.ArrayList;
import java.util.List;

@Route("/app/LaunchActivity")
public class LauncherActivity extends AbstractSplashActivity {

  /**
   * Null until initStarter runs; isStarterReady reads its dismissed state.
   */
  private SplashController starter;

  /**
   * True between onPause and onResume; navigation is held back while it is set.
   */
  private boolean paused;

  /**
   * True once building or showing the splash has failed, so startup goes on without it.
   */
  private boolean starterFailed;


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    MethodBeat.i(11606);
    super.onCreate(savedInstanceState);
    MethodBeat.o(11606);
  }


  @Override
  public Class<? extends Activity> intentClass() {
    return null;
  }


  @Override
  public AbstractPrivacyDialog showDialog() {
    MethodBeat.i(11607);
    // privacyDialog is not declared in this class, so it comes from the base class.
    privacyDialog = new PrivacyProtocolDialog(this, new AbstractPrivacyDialog.PrivacyListener() {
      @Override
      public void onAgree(AbstractPrivacyDialog dialog) {
        MethodBeat.i(11588);
        SharedPrefs.getInstance().putBoolean("key_has_agreed_privacy", true);
        checkPhonePermission();
        MethodBeat.o(11588);
      }


      @Override
      public void onDeny(AbstractPrivacyDialog dialog) {
        MethodBeat.i(11589);
        // Denying closes the launcher, so startup stops without reaching the main screen.
        dialog.dismiss();
        finish();
        MethodBeat.o(11589);
      }
    });
    // The launcher layout is set before show() so the dialog appears over it.
    setContentView(R.layout.activity_launcher);
    privacyDialog.show();
    MethodBeat.o(11607);
    return privacyDialog;
  }


  private void checkPhonePermission() {
    MethodBeat.i(11608);
    List<String> requestList = new ArrayList<>();
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
        PackageManager.PERMISSION_GRANTED) {
      requestList.add(Manifest.permission.READ_PHONE_STATE);
    }

    // The prompt appears only if the permission is missing and has never been requested before.
    // Once key_has_get_phone_status is true, later launches go straight to initAfterPermission
    // even when the user denied.
    if (!requestList.isEmpty() && !SharedPrefs.getInstance().getBoolean("key_has_get_phone_status", false)) {
      RiskAverseManager.requestPermissions(this, requestList.toArray(new String[requestList.size()]), 5002);
    } else {
      initAfterPermission();
    }
    MethodBeat.o(11608);
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    MethodBeat.i(11609);
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    Logger.debug("----------launch doafter init ------ onRequestPermissionsResult 5002 : " + grantResults);
    switch (requestCode) {
      case 5002: {
        // Startup goes on whatever grantResults hold, and the flag is saved so the system prompt
        // is not repeated on later launches.
        initAfterPermission();
        SharedPrefs.getInstance().putBoolean("key_has_get_phone_status", true);
        break;
      }
    }
    MethodBeat.o(11609);
  }


  private void initAfterPermission() {
    MethodBeat.i(11610);
    initStarter();
    MethodBeat.o(11610);
  }


  @Override
  public boolean doWithPrivacy() {
    MethodBeat.i(11611);
    setContentView(R.layout.activity_launcher);
    // Privacy-gated initialization runs on the application instance before the permission check.
    PrivacyInitializer.initAfterAgree(BaseApplication.getInstance());
    checkPhonePermission();
    MethodBeat.o(11611);
    return true;
  }


  private void initStarter() {
    MethodBeat.i(11612);
    // Any failure while building or showing the splash is logged and startup goes on to the main
    // screen without it.
    try {
      starter = new SplashAdPresenter();
      // The dismiss listener keeps a reference to this activity.
      starter.setDismissListener(new LauncherCallback(this));
      starter.show(this);
    } catch (Exception e) {
      Logger.debug("----------launch splash failed ------ " + e);
      // Setting this makes isStarterReady return true, so a later onResume still navigates if the
      // call below was skipped while paused.
      starterFailed = true;
      navigateToMainIfResumed();
    }
    MethodBeat.o(11612);
  }


  private void navigateToMainIfResumed() {
    MethodBeat.i(11613);
    // MethodBeat.o is called before the early return so that each MethodBeat.i stays paired.
    if (paused) {
      MethodBeat.o(11613);
      return;
    }
    navigateToMain();
    // Finishing the launcher removes it from the back stack, so pressing back on the main screen
    // does not return here.
    finish();
    MethodBeat.o(11613);
  }


  private void navigateToMain() {
    MethodBeat.i(11614);
    Router.build("/main_activity")
        .with(MainActivity.KEY_MAIN_TAB, getIntent().getStringExtra("tabName"))
        .go(this);
    MethodBeat.o(11614);
  }


  @Override
  protected void onPause() {
    MethodBeat.i(11615);
    super.onPause();
    paused = true;
    MethodBeat.o(11615);
  }


  @Override
  protected void onResume() {
    MethodBeat.i(11616);
    super.onResume();
    paused = false;
    // This covers a splash that was dismissed or failed while the activity was paused. On a resume
    // before initStarter, starter is null and starterFailed is false, so nothing happens.
    if (isStarterReady()) {
      navigateToMainIfResumed();
    }
    MethodBeat.o(11616);
  }


  private boolean isStarterReady() {
    MethodBeat.i(11617);
    // Before initStarter runs, a null starter makes this false unless the splash has already
    // failed.
    boolean ready = starterFailed || (starter != null && starter.isDismissed());
    MethodBeat.o(11617);
    return ready;
  }


  /**
   * Package-private entry to navigation that keeps the same guard: nothing happens while the
   * activity is paused.
   */
  final void startNextActivity() {
    MethodBeat.i(11619);
    navigateToMainIfResumed();
    MethodBeat.o(11619);
  }


  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    MethodBeat.at(this, hasFocus);
  }
}
