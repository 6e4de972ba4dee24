// Stand-in for the GeTui assist library's AssistUtils (the SDK can't be had).
package com.igexin.assist.util;

import android.content.Context;

import com.igexin.sdk.PushManager;

public class AssistUtils {
    public static void startGetuiService(Context context) {
        PushManager.getInstance().initialize(context);
    }
}
