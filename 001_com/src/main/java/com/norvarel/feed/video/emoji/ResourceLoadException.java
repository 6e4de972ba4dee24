package com.norvarel.feed.video.emoji;

/**
 * Reported when an emoji resource package can't be found or loaded.
 */
public class ResourceLoadException extends Exception {
    /**
     * A checked exception that carries a message only, with no cause.
     */
    public ResourceLoadException(String message) {
        super(message);
    }
}
