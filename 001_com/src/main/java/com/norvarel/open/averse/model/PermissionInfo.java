package com.norvarel.open.averse.model;

/**
 * A permission the host explains before asking: its id, a title and a description.
 */
public class PermissionInfo {
    private final String permission;
    private final String title;
    private final String desc;

    /**
     * Values are stored as given with no null check, so any getter may return null.
     */
    public PermissionInfo(String permission, String title, String desc) {
        this.permission = permission;
        this.title = title;
        this.desc = desc;
    }

    public String getPermission() {
        return permission;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
