// Stand-in for the ad SDK's AdRequestParam (the SDK can't be had): what a native/splash/reward request carries.
package com.elvenor.advlib.core;

import android.os.Bundle;
import android.view.ViewGroup;

public class AdRequestParam {
    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject object);

        void onAdFailed(String reason);
    }

    public interface ADRewardVideoListener {
        void onAdShow(Bundle bundle);

        void onAdClick(Bundle bundle);

        void onAdClose(Bundle bundle);

        void onVideoComplete(Bundle bundle);

        void onVideoError(Bundle bundle);

        void onReward(Bundle bundle);

        void onSkippedVideo(Bundle bundle);
    }

    String adslotID;
    String gdtAppID;
    int adType;
    int bannerWidth;
    int bannerHeight;
    ADLoadListener loadListener;
    ADRewardVideoListener rewardVideoListener;
    ViewGroup container;
    private Bundle extraBundle;

    public String getAdslotID() {
        return adslotID;
    }

    public int getAdType() {
        return adType;
    }

    public Bundle getExtraBundle() {
        return extraBundle;
    }

    public void setExtraBundle(Bundle extraBundle) {
        this.extraBundle = extraBundle;
    }

    public static class Builder {
        private final AdRequestParam p = new AdRequestParam();

        public Builder adslotID(String id) {
            p.adslotID = id;
            return this;
        }

        public Builder gdtAppID(String id) {
            p.gdtAppID = id;
            return this;
        }

        public Builder adType(int type) {
            p.adType = type;
            return this;
        }

        public Builder bannerSize(int w, int h) {
            p.bannerWidth = w;
            p.bannerHeight = h;
            return this;
        }

        public Builder expectedPicSize(int w, int h) {
            return this;
        }

        public Builder adLoadListener(ADLoadListener l) {
            p.loadListener = l;
            return this;
        }

        public Builder adRewardVideoListener(ADRewardVideoListener l) {
            p.rewardVideoListener = l;
            return this;
        }

        public Builder extraBundle(Bundle b) {
            p.extraBundle = b;
            return this;
        }

        public Builder adViewContainer(ViewGroup v) {
            p.container = v;
            return this;
        }

        public AdRequestParam build() {
            return p;
        }
    }
}
