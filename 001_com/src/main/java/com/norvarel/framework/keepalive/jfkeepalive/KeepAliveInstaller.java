package com.norvarel.framework.keepalive.jfkeepalive;

import android.content.Context;
import android.util.Log;

import com.marswin89.marsdaemon.DaemonConfigurations;

public class KeepAliveInstaller {

    private static class MyDaemonListener implements DaemonConfigurations.DaemonListener {

        @Override
        public void onPersistentStart(Context context) {
            Log.d("KeepAliveInstaller", "KeepAliveApplication onPersistentStart");
        }

        @Override
        public void onDaemonAssistantStart(Context context) {
            Log.d("KeepAliveInstaller", "KeepAliveApplication onDaemonAssistantStart");
        }

        @Override
        public void onWatchDaemonDaed() {
            Log.d("KeepAliveInstaller", "KeepAliveApplication onWatchDaemonDaed");
        }
    }
}
