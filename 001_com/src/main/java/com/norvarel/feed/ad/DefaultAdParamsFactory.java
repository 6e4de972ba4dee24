/*
 * Builds fallback ad dialog parameters. They set the shine style to "whirl" and a close value of
 * 3, which fromRequestParams passes to setCloseDelay. They also set an ad config with a default
 * image and click-through URL, whose app id is taken from FeedConfig's promo URL.
 */
package com.norvarel.feed.ad;

import com.norvarel.feed.ad.model.ADRequestParams;
import com.norvarel.feed.video.config.FeedConfig;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class DefaultAdParamsFactory {
    public static ADRequestParams createDefaultParams() {
        MethodBeat.i(3733);
        ADRequestParams adRequestParams = new ADRequestParams();
        adRequestParams.setIconLight("whirl");
        adRequestParams.setCloseBtn(3);

        ADRequestParams.AdConfig config = new ADRequestParams.AdConfig();
        config.setGdtAppId(FeedConfig.getPromoUrl());
        // The image and URL together enable AdDialog's clickable fallback image, since loadAd
        // needs both to be non-empty.
        config.setDefaultAdImg("https://static.adcdn.example/ad/d789a0e4-7c23-4af2-af2d-fbdefb3a681b.gif");
        config.setDefaultAdUrl("https://jump.adserver.example/hdjump?iclicashid=7865084");
        adRequestParams.setAdConfig(config);

        MethodBeat.o(3733);
        return adRequestParams;
    }
}
