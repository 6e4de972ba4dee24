// Stand-in for the ad SDK's ICliFactory (the SDK can't be had): requests answer on the main thread with a
// placeholder ad for any non-empty slot id.
package com.elvenor.advlib.core;

import android.app.Application;
import android.content.Context;

public class ICliFactory {
    private static ICliFactory instance;
    private final Context context;
    private boolean imageAutoDownload;
    private boolean terminated;

    public ICliFactory(Application application) {
        context = application;
    }

    private ICliFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ICliFactory obtainInstance(Context context, String version) {
        if (instance == null && context != null) instance = new ICliFactory(context);
        return instance;
    }

    public void setImageAutoDownload(boolean auto) {
        imageAutoDownload = auto;
    }

    public AdRequest getADRequest(ICliUtils.AdContentListener listener) {
        return terminated ? null : new AdRequest(listener);
    }

    public IMultiAdRequest createNativeMultiAdRequest() {
        if (terminated) return null;
        return new IMultiAdRequest() {
            @Override
            public void invokeADV(final AdRequestParam param) {
                AdStandIn.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (param.loadListener == null) return;
                        if (param.adslotID == null || param.adslotID.length() == 0) {
                            param.loadListener.onAdFailed("empty adslotID");
                        } else {
                            param.loadListener.onADLoaded(new PlaceholderAdObject(param));
                        }
                    }
                });
            }
        };
    }

    public void terminate() {
        terminated = true;
    }
}
