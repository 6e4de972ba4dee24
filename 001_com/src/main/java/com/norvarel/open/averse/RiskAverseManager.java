/*
 * Holds one process-wide checker and uses it to put an explanation dialog in front of Android
 * runtime permission requests. requestPermissions shows a PermissionDialog for the ungranted,
 * described permissions. On agree it forwards to the system request; on disagree it reports every
 * permission as denied. When the checker is disabled or nothing needs explaining, it asks the
 * system directly. init should run before the first request, because getInstance otherwise yields
 * a manager with no provider, which is disabled.
 */
package com.norvarel.open.averse;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;

import com.norvarel.open.averse.callback.PermissionCallback;
import com.norvarel.open.averse.model.PermissionInfo;
import com.norvarel.open.averse.dialog.PermissionDialog;
import com.norvarel.open.averse.track.EventTracker;
import com.norvarel.open.averse.track.StatsType;
import com.tbruyelle.rxpermissions2.RxPermissionsFragment;

import java.util.ArrayList;

public class RiskAverseManager extends BaseAverseChecker {

    /**
     * Read together with instance by isInitialized. The synchronized init and getInstance are the
     * only writers of instance.
     */
    private static volatile boolean initialized = false;
    private static volatile boolean configured = false;
    private static volatile RiskAverseManager instance;

    private RiskAverseManager(AverseProvider delegate) {
        super(delegate);
    }


    private static boolean isInitialized() {
        return initialized && instance != null;
    }

    /**
     * Only the first call takes effect. If getInstance ran earlier, instance holds a provider-less
     * manager while initialized is still false, so init replaces that manager with one built from
     * the given provider.
     */
    public synchronized static void init(AverseProvider provider) {
        if (!isInitialized()) {
            instance = new RiskAverseManager(provider);
            initialized = true;
        }
    }

    /**
     * Lazily creates a manager with a null delegate, whose isEnabled is false and whose
     * getPermissions is null.
     */
    public synchronized static RiskAverseManager getInstance() {
        if (instance == null) {
            instance = new RiskAverseManager(null);
        }

        return instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        RiskAverseManager manager = getInstance();

        // The do-while(false) acts as a breakable block. Each break falls through to the plain
        // system request below, while showing the dialog returns early.
        do {
            if (!manager.isEnabled()) {
                break;
            }

            ArrayList<PermissionInfo> ungranted = manager.filterUngranted(activity, permissions);
            if (ungranted == null || ungranted.isEmpty()) {
                break;
            }

            PermissionCallback callback = new PermissionCallback() {

                @Override
                public void onAgree(int style) {
                    // Requests the full original array, not only the filtered ungranted subset.
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                }

                @Override
                public void onDisagree() {
                    if (activity == null || permissions == null || permissions.length <= 0) {
                        return;
                    }

                    // Reports a denial for every requested permission, including ones already
                    // granted, through the activity's own result callback, so the caller's result
                    // handling runs as if the system had refused.
                    int[] resultNone = new int[permissions.length];
                    for (int i = 0; i < resultNone.length; i++) {
                        resultNone[i] = PackageManager.PERMISSION_DENIED;
                    }
                    activity.onRequestPermissionsResult(requestCode, permissions, resultNone);
                }
            };
            new PermissionDialog(activity, ungranted, callback).show();
            // Passes the full requested array to the tracker, not only the permissions shown in
            // the dialog.
            EventTracker.trackLimitIds(StatsType.PERMISSION_DIALOG_SHOWN, permissions);

            return;
        } while (false);


        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestPermissions(final RxPermissionsFragment fragment, final String[] permissions, final int requestCode) {
        RiskAverseManager manager = getInstance();

        do {
            if (!manager.isEnabled()) {
                break;
            }

            // Follows the same flow as the Activity variant, but the dialog context, the request
            // and the denial result all go through the fragment.
            ArrayList<PermissionInfo> ungranted = manager.filterUngranted(fragment.getContext(), permissions);
            if (ungranted == null || ungranted.isEmpty()) {
                break;
            }

            PermissionCallback callback = new PermissionCallback() {

                @Override
                public void onAgree(int style) {
                    fragment.requestPermissions(permissions, requestCode);
                }

                @Override
                public void onDisagree() {
                    if (fragment == null || permissions == null || permissions.length <= 0) {
                        return;
                    }

                    int[] resultNone = new int[permissions.length];
                    for (int i = 0; i < resultNone.length; i++) {
                        resultNone[i] = PackageManager.PERMISSION_DENIED;
                    }
                    fragment.onRequestPermissionsResult(requestCode, permissions, resultNone);
                }
            };

            new PermissionDialog(fragment.getContext(), ungranted, callback).show();
            EventTracker.trackLimitIds(StatsType.PERMISSION_DIALOG_SHOWN, permissions);

            return;
        } while (false);


        fragment.requestPermissions(permissions, requestCode);
    }
}
