/*
 * Generic reply envelope: numeric status code, message, and a typed data payload.
 */
package com.norvarel.platform.album.request;

import com.google.gson.annotations.SerializedName;

public class ApiResponse2<T> {
    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public T data;
}
