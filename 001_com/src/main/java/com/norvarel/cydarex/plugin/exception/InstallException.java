package com.norvarel.cydarex.plugin.exception;

/**
 * The downloaded plugin could not be installed.
 */
public class InstallException extends PluginException {
    /**
     * Every constructor only forwards; the code stays 0 unless one that takes an int is used.
     */
    public InstallException(String message) {
        super(message);
    }

    public InstallException(Throwable cause) {
        super(cause);
    }

    public InstallException(String message, Throwable cause) {
        super(message, cause);
    }

    public InstallException(String message, int code) {
        super(message, code);
    }

    public InstallException(String message, Throwable cause, int code) {
        super(message, cause, code);
    }
}
