/*
 * Answers a location request by reporting the most accurate last-known fix, or an error, to one
 * static callback. If neither location permission is held, it requests both with code 1001
 * instead. The host activity must forward its permission result to onRequestPermissionsResult,
 * which retries requestLocation on grant or reports error -2 on refusal. setCallback must be
 * called before either method, because both call the callback directly.
 */
package com.norvarel.bridge.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.framework.core.callback.ActionCallback;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.List;

/**
 * 定位帮助类
 */
public class LocationHelper {
    /**
     * Single shared receiver for every result. Setting a new callback replaces the previous one
     * for all later requests.
     */
    private static ActionCallback<ApiResponse.PositionInfo> callback;

    public static void requestLocation(Activity activity) {
        MethodBeat.i(10539);
        ApiResponse.PositionInfo positionInfo = new ApiResponse.PositionInfo();
        // Either fine or coarse permission is enough to read last-known locations.
        if (DeviceUtils.hasPermission(activity
                , Manifest.permission.ACCESS_FINE_LOCATION)
                || DeviceUtils.hasPermission(
                activity
                , Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Location location = getBestLastKnownLocation(activity);
            // No provider has a cached fix, so error -1 is reported and no fresh fix is requested.
            if (location == null) {
                positionInfo.errorInfo = new ApiResponse.ErrorInfo();
                positionInfo.errorInfo.errorCode = -1;
                positionInfo.errorInfo.errorMsg = "获取位置信息失败";
                callback.action(positionInfo);
                MethodBeat.o(10539);
                return;
            }

            positionInfo.coordInfo = new ApiResponse.CoordInfo();
            positionInfo.coordInfo.lat = String.valueOf(location.getLatitude());
            positionInfo.coordInfo.lon = String.valueOf(location.getLongitude());
            positionInfo.coordInfo.speed = String.valueOf(location.getSpeed());
            positionInfo.coordInfo.accuracy = String.valueOf(location
                    .getAccuracy());
            positionInfo.coordInfo.altitudeAccuracy = String.valueOf(location
                    .getAccuracy());
            // The timestamp is the time of this call, not the time the fix was taken.
            positionInfo.timestamp = System.currentTimeMillis();
            callback.action(positionInfo);
        } else {
            // In this branch nothing is sent to the callback now. The answer comes later through
            // onRequestPermissionsResult with code 1001.
            DeviceUtils.requestPermissions(activity, 1001
                    , new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest
                            .permission.ACCESS_COARSE_LOCATION});
        }
        MethodBeat.o(10539);
    }

    /**
     * The parameter is a raw ActionCallback, so the compiler does not check that it accepts
     * PositionInfo.
     */
    public static void setCallback(ActionCallback callback) {
        LocationHelper.callback = callback;
    }

    private static Location getBestLastKnownLocation(Context context) {
        MethodBeat.i(10540);
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        Location bestLocation = null;
        List<String> lmList = lm.getAllProviders();
        for (String provider : lmList) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null) {
                // A lower accuracy value means a smaller error radius. For example, a 12 m fix
                // replaces a 40 m fix, and among equal values the first provider's fix is kept.
                if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = location;
                }
            }
        }
        MethodBeat.o(10540);
        return bestLocation;
    }

    /**
     * 处理定位权限请求回调
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MethodBeat.i(10541);
        ApiResponse.PositionInfo positionInfo = new ApiResponse.PositionInfo();


        switch (requestCode) {
            case 1001:
                // Only the first result is checked, which for the array sent by requestLocation is
                // ACCESS_FINE_LOCATION.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation(activity);
                } else {
                    Toast.makeText(activity, "没有定位权限", Toast.LENGTH_SHORT).show();
                    positionInfo.errorInfo = new ApiResponse.ErrorInfo();
                    positionInfo.errorInfo.errorCode = -2;
                    positionInfo.errorInfo.errorMsg = "没有定位权限";
                    callback.action(positionInfo);
                }
                break;
            default:
                break;
        }
        MethodBeat.o(10541);
    }
}
