/*
 * Ad event listener that only logs each click, exposure and failure under the AD.LOG tag, with the
 * error text appended on failure.
 */
package com.norvarel.feed.ad.listener;

import com.elvenor.advlib.core.IMultiAdObject;
import com.norvarel.platform.log.Logger;

public class AdBindCallback implements IMultiAdObject.ADEventListener {

    @Override
    public void onAdClick() {
        Logger.error("AD.LOG", "onAdClick");
    }

    @Override
    public void onADExposed() {
        Logger.error("AD.LOG", "onADExposed");
    }

    @Override
    public void onAdFailed(String error) {
        Logger.error("AD.LOG", "adEventListener onAdFailed:" + error);
    }
}
