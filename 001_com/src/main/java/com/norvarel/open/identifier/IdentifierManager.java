/*
 * Starts the MdidSdkHelper identifier SDK with itself as listener and relays results to an
 * optional IdentifierCallback. init reports the SDK's return code, and OnSupport reports the three
 * identifier strings.
 */
package com.norvarel.open.identifier;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class IdentifierManager implements IIdentifierListener {
    private IdentifierCallback callback;

    public IdentifierManager(IdentifierCallback callback) {
        this.callback = callback;
    }

    public void init(Context context) {
        // Measures how long InitSdk takes and logs the milliseconds under the identifierTime tag.
        long sss = System.currentTimeMillis();
        int ret = initSdk(context);
        long sss2 = System.currentTimeMillis();
        Log.e("identifierTime", sss2 - sss + "");
        if (callback != null) {
            callback.onInitResult(ret);
        }
    }

    private int initSdk(Context context) {
        boolean devIdentify = true;
        return MdidSdkHelper.InitSdk(context, devIdentify, this);
    }


    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // Relies on the supplier's own isSupported, not on the isSupport argument; nothing is
        // reported when it is unsupported.
        if (_supplier == null || !_supplier.isSupported()) {
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = "";
        // A failing getAAID leaves aaid empty, so the other two ids are still delivered.
        try {
            aaid = _supplier.getAAID();
        } catch (Exception e) {
            // 获取 AAID 失败时保持为空字符串
        }
        if (callback != null) {
            callback.onIdsReceived(oaid, vaid, aaid);
        }
    }

    public interface IdentifierCallback {
        public void onInitResult(long code);

        public void onIdsReceived(String oaid, String vaid, String aaid);
    }

}
