package com.norvarel.framework.update.exception;

/**
 * The downloaded package does not match the md5 the server gave.
 */
public class DownloadFileMd5CheckException extends Exception {

    /**
     * Thrown after the mismatching file was deleted; the message names the file.
     */
    public DownloadFileMd5CheckException(String message) {
        super(message);
    }
}
