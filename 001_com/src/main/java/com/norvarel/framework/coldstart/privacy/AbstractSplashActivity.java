/*
 * Splash screen base. When blocking mode is off, it shows the subclass's privacy dialog and keeps
 * it for cleanup. When blocking is on, it lets doWithPrivacy take over, or opens intentClass() and
 * finishes.
 */
package com.norvarel.framework.coldstart.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.norvarel.framework.coldstart.ColdStartFacade;

public abstract class AbstractSplashActivity extends Activity {

  protected AbstractPrivacyDialog privacyDialog;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!ColdStartFacade.isBlockingEnabled()) {
      privacyDialog = showDialog();
    } else {
      if (!doWithPrivacy()) {
        startNextActivity();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Dismissing a dialog still showing on destroy avoids leaking its window from a destroyed
    // activity.
    if (privacyDialog != null && privacyDialog.isShowing()) {
      privacyDialog.dismiss();
    }
  }

  private void startNextActivity() {
    startActivity(new Intent(this, intentClass()));
    // Finishing removes the splash from the back stack, so Back does not return to it.
    finish();
  }

  /**
   * 阻塞模式开启时调用。
   * @return 返回true表示由子类自行处理后续流程，返回false则直接跳转到intentClass()指定的页面
   */
  public abstract boolean doWithPrivacy();

  public abstract AbstractPrivacyDialog showDialog();

  public abstract Class<? extends Activity> intentClass();



}
