package com.norvarel.cydarex.plugin;

/** A plugin apk from the local debug directory, installed from its file path. */
public class DebugPlugin extends RemotePlugin {
    @Override
    public boolean isLocal() {
        return true;
    }
}
