package com.norvarel.cydarex.plugin.exception;

/**
 * The plugin apk (or its patch) could not be downloaded or failed its md5 check.
 */
public class DownloadException extends PluginException {
    /**
     * Every constructor only forwards; the code stays 0 unless one that takes an int is used.
     */
    public DownloadException(String message) {
        super(message);
    }

    public DownloadException(Throwable cause) {
        super(cause);
    }

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }

    public DownloadException(String message, int code) {
        super(message, code);
    }

    public DownloadException(String message, Throwable cause, int code) {
        super(message, cause, code);
    }
}
