package com.norvarel.open.common.provider;

import com.fenlano.bumblebee.common.config.AppConstants;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.platform.datatracker.IDataTrackerProvider;

/**
 * Where the app's EventTracker events go: the default (v2) and inno (v3) topics, posted to the
 * app's server (read at each call, so a host set by the start config applies).
 */
@QkServiceDeclare(api = IDataTrackerProvider.class, singleton = true)
public class DataTrackerProvider implements IDataTrackerProvider {

    @Override
    public String getDefaultTopic() {
        // Topics are fixed names. Only the server addresses depend on the host.
        return "log_bumblebee_default";
    }

    @Override
    public String getServerAddress() {
        // Built on each call, so a host changed after startup still applies.
        return AppConstants.HOST + "/tracker/v2";
    }

    @Override
    public String getInnoTopic() {
        return "log_bumblebee_inno";
    }

    @Override
    public String getInnoServerAddress() {
        return AppConstants.HOST + "/tracker/v3";
    }
}
