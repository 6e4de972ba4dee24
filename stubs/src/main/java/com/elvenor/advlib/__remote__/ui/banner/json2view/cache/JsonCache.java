// Stand-in for the ad SDK's layout JSON cache (the SDK can't be had): no layouts are cached here.
package com.elvenor.advlib.__remote__.ui.banner.json2view.cache;

public class JsonCache {
    public static String hasLocalJson(String styleId, int version) {
        return null;
    }
}
