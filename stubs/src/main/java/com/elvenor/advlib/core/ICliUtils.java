// Stand-in for the ad SDK's host-facing ICliUtils listeners (the SDK can't be had).
package com.elvenor.advlib.core;

import android.os.Bundle;

public class ICliUtils {
    public interface AdContentListener {
        void onContentDelivered(ICliBundle bundle);
    }

    public interface BannerStateListener {
        void onADShown();

        void onADDeliveredResult(boolean success, String msg);

        void onADEventTriggered(int event, Bundle data);
    }
}
