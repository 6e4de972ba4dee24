package com.norvarel.open.qbase.abswitch;

import com.google.gson.JsonObject;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;

import java.util.List;

/**
 * AB test and feature switch store, looked up through ServiceLocator.
 */
public interface SwitchManager {

    /**
     * Callers treat a null result as switched off.
     */
    FeaturesItemModel getFeature(String featureName);

    void updateFeatures(JsonObject features);

    void setTestIds(List<String> testIds);
}
