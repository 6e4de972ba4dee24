/*
 * Router matcher for one plugin that maps URL strings to fragment class names and builds those
 * fragments. match returns a mapped class name, but only while PluginManager can still find the
 * plugin by name. generate takes a class name, such as one that match returned, and loads it
 * through PluginFragmentLoader using the plugin's package name.
 */
package com.norvarel.cydarex.plugin.framework;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.norvarel.framework.router.RouteRequest;
import com.norvarel.framework.router.matcher.PluginFragmentExplicitMatcher;
import com.norvarel.cydarex.plugin.PluginManager;
import com.norvarel.cydarex.plugin.utils.PluginLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class PluginFragmentMatcher implements PluginFragmentExplicitMatcher {

    private Map<String, String> pluginFragmentMapping;
    private String pluginName;
    private String packageName;


    PluginFragmentMatcher(String pluginName, String pkgName, Map<String, String> mapping) {
        this.pluginName = pluginName;
        this.packageName = pkgName;
        // Copies the mapping, so later changes to the caller's map do not show here. A null
        // mapping, or one holding a null key or value, makes this constructor throw
        // NullPointerException.
        this.pluginFragmentMapping = new ConcurrentHashMap<>(mapping);
    }

    @Override
    public String match(Context context, Uri url, RouteRequest request) {
        PluginLog.debug("QkAndPlugin", "uri: " + url);
        if (url != null && !TextUtils.isEmpty(pluginFragmentMapping.get(url.toString())) && PluginManager.getInstance().findPlugin(pluginName) != null) {
            return pluginFragmentMapping.get(url.toString());
        }
        return null;
    }

    @Override
    public Object generate(String className, Bundle extra) {
        Fragment fragment = null;
        // When either the package name or the class name is empty, the error is logged and null is
        // returned.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            fragment = PluginFragmentLoader.load(packageName, className, extra);
        } else {
            PluginLog.error("QkAndPlugin", "router generate class error with: " + packageName + " class: " + className);
        }
        return fragment;
    }


    @Override
    public String toString() {
        return "InjectionRouterMatcher{" +
                "name='" + pluginName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", pluginFragmentMapping=" + pluginFragmentMapping +
                '}';
    }

    public String getPluginName() {
        return pluginName;
    }
}
