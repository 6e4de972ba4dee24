/*
 * Returns the device identifier by passing the context to the same-named UTDevice class in the
 * utdid2 package.
 */
package com.ut.device;

import android.content.Context;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class UTDevice {

    //第三方唯一设备码
    public static String getUtdid(Context context) {
        MethodBeat.i(10908);
        String utdid = com.ta.utdid2.device.UTDevice.getUtdid(context);
        MethodBeat.o(10908);
        return utdid;
    }
}
