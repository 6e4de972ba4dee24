package com.norvarel.open.common.upgrade;

import com.norvarel.open.common.base.BaseApplication;

public class UpgradeConstants {
    /**
     * Read once at class load: a system property can override the host; otherwise the debug flag
     * picks between two defaults.
     */
    public static final String BASE_URL = System.getProperty("bumblebee.host", BaseApplication.isDebug() ? "http://test.upgrade-api.example" : "https://upgrade-api.example");

    public static String UPDATE_URL = BASE_URL + "/app/update/46";

}
