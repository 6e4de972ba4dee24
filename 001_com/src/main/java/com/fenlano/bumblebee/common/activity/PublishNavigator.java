package com.fenlano.bumblebee.common.activity;

import android.app.Activity;

/**
 * Callback that is given an Activity to act on.
 */
public interface PublishNavigator {


    void onActivity(Activity activity);
}
