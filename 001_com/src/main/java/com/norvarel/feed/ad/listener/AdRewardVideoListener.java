/*
 * Reward video listener whose seven callbacks (show, click, close, completion, error, reward and
 * skip) are all empty and each receive a Bundle, so a subclass overrides only those it handles.
 */
package com.norvarel.feed.ad.listener;

import android.os.Bundle;

import com.elvenor.advlib.core.AdRequestParam;

public class AdRewardVideoListener implements AdRequestParam.ADRewardVideoListener {

    @Override
    public void onAdShow(Bundle bundle) {

    }

    @Override
    public void onAdClick(Bundle bundle) {

    }

    @Override
    public void onAdClose(Bundle bundle) {

    }

    @Override
    public void onVideoComplete(Bundle bundle) {

    }

    @Override
    public void onVideoError(Bundle bundle) {

    }

    @Override
    public void onReward(Bundle bundle) {

    }

    @Override
    public void onSkippedVideo(Bundle bundle) {

    }
}
