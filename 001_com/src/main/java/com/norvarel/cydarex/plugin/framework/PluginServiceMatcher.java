package com.norvarel.cydarex.plugin.framework;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norvarel.framework.core.service.ServiceMatcher;

import java.util.Map;

public class PluginServiceMatcher implements ServiceMatcher {


    /**
     * Identity for equality; the mapping plays no part.
     */
    private String serviceName;
    //暂未使用
    private Map<String, String> serviceMapping;

    public PluginServiceMatcher(String serviceName, Map<String, String> serviceMapping) {
        this.serviceName = serviceName;
        this.serviceMapping = serviceMapping;
    }

    /**
     * Two matchers are equal only when both share a non-empty serviceName, so a matcher with an
     * empty name equals only itself. hashCode is derived from serviceName to match.
     */
    @Override
    public boolean equals(@Nullable Object otherObj) {
        if (this == otherObj) return true;
        if (otherObj==null || TextUtils.isEmpty(serviceName)) return false;
        if (otherObj instanceof PluginServiceMatcher){
            PluginServiceMatcher otherMatcher = (PluginServiceMatcher) otherObj;
            return serviceName.equals(otherMatcher.serviceName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return serviceName == null ? 0 : serviceName.hashCode();
    }
}
