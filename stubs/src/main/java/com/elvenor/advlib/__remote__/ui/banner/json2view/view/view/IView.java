// Stand-in for the ad SDK's json2view IView node (the SDK can't be had).
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;

public class IView {
    protected AdsObject adsObject;

    public AdsObject getAdsObject() {
        return adsObject;
    }

    public void setAdsObject(AdsObject adsObject) {
        this.adsObject = adsObject;
    }
}
