// Stand-in for the ad SDK's IMultiAdRequest (the SDK can't be had).
package com.elvenor.advlib.core;

public interface IMultiAdRequest {
    void invokeADV(AdRequestParam param);
}
