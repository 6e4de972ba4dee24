/*
 * Declares a start/stop lifecycle attached to a Context, with an activity query.
 */
package com.fenlano.bumblebee.common.service;

import android.content.Context;

public interface CoinService {

    void start();

    void attach(Context context);

    void stop();

    boolean isActive();

}
