/*
 * Ad-load listener with empty failure and loaded callbacks, so a subclass can override only the
 * one it needs.
 */
package com.norvarel.feed.ad.listener;

import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.IMultiAdObject;

public class AdLoadListener implements AdRequestParam.ADLoadListener {

    @Override
    public void onAdFailed(String s) {

    }

    @Override
    public void onADLoaded(IMultiAdObject iMultiAdObject) {

    }
}
