/*
 * Base for permission checkers that forward configuration to an optional AverseProvider and answer
 * false or null when it is absent. filterUngranted combines the provider's permission descriptions
 * with runtime grant state to pick the requested permissions that still need explaining.
 */
package com.norvarel.open.averse;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.norvarel.open.averse.model.PermissionInfo;

import java.util.ArrayList;

abstract
class BaseAverseChecker implements AverseProvider {

    /**
     * May be null; each accessor checks it before delegating.
     */
    protected AverseProvider delegate;

    protected BaseAverseChecker(AverseProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isEnabled() {
        return delegate != null && delegate.isEnabled();
    }

    @Override
    public boolean isDialogEnabled() {
        return delegate != null && delegate.isDialogEnabled();
    }

    @Override
    public ArrayList<PermissionInfo> getPermissions() {
        return delegate == null ? null : delegate.getPermissions();
    }

    @Override
    public RiskAverseStyle getStyle() {
        return delegate == null ? null : delegate.getStyle();
    }

    /**
     * 筛选出未授权且有说明信息的权限
     * @param permissionIds 待过滤项
     * @return null or ArrayList<PermissionInfo>
     */
    protected ArrayList<PermissionInfo> filterUngranted(Context context, String[] permissionIds) {
        // Returns null when there are no descriptions or no ids, and an empty list when every id
        // is blank, granted or undescribed. Example: ids {CAMERA, "", LOCATION}, with CAMERA
        // granted and only LOCATION described, give [LOCATION's info]. A repeated id adds its info
        // twice.
        ArrayList<PermissionInfo> availables = getPermissions();
        if (availables == null || availables.isEmpty() || permissionIds == null || permissionIds.length == 0) {
            return null;
        }

        ArrayList<PermissionInfo> permissions = new ArrayList<>();
        for (String permissionId : permissionIds) {
            if (TextUtils.isEmpty(permissionId)) {
                continue;
            }

            if (isGranted(context, permissionId)) {
                continue;
            }

            PermissionInfo info = findPermission(permissionId, availables);
            if (info != null) {
                permissions.add(info);
            }
        }

        return permissions;
    }

    /**
     * Linear search that returns the first entry whose permission matches, skipping null entries.
     */
    private PermissionInfo findPermission(String permissionId, ArrayList<PermissionInfo> permissions) {
        for (PermissionInfo permission : permissions) {
            if (permission != null && TextUtils.equals(permission.getPermission(), permissionId)) {
                return permission;
            }
        }

        return null;
    }

    /**
     * Below API 23 (M) runtime checks do not apply, so every id counts as granted.
     */
    private boolean isGranted(Context context, String permissionId) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permissionId) == PackageManager.PERMISSION_GRANTED;
    }
}
