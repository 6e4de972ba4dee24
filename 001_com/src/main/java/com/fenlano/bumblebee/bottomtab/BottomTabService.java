/*
 * Serves the BottomTabHost queries as a declared service and keeps no state of its own. Each
 * method forwards to a static TabManager method and returns its result unchanged. The names differ
 * between the two sides: hasTab calls isCurrentKey, getTabNameMap calls getTabs2, setTabSelected
 * calls setTabActive and isTabEnabled calls isTargetKey.
 */
package com.fenlano.bumblebee.bottomtab;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.bottomtab.BottomTabHost;

import java.util.LinkedHashMap;
import java.util.Map;

@QkServiceDeclare(api = BottomTabHost.class)
public class BottomTabService implements BottomTabHost {

    @Override
    public String getCurrentKey() {
        MethodBeat.i(11328);
        String currentKey = TabManager.getCurrentKey();
        MethodBeat.o(11328);
        return currentKey;
    }

    @Override
    public boolean hasTab(String key) {
        MethodBeat.i(11329);
        boolean currentKey = TabManager.isCurrentKey(key);
        MethodBeat.o(11329);
        return currentKey;
    }

    @Override
    public Map<String, String> getTabNameMap() {
        MethodBeat.i(11330);
        LinkedHashMap<String, String> tabs = TabManager.getTabs2();
        MethodBeat.o(11330);
        return tabs;
    }

    @Override
    public void setTabSelected(boolean select, String key) {
        MethodBeat.i(11331);
        // The flag and key are passed on in the same order they arrive.
        TabManager.setTabActive(select, key);
        MethodBeat.o(11331);
    }

    @Override
    public boolean isTabEnabled(String key) {
        MethodBeat.i(11332);
        boolean targetKey = TabManager.isTargetKey(key);
        MethodBeat.o(11332);
        return targetKey;
    }
}
