package com.norvarel.bridge.function.ad;

import com.norvarel.bridge.base.apimodel.CompletionHandler;

public interface IBiddingAdProvider {
    void showBiddingAd(String str, IBiddingAdWebView webView, CompletionHandler callback);

    void hideBiddingAd(String str, IBiddingAdWebView webView, CompletionHandler callback);
}
