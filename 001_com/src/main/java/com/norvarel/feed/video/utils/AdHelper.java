/*
 * Builds native multi-ad requests through the advlib ICliFactory and passes the results back
 * through the small AdCallback interface. loadAd is a shortcut into loadAdWithOptions that uses ad
 * type 3 and passes no extras or reward listener. loadAdWithOptions gets a factory from the
 * FeedConfig application and device id, builds an AdRequestParam, wraps the callback in an
 * ADLoadListener and calls invokeADV. requestAdWithUserLabel instead takes a request and param
 * built by the caller. When ads are enabled it adds a user_label extra before sending. Each method
 * pairs MethodBeat.i with MethodBeat.o under the same id, including on early returns.
 */
package com.norvarel.feed.video.utils;

import android.os.Bundle;

import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.ICliFactory;
import com.elvenor.advlib.core.IMultiAdObject;
import com.elvenor.advlib.core.IMultiAdRequest;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class AdHelper {
    public static void requestAdWithUserLabel(IMultiAdRequest iMultiAdRequest, AdRequestParam invokeParam) {
        MethodBeat.i(4693);
        // A null request or param ends the call without sending anything and without any callback.
        if (iMultiAdRequest == null || invokeParam == null) {
            MethodBeat.o(4693);
            return;
        }
        // Reuses the param's existing extra bundle so earlier extras survive. A new Bundle is made
        // only when none is set, and it is attached back to the param only inside the enabled
        // branch below.
        Bundle bundle = invokeParam.getExtraBundle();
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (FeedConfig.isAdEnabled()) {
            bundle.putString("user_label", FeedConfig.getShareUrl());
            invokeParam.setExtraBundle(bundle);
            Logger.debug("IMultiAdRequest", "user_label=" + FeedConfig.getShareUrl());
        }
        // The request is sent whether or not the label was added.
        iMultiAdRequest.invokeADV(invokeParam);
        MethodBeat.o(4693);
    }

    public static void loadAd(String adSlotID, AdCallback adCallback) {
        MethodBeat.i(4694);
        loadAdWithOptions(
                adSlotID,
                null,
                3,
                adCallback,
                null);
        MethodBeat.o(4694);
    }

    public static void loadAdWithOptions(
            String adSlotID,
            Bundle extras,
            int adType,
            final AdCallback adCallback,
            AdRequestParam.ADRewardVideoListener adRewardVideoListener
    ) {
        MethodBeat.i(4695);
        ICliFactory iCliFactory = ICliFactory.obtainInstance(FeedConfig.getApplication(), FeedConfig.getDeviceId());
        // A failure to get a factory is reported through onAdFailed2 with a fixed message, so
        // callers handle setup and load failures on the same path.
        if (iCliFactory == null) {
            if (adCallback != null) {
                adCallback.onAdFailed2("ICliFactory.obtainInstance return null");
            }
            MethodBeat.o(4695);
            return;
        }
        IMultiAdRequest iMultiAdRequest = iCliFactory.createNativeMultiAdRequest();
        AdRequestParam.Builder builder = new AdRequestParam.Builder();
        builder.adslotID(adSlotID)
                .gdtAppID(FeedConfig.getPromoUrl())
                .adType(adType)
                .bannerSize(100, 200);
        // Without a callback no load listener is set, so this helper delivers the load result
        // nowhere.
        if (adCallback != null) {
            builder.adLoadListener(new AdRequestParam.ADLoadListener() {
                @Override
                public void onADLoaded(IMultiAdObject iMultiAdObject) {
                    MethodBeat.i(4691);
                    adCallback.onAdLoaded(iMultiAdObject);
                    MethodBeat.o(4691);
                }

                @Override
                public void onAdFailed(String errorMsg) {
                    MethodBeat.i(4692);
                    adCallback.onAdFailed2(errorMsg);
                    MethodBeat.o(4692);
                }
            });
        }
        if (adRewardVideoListener != null) {
            builder.adRewardVideoListener(adRewardVideoListener);
        }
        if (extras != null) {
            builder.extraBundle(extras);
        }

        // If createNativeMultiAdRequest returns null, nothing is sent and no callback fires.
        if (iMultiAdRequest != null) {
            iMultiAdRequest.invokeADV(builder.build());
        }
        MethodBeat.o(4695);
    }

    /**
     * onAdFailed2 receives both the fixed factory message above and the SDK's own error text.
     */
    public interface AdCallback {
        void onAdLoaded(IMultiAdObject adObject);

        void onAdFailed2(String errorMsg);
    }
}
