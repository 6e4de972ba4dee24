package com.brinotia.innotechpush.bean;

/**
 * Body of the socket login command (cmd 0).
 */
public class LoginRequest {
    private String guid;
    /**
     * Boxed, so an app id missing from the manifest stays null instead of 0.
     */
    private Integer app_id;
    private String app_key;
    private String version;

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setApp_id(Integer app_id) {
        this.app_id = app_id;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
