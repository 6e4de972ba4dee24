package com.norvarel.framework.router;

import com.norvarel.framework.router.matcher.PluginFragmentExplicitMatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Matchers consulted by the router before its route tables.
 */
public class MatcherRegistry {

    /**
     * Copy-on-write, so matchers can be added while getFragment iterates. Matchers added earlier
     * are asked first.
     */
    private static final List<PluginFragmentExplicitMatcher> pluginFragmentMatchers = new CopyOnWriteArrayList<>();

    public static List<PluginFragmentExplicitMatcher> getPluginFragmentExplicitMatcher() {
        return pluginFragmentMatchers;
    }

    public static void addPluginFragmentExplicitMatcher(PluginFragmentExplicitMatcher matcher) {
        if (matcher != null) {
            pluginFragmentMatchers.add(matcher);
        }
    }
}
