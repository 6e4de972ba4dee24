package com.norvarel.open.permission;

/**
 * Progress of an EasyPermission run.
 */
public interface PermissionListener {
    void onStart();

    /**
     * EasyPermission sends this right after onStart, before any permission.
     */
    void onFinish();

    /**
     * Work on this permission begins.
     */
    void onPermissionGranted(IPermission permission);

    /**
     * Work on this permission is over; openState tells whether it is now on.
     */
    void onPermissionChecked(IPermission permission, boolean openState);

    /**
     * EasyPermission also sends this when the walk ends normally.
     */
    void onError();
}
