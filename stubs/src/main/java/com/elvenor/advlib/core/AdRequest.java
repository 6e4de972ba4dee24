// Stand-in for the ad SDK's AdRequest (the SDK can't be had): delivers one placeholder ad bundle per slot.
package com.elvenor.advlib.core;

import android.os.Bundle;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public class AdRequest {
    private final ICliUtils.AdContentListener listener;
    private int shown;
    private int clicked;

    AdRequest(ICliUtils.AdContentListener listener) {
        this.listener = listener;
    }

    public void InvokeADV(String adsid, int count, int width, int height, Bundle extras) {
        InvokeADV(Collections.singletonList(adsid));
    }

    public void InvokeADV(final List<String> adsids) {
        for (final String id : adsids) {
            AdStandIn.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    ICliBundle bundle = new ICliBundle();
                    bundle.adslotID = id;
                    if (id == null || id.length() == 0) {
                        bundle.lastError = "empty adslotID";
                    } else {
                        bundle.DataType = ICliBundle.TYPE_AD;
                        bundle.DataContent = "{\"adslotid\":\"" + id + "\"}";
                    }
                    if (listener != null) listener.onContentDelivered(bundle);
                }
            });
        }
    }

    public void onShowedReport() {
        shown++;
        Log.d("AdRequest", "showed report " + shown);
    }

    public void onClickedReport() {
        clicked++;
        Log.d("AdRequest", "clicked report " + clicked);
    }
}
