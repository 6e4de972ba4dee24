package com.onething.xyvod;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Xunlei XYVod P2P SDK. There is no P2P network here: play URLs are the original
 * URLs, and task info reports that nothing came from peers.
 */
public class XYVodSDK {

    private static boolean initialized;
    private static final Set<String> tasks = new HashSet<>();

    public static synchronized int init(boolean debug) {
        initialized = true;
        return 0;
    }

    public static synchronized String getPlayUrl(String url, int mode) {
        if (initialized && url != null) {
            tasks.add(url);
        }
        return url;
    }

    /** JSON task info for a URL handed out by getPlayUrl; null for an unknown URL. */
    public static synchronized String getTaskInfo(String url) {
        if (!tasks.contains(url)) {
            return null;
        }
        return "{\"cdnBytes\":0,\"p2pBytes\":0}";
    }
}
