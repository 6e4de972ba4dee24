package com.norvarel.cydarex.plugin.exception;

/**
 * The plugin could not be loaded or registered.
 */
public class LoadException extends PluginException {
    /**
     * Every constructor only forwards; without an int the code is 0.
     */
    public LoadException(String message) {
        super(message);
    }

    public LoadException(Throwable cause) {
        super(cause);
    }

    public LoadException(String message, Throwable cause) {
        super(message, cause);
    }

    public LoadException(String message, int code) {
        super(message, code);
    }

    public LoadException(String message, Throwable cause, int code) {
        super(message, cause, code);
    }
}
