package com.norvarel.framework.router.matcher;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.norvarel.framework.router.RouteRequest;

/**
 * Resolves fragment routes that a loaded plugin provides.
 */
public interface PluginFragmentExplicitMatcher {

    /**
     * @return the fragment class name for the uri, or null when this matcher has none
     */
    String match(Context context, Uri uri, RouteRequest request);

    /**
     * Creates the object for a class name that match returned, passing extra along.
     */
    Object generate(String className, Bundle extra);
}
