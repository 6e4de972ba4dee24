package com.norvarel.open.qbase.net;

import com.google.gson.annotations.SerializedName;

/**
 * Server envelope {code, message, data}; code 0 is success.
 */
public class ApiResponse<T> {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public T data;
}
