/*
 * Checks whether this app is the system's default phone app, asks the system to make it so, and
 * looks up a contact name for a phone number. isDefaultDialer feeds both needsDialerPrompt and
 * requestDefaultDialer. The request also depends on a UrlFilter switch and reports failed starts
 * through EventTracker.
 */
package com.fenlano.bumblebee.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.norvarel.framework.core.service.ServiceLocator;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.filter.UrlFilter;
import com.fenlano.bumblebee.common.permission.PermissionChecker;
import com.fenlano.bumblebee.common.permission.PermissionHelper;

/**
 * Description: 默认打电话应用 Util
 */

public class DefaultDialerHelper {

    /**
     * Below Android M, or when TelecomManager or its default dialer package is unavailable, this
     * answers true, so callers treat those devices as already set up and show no prompt.
     */
    public static boolean isDefaultDialer(Context context) {
        MethodBeat.i(3211);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager manager = (TelecomManager) context.getSystemService(context.TELECOM_SERVICE);
            if (manager != null && manager.getDefaultDialerPackage() != null) {
                boolean dialerPackage = manager.getDefaultDialerPackage().equals(context.getPackageName());
                MethodBeat.o(3211);
                return dialerPackage;
            }
        }
        MethodBeat.o(3211);
        return true;
    }

    public static boolean needsDialerPrompt(Context context) {
        MethodBeat.i(3212);
        // A prompt is needed only when all three checks fail: the app is not the default dialer
        // and neither PermissionChecker nor PermissionHelper reports a grant.
        if (!isDefaultDialer(context) && !PermissionChecker.isGranted() && !PermissionHelper.isGranted()) {
            MethodBeat.o(3212);
            return true;
        }
        MethodBeat.o(3212);
        return false;
    }

    /**
     * Returns the contact's display name, or the number itself when no contact matches.
     */
    public static String lookupContactName(Context context, String phoneNum) {
        MethodBeat.i(3213);
        String contactName = phoneNum;
        // An empty or null number returns null, unlike the no-match case, which returns the number
        // itself.
        if (TextUtils.isEmpty(phoneNum)) {
            MethodBeat.o(3213);
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        String[] PHONES_PROJECTION = new String[]{
                ContactsContract.Data._ID, ContactsContract.Data.DISPLAY_NAME};

        Cursor cursor = null;
        try {
            // The PhoneLookup filter URI is tried first, and the older Contacts.Phones filter URI
            // only when that query throws; a null cursor from either leaves the number as the
            // result.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNum));
            cursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Uri uri = Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL, Uri.encode(phoneNum));
                cursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Index 1 is DISPLAY_NAME in the projection above.
        if (cursor != null && cursor.getCount() > 0) {
            // When several contacts match, only the first row's name is used.
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(1);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        MethodBeat.o(3213);
        return contactName;
    }

    public static void requestDefaultDialer(Context context) {
        MethodBeat.i(3214);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            MethodBeat.o(3214);
            return;
        }
        UrlFilter filter = ServiceLocator.getService(UrlFilter.class);
        // Nothing happens unless the "ab_phone_default_app_new" switch allows it and the app is
        // not yet the default dialer.
        if (filter.isAllowed("ab_phone_default_app_new")
                && !isDefaultDialer(context)) {
            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                    context.getPackageName());
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                EventTracker.reportEventWithExtras("ring_recommend", "setting_ring_default_app",
                        StringJsonBuilder.create().put("status", "fail_after_confirm").put("context", "setting_ring").getParams());
                // Each failed start is reported as a "fail_after_confirm" event. A retry with
                // FLAG_ACTIVITY_NEW_TASK follows only when the exception text names that flag, as
                // when the context is not an Activity, and a second failure is reported again.
                if ((e != null && e.toString().contains("FLAG_ACTIVITY_NEW_TASK"))) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e1) {
                        EventTracker.reportEventWithExtras("ring_recommend", "setting_ring_default_app",
                                StringJsonBuilder.create().put("status", "fail_after_confirm").put("context", "setting_ring").getParams());
                        e1.printStackTrace();
                    }
                }
            }
        }
        MethodBeat.o(3214);

    }
}
