/*
 * Answers the SparkReportConfig service as a singleton, mostly by reading feature switches from
 * the SwitchManager found through ServiceLocator. Each switch-backed method looks up one feature
 * by key, logs what it found under the "coldOff" tag, and falls back to a fixed default when the
 * feature is absent: cold-start reporting on, version "v1", both async-init flags off. The other
 * methods return constants: reporting enabled, and null for the business model and the extra
 * parameters.
 */
package com.norvarel.open.common.provider;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.qbase.abswitch.SwitchManager;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;
import com.norvarel.open.qbase.sparkreport.BizReportModel;
import com.norvarel.open.qbase.sparkreport.SparkReportConfig;

import java.util.Map;

@QkServiceDeclare(api = SparkReportConfig.class, singleton = true)
public class SparkConfigProvider implements SparkReportConfig {

    @Override
    public boolean isColdStartReportOpen() {
        // Defaults to on. Only a feature that is present and has enable exactly 0 turns it off, so
        // values such as 1 or 2 leave reporting on.
        boolean openSpark = true;

        FeaturesItemModel coldStartConfig = ServiceLocator.get(SwitchManager.class).getFeature("rz_cold_start_report");
        if (null != coldStartConfig) {
            Log.d("coldOff", "coldStartConfig: " + coldStartConfig.name + " value: " + coldStartConfig.enable);
            if (0 == coldStartConfig.enable) {// 0 means closed
                openSpark = false;
            }
        } else {
            Log.d("coldOff", "isOpenReportColdStart is null!");
        }
        return openSpark;
    }

    @Override
    public String getColdStartVersion() {
        // Returned when the feature, its config object or the spark_cold_start_version key is
        // missing. For example, the config {"spark_cold_start_version":"v2"} yields "v2" instead.
        String coldStartVersion = "v1";
        FeaturesItemModel coldStartConfig = ServiceLocator.get(SwitchManager.class).getFeature("rz_cold_start_version");
        if (null != coldStartConfig) {
            JsonObject configObject = coldStartConfig.getConfig();
            Log.d("coldOff", "coldStartConfig: " + coldStartConfig.name + " value: " + (configObject == null ? "null" : configObject.toString()));
            if (null != configObject) {
                JsonElement versionElement = configObject.get("spark_cold_start_version");
                if (null != versionElement) {
                    // getAsString returns the element's string form, so a JSON number 2 comes back
                    // as "2".
                    return versionElement.getAsString();
                }
            }
        } else {
            Log.d("coldOff", "coldStartVersion is null!");
        }

        return coldStartVersion;
    }

    @Override
    public boolean isShellSdkInitAsync() {
        FeaturesItemModel inittype = ServiceLocator.get(SwitchManager.class).getFeature("rz_cold_start_shell_async");
        if (null != inittype) {
            Log.d("coldOff", inittype.name + " : " + inittype.enable);
            // Unlike the cold-start switch, the default here is off: only enable equal to 1 turns
            // async init on, and 0, 2 or a missing feature all return false.
            if (1 == inittype.enable) {// 1 means enabled
                return true;
            }
        } else {
            Log.d("coldOff", "isShellSdkInitAsync = null!");
        }

        return false;
    }

    @Override
    public boolean isInnoSdkInitAsync() {
        // Follows the same rule as isShellSdkInitAsync, but under its own feature key.
        FeaturesItemModel inittype = ServiceLocator.get(SwitchManager.class).getFeature("rz_cold_start_inno_async");
        if (null != inittype) {
            Log.d("coldOff", inittype.name + " : " + inittype.enable);
            if (1 == inittype.enable) {// 1 means enabled
                return true;
            }
        } else {
            Log.d("coldOff", "isShellSdkInitAsync = null!");
        }

        return false;
    }

    @Override
    public BizReportModel getBizReportModel() {
        return null;
    }

    @Override
    public Map<String, Object> getExtraReportParams() {
        return null;
    }

    @Override
    public boolean isSparkReportEnabled() {
        return true;
    }
}
