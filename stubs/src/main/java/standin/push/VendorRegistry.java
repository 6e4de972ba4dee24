// Part of the push-vendor stand-ins (the vendor SDKs can't be had): hands out a registration id per vendor and app,
// kept in the app's preferences, as a vendor's push service would.
package standin.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class VendorRegistry {
    private VendorRegistry() {
    }

    /** The vendor's registration id for this app; made on first registration. Empty app id/key fail. */
    public static String register(Context context, String vendor, String appId, String appKey) {
        if (appId == null || appId.length() == 0 || appKey == null || appKey.length() == 0) {
            throw new IllegalArgumentException(vendor + ": app id/key missing");
        }
        SharedPreferences sp = context.getSharedPreferences("push_vendor_standin", Context.MODE_PRIVATE);
        String id = sp.getString(vendor, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(vendor, id).apply();
        }
        return id;
    }

    public static String get(Context context, String vendor) {
        return context.getSharedPreferences("push_vendor_standin", Context.MODE_PRIVATE).getString(vendor, null);
    }
}
