package com.norvarel.open.qbase.abswitch;

import com.norvarel.open.qbase.abswitch.model.AppConfigModel;

/**
 * Result of a flag load; the model is null when the server gave no usable config.
 */
public interface FlagCallback {

    /**
     * Callers must handle a null model.
     */
    void onLoaded(AppConfigModel model);

    void onFailed();
}
