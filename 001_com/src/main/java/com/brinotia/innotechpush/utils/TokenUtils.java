package com.brinotia.innotechpush.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's push guid: made once and kept in the SDK's preferences.
 */
public class TokenUtils {
    /**
     * synchronized so two first calls cannot each make and store a different guid. apply writes in
     * the background.
     */
    public static synchronized String getGuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("brinotia_push", Context.MODE_PRIVATE);
        String guid = sp.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            sp.edit().putString("guid", guid).apply();
        }
        return guid;
    }
}
