package com.norvarel.platform.datatracker.utils;

import android.text.TextUtils;

import com.norvarel.framework.core.crypto.HashUtils;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.platform.datatracker.TrackerConfig;

import java.util.HashMap;

public class TrackerUtils {

    /**
     * This returns null until a provider is configured.
     */
    public static IDataTrackerProvider getService() {
        return TrackerConfig.get().getProvider();
    }

    /**
     * Headers for a batch post: the command (when there is one) and the md5 of the body.
     */
    public static HashMap<String, String> getCmdPostHead(String cmd, String json) {
        HashMap<String, String> head = new HashMap<>();
        // The cmd header is left out when cmd is null or empty.
        if (!TextUtils.isEmpty(cmd)) {
            head.put("cmd", cmd);
        }
        // The hash is taken over json exactly as it will be sent, so the body must not change
        // after this.
        head.put("Content-MD5", HashUtils.hash(json));
        return head;
    }
}
