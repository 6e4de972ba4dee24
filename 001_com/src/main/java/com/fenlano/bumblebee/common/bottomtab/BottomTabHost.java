/*
 * Contract a bottom tab bar implements so callers can query, check and select tabs by string key.
 */
package com.fenlano.bumblebee.common.bottomtab;

import java.util.Map;

public interface BottomTabHost {
    void setTabSelected(boolean selectd, String tabKey);

    boolean hasTab(String tabKey);

    Map<String, String> getTabNameMap();

    boolean isTabEnabled(String tabKey);

    String getCurrentKey();
}
