package com.norvarel.cydarex.plugin.fetch;

import java.util.List;

public interface PluginFetcherFactory {
    PluginFetcher create(List<String> names, FetchCallback callback);
}
