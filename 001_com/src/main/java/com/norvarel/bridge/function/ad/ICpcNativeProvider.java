package com.norvarel.bridge.function.ad;

import android.view.ViewGroup;

import com.norvarel.bridge.base.apimodel.CompletionHandler;

public interface ICpcNativeProvider {
    void showCPCBannerAD(String position, ViewGroup viewGroup, ICpcNativeAdInteractionActivity activity, CompletionHandler callback);

    void showCPCVideoAD(String position, ViewGroup viewGroup, ICpcNativeAdInteractionActivity activity, CompletionHandler callback);

    void hideBannerAd(String position, CompletionHandler callback);
}
