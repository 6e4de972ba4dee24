package com.norvarel.cydarex.plugin.exception;

/**
 * An installed plugin's files are missing or broken.
 */
public class InvalidInstalledPluginException extends InstallException {
    /**
     * This extends InstallException, so a catch for install failures also gets broken installed
     * plugins.
     */
    public InvalidInstalledPluginException(String message) {
        super(message);
    }

    public InvalidInstalledPluginException(Throwable cause) {
        super(cause);
    }

    public InvalidInstalledPluginException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidInstalledPluginException(String message, int code) {
        super(message, code);
    }

    public InvalidInstalledPluginException(String message, Throwable cause, int code) {
        super(message, cause, code);
    }
}
