package com.norvarel.open.permission;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable once built. A null callback is allowed, and the run then reports nothing.
 */
public class PermissionRequest {
    final Context context;
    final List<IPermission> permissions;
    final PermissionListener callback;

    private PermissionRequest(Builder builder) {
        this.context = builder.context;
        // Copied, so adding to the builder later leaves a built request unchanged.
        this.permissions = new ArrayList<>(builder.permissions);
        this.callback = builder.callback;
    }

    public static class Builder {
        private final Context context;
        private final List<IPermission> permissions = new ArrayList<>();
        private PermissionListener callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addPermission(IPermission permission) {
            // Duplicates are skipped, so each permission is checked once per run.
            if (!permissions.contains(permission)) {
                permissions.add(permission);
            }
            return this;
        }

        public Builder setCallback(PermissionListener callback) {
            this.callback = callback;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
