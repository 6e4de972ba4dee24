package com.fenlano.bumblebee.common.network;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Build;

import java.util.Calendar;

/**
 * Today's network traffic of this app.
 */
public class NetWokUtils {

    public static boolean isApiMOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Bytes sent and received by this app since midnight (wifi and mobile) from M on; before M,
     * the uid's totals since boot.
     */
    public static long getAppTrafficBytes(Context context) {
        int uid = android.os.Process.myUid();
        if (!isApiMOrLater()) {
            // TrafficStats reports a negative value when unsupported, so each side is clamped to 0
            // before adding.
            return Math.max(0, TrafficStats.getUidRxBytes(uid)) + Math.max(0, TrafficStats.getUidTxBytes(uid));
        }
        // Local midnight today: at 14:30 the window is 00:00 to 14:30 in the device time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        long end = System.currentTimeMillis();
        NetworkStatsManager manager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        long total = 0;
        if (manager == null) {
            return total;
        }
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE};
        for (int type : types) {
            try {
                // querySummary may throw, for example without usage access; that network type is
                // then skipped and adds nothing.
                NetworkStats stats = manager.querySummary(type, null, start, end);
                NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                while (stats.hasNextBucket()) {
                    stats.getNextBucket(bucket);
                    // The summary holds buckets for every uid, so only this app's are summed.
                    if (bucket.getUid() == uid) {
                        total += bucket.getRxBytes() + bucket.getTxBytes();
                    }
                }
                stats.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return total;
    }
}
