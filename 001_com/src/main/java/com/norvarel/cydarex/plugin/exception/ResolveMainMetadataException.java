package com.norvarel.cydarex.plugin.exception;

/**
 * The main metadata file could not be read.
 */
public class ResolveMainMetadataException extends PluginException {
    /**
     * Every constructor only forwards; without an int the code is 0.
     */
    public ResolveMainMetadataException(String message) {
        super(message);
    }

    public ResolveMainMetadataException(Throwable cause) {
        super(cause);
    }

    public ResolveMainMetadataException(String message, Throwable cause) {
        super(message, cause);
    }

    public ResolveMainMetadataException(String message, int code) {
        super(message, code);
    }

    public ResolveMainMetadataException(String message, Throwable cause, int code) {
        super(message, cause, code);
    }
}
