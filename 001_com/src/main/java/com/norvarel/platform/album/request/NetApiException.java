/*
 * Exception carrying the server's status code, or code 0 when built from a message only.
 */
package com.norvarel.platform.album.request;

public class NetApiException extends Exception{
    public int code;

    public NetApiException(String message) {
        super(message);
    }

    public NetApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
