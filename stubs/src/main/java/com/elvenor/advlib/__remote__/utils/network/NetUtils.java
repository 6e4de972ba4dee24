// Stand-in for the ad SDK's NetUtils report channel (the SDK can't be had): reports are kept in a list and logged.
package com.elvenor.advlib.__remote__.utils.network;

import android.content.Context;
import android.util.Log;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetUtils {
    /** Every report sent, oldest first. */
    public static final List<Map<String, String>> REPORTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public static void AsyncRcvReport(Context context, AdsObject ad, Map<String, String> data) {
        Map<String, String> copy = new HashMap<>(data);
        REPORTS.add(copy);
        Log.d("NetUtils", "report " + copy);
    }
}
