package com.norvarel.bridge.function.ad;

import android.view.ViewGroup;

/** An activity that can host the CPC banner and video ads a page asks for. */
public interface ICpcNativeAdInteractionActivity {
    ViewGroup getRootView();
}
