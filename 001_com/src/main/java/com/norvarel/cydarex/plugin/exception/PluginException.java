package com.norvarel.cydarex.plugin.exception;

/**
 * A failure of the plugin framework; the code tells which step failed (0 when not given).
 */
public class PluginException extends Exception {
    /**
     * 0 when no step was given; subclasses set it only through the int constructors.
     */
    private final int code;

    public PluginException(String message) {
        this(message, null, 0);
    }

    /**
     * The code is 0 here as well; the message is the cause's text, as Throwable(Throwable) builds
     * it.
     */
    public PluginException(Throwable cause) {
        super(cause);
        this.code = 0;
    }

    public PluginException(String message, Throwable cause) {
        this(message, cause, 0);
    }

    public PluginException(String message, int code) {
        this(message, null, code);
    }

    public PluginException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
