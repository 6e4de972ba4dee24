package com.norvarel.bridge.function.ad;

/** The web page that shows a bidding ad. */
public interface IBiddingAdWebView {
}
