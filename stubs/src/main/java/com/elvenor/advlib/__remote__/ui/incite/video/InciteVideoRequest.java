// Stand-in for the ad SDK's InciteVideoRequest (the SDK can't be had): broadcasts incite-video events in the app.
package com.elvenor.advlib.__remote__.ui.incite.video;

import android.content.Context;
import android.content.Intent;

public class InciteVideoRequest {
    public static final String ACTION = "com.elvenor.advlib.incite_video_event";
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void sendBroadcast(int code, int requestId) {
        if (appContext == null) return;
        Intent intent = new Intent(ACTION).setPackage(appContext.getPackageName());
        intent.putExtra("code", code);
        intent.putExtra("request_id", requestId);
        appContext.sendBroadcast(intent);
    }
}
