/*
 * StartLoader reports to the presenter through this: one success method for each request and one
 * onError shared by both.
 */
package com.fenlano.bumblebee.start.config;

import com.fenlano.bumblebee.start.model.BumblebeeStartModel;

/**
 * Business: Callback of start load.
 */
public interface StartCallback {

    void onStartLoaded(BumblebeeStartModel model);

    void onConfigLoaded(BumblebeeStartModel model);

    void onError();

}
