package com.norvarel.cydarex.plugin.exception;

/**
 * The installed plugin failed verification; the code names the check.
 */
public class VerifyException extends PluginException {
    /**
     * Every constructor only forwards; without an int the code is 0.
     */
    public VerifyException(String message) {
        super(message);
    }

    public VerifyException(Throwable cause) {
        super(cause);
    }

    public VerifyException(String message, Throwable cause) {
        super(message, cause);
    }

    public VerifyException(String message, int code) {
        super(message, code);
    }

    public VerifyException(String message, Throwable cause, int code) {
        super(message, cause, code);
    }
}
