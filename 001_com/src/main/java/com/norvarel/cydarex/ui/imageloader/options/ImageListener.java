package com.norvarel.cydarex.ui.imageloader.options;

/**
 * Told when a NetworkImageView load ends.
 */
public interface ImageListener {
    void onSuccess();

    /**
     * error is the exception's message, or "load failed" when Glide passes no exception.
     */
    void onFailed(String error);
}
