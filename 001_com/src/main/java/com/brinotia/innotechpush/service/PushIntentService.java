package com.brinotia.innotechpush.service;

import android.content.Context;

import com.brinotia.innotechpush.db.DbUtils;
import com.brinotia.innotechpush.utils.LogUtils;

/**
 * Holds the GeTui client id, the fallback push channel when no vendor channel registers.
 */
public class PushIntentService {
    private static volatile String sGTId;

    public static String getsGTId() {
        return sGTId;
    }

    public static void onReceiveClientId(Context context, String clientId) {
        // Written by init's worker, read by registerVendor and the OPPO callback; null or empty
        // means no fallback.
        sGTId = clientId;
        LogUtils.e(context, LogUtils.TAG_GETUI + "onReceiveClientId clientid = " + clientId);
        DbUtils.addClientLog(context, 606, "onReceiveClientId clientid = " + clientId);
    }
}
