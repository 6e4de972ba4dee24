package com.norvarel.cydarex.layout;

/**
 * Told when the app starts cold, comes back to the foreground or goes to the background.
 */
public interface AppLifeListener {
    void onColdStart();

    void onForeground();

    void onBackground();
}
