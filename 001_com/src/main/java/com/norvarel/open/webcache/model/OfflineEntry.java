package com.norvarel.open.webcache.model;

/**
 * An offline package as installed: which one, which version, and whether it can be used.
 */
public class OfflineEntry {
    private final String offlineId;
    private final int type;
    private final String version;
    /**
     * Both flags start false: not downloaded, and not disabled.
     */
    private boolean downloaded;
    private boolean offlineDisabled;

    public OfflineEntry(String offlineId, int type, String version) {
        this.offlineId = offlineId;
        this.type = type;
        this.version = version;
    }

    public String getOfflineId() {
        return offlineId;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isOfflineDisabled() {
        return offlineDisabled;
    }

    public void setOfflineDisabled(boolean offlineDisabled) {
        this.offlineDisabled = offlineDisabled;
    }
}
