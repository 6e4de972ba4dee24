package com.fenlano.bumblebee.common.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.norvarel.open.common.base.BaseApplication;

/**
 * The runtime phone permissions the call screen needs (phone state and calling).
 */
public class PermissionHelper {

    public static boolean isGranted() {
        BaseApplication context = BaseApplication.getInstance();
        // READ_PHONE_STATE and CALL_PHONE must both be granted; either missing makes this false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }
}
