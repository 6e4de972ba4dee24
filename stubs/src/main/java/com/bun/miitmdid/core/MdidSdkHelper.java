package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Stand-in for the MSA OAID SDK (there is no vendor identifier service here). It derives stable
 * identifiers from the device's ANDROID_ID: OAID per device, VAID and AAID per app, and reports
 * them to the listener at once.
 */
public class MdidSdkHelper {

    public static final int INIT_OK = 0;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String device = androidId == null ? "" : androidId;
        final String app = context.getPackageName() + device;
        IdSupplier supplier = new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return id("oaid" + device);
            }

            @Override
            public String getVAID() {
                return id("vaid" + app);
            }

            @Override
            public String getAAID() {
                return id("aaid" + app);
            }
        };
        // Called at once and always as supported; the SDK may answer later or report no support.
        if (listener != null) {
            listener.OnSupport(true, supplier);
        }
        return INIT_OK;
    }

    private static String id(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString();
    }
}
