package com.marswin89.marsdaemon;

import android.content.Context;

/**
 * Stand-in for MarsDaemon's DaemonConfigurations; only its listener type is used.
 */
public class DaemonConfigurations {

    public interface DaemonListener {
        void onPersistentStart(Context context);

        void onDaemonAssistantStart(Context context);

        void onWatchDaemonDaed();
    }
}
