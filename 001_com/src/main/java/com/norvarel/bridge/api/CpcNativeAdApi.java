/*
 * Lets the hybrid page show or hide CPC native ads by passing its JSON request, as a string, to
 * the provider from ProviderFactory. The two show methods need a live HybridContext whose Activity
 * implements ICpcNativeAdInteractionActivity, because that activity supplies both the root view
 * that hosts the ad and the interaction callbacks. Hiding needs only the provider. The caller's
 * CompletionHandler goes to the provider untouched, so only the provider decides when the page
 * gets a reply. Every return path pairs MethodBeat.i with a MethodBeat.o that carries the same id.
 */
package com.norvarel.bridge.api;

import android.app.Activity;
import android.util.Log;

import com.norvarel.bridge.ProviderFactory;
import com.norvarel.bridge.base.apimodel.AbstractApiHandler;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.apimodel.JavascriptApi;
import com.norvarel.bridge.function.ad.ICpcNativeAdInteractionActivity;
import com.norvarel.bridge.function.ad.ICpcNativeProvider;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import org.json.JSONObject;

public class CpcNativeAdApi extends AbstractApiHandler {

    @JavascriptApi
    public void showCPCBannerAD(Object param, final CompletionHandler completionHandler) {
        MethodBeat.i(2212);
        HybridContext hybridContext = getHybridContext();
        if (hybridContext == null) {
            MethodBeat.o(2212);
            return;
        }
        if (param == null)
        {
            MethodBeat.o(2212);
            return;
        }

        // param must be a JSONObject; any other type throws ClassCastException here, before the
        // provider is looked up.
        String data = ((JSONObject) param).toString();
        final Activity activity = hybridContext.getActivity();
        final ICpcNativeProvider adProvider = ProviderFactory.getCpcNativeProvider();

        // If the provider is missing or the activity lacks the interaction interface, nothing is
        // shown and completionHandler is never called, so the page gets no reply.
        if (adProvider != null && activity != null && activity instanceof ICpcNativeAdInteractionActivity) {
            ICpcNativeAdInteractionActivity cpcNativeAdInteractionActivity = (ICpcNativeAdInteractionActivity)activity ;
            // The same activity object is passed twice: once for its root view and once as the
            // interaction listener.
            adProvider.showCPCBannerAD(data, cpcNativeAdInteractionActivity.getRootView(), cpcNativeAdInteractionActivity, completionHandler);
            Log.d("cpcNativeAdApi", "hasCall showCPCBannerAD " + System.currentTimeMillis());
        }
        MethodBeat.o(2212);
    }


    @JavascriptApi
    public void showCPCVideoAD(Object param, final CompletionHandler completionHandler) {
        MethodBeat.i(2213);
        HybridContext hybridContext = getHybridContext();
        if (hybridContext == null) {
            MethodBeat.o(2213);
            return;
        }
        if (param == null)
        {
            MethodBeat.o(2213);
            return;
        }

        String data = ((JSONObject) param).toString();
        final Activity activity = hybridContext.getActivity();
        final ICpcNativeProvider adProvider = ProviderFactory.getCpcNativeProvider();

        // Same gate as the banner path; only the provider method called differs.
        if (adProvider != null && activity != null && activity instanceof ICpcNativeAdInteractionActivity) {

            ICpcNativeAdInteractionActivity cpcNativeAdInteractionActivity = (ICpcNativeAdInteractionActivity)activity ;
            adProvider.showCPCVideoAD(data, cpcNativeAdInteractionActivity.getRootView(), cpcNativeAdInteractionActivity, completionHandler);
            Log.d("cpcNativeAdApi", "hasCall showCPCVideoAD " + System.currentTimeMillis());
        }
        MethodBeat.o(2213);
    }


    @JavascriptApi
    public void hideCPCBannerAD(Object param, final CompletionHandler completionHandler) {
        MethodBeat.i(2214);

        if (param == null) {
            MethodBeat.o(2214);
            return;
        }

        JSONObject data = (JSONObject) param;
        final ICpcNativeProvider adProvider = ProviderFactory.getCpcNativeProvider();
        // Unlike the show methods, this needs no HybridContext or activity, so it still goes ahead
        // when the page's context is gone.
        if (adProvider != null) {
            adProvider.hideBannerAd(data.toString(), completionHandler);
        }
        MethodBeat.o(2214);
    }
}
