package com.norvarel.bridge;

import com.norvarel.qu.open.Const;

public class BridgeConstants {
    /**
     * These alias Const's keys, so an extra put under either name is the same extra.
     */
    public static final String EXTRA_URL = Const.WEBVIEW_URL;
    public static final String EXTRA_MODE = Const.WEBVIEW_MODE;
    public static final String EXTRA_FROM_BRIDGE = "from_bridge";
    public static final String EXTRA_TRANSLUCENT_STATUS_BAR = "translucent_status_bar";
    public static final String EXTRA_STATUS_BAR_COLOR = "status_bar_color";
    public static final String EXTRA_TITLE_BAR_COLOR = "title_bar_color";
    public static final String DEEPLINK_PREFIX = "qkan://";
}
