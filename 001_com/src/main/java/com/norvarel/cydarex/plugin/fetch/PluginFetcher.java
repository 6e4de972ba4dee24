/*
 * Base for fetchers that are given plugin names and a FetchCallback, with subclasses defining how
 * fetch(Context) retrieves them.
 */
package com.norvarel.cydarex.plugin.fetch;

import android.content.Context;

import java.util.List;

public abstract class PluginFetcher {
    protected FetchCallback callback;

    protected List<String> pluginNames;

    protected PluginFetcher(List<String> pluginNames, FetchCallback callback) {
        this.pluginNames = pluginNames;
        this.callback = callback;
    }

    public abstract void fetch(Context ctx);
}
