package com.norvarel.cydarex.plugin.fetch;

/**
 * Told when fetching the remote plugin list fails.
 */
public interface FetchCallback {
    void onFailed(String reason);
}
