/*
 * Declares hooks for page show, hide and destroy, for activity show with or without a source, and
 * for source changes; the activity may be null.
 */
package com.fenlano.bumblebee.common.service;

import android.app.Activity;
import android.support.annotation.Nullable;

public interface MusicNotificationManager {

    void onPageShow();

    void onPageHide();

    void onPageDestroy();

    void onActivityShow(@Nullable Activity activity);

    void onActivityShowWithSource(@Nullable Activity activity, String source);

    void onSourceChanged(String mSource);

}
