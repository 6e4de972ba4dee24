package com.norvarel.open.webcache.model;

import com.norvarel.qu.open.core.model.P2PDownloadInfo;

/**
 * An offline package being fetched: where from, how, and how often each step has failed.
 */
public class OfflineBag {
    private final String offlineId;
    private final int type;
    private final String version;
    private final String bagUrl;
    /**
     * Mutable, unlike the identifying fields above; it is set once a download is started.
     */
    private P2PDownloadInfo downloadInfo;
    private int downloadFailCount;
    private int unzipFailCount;
    private int patchFailCount;

    public OfflineBag(String offlineId, int type, String version, String bagUrl) {
        this.offlineId = offlineId;
        this.type = type;
        this.version = version;
        this.bagUrl = bagUrl;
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

    public String getBagUrl() {
        return bagUrl;
    }

    public P2PDownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(P2PDownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public int getDownloadFailCount() {
        return downloadFailCount;
    }

    public int getUnzipFailCount() {
        return unzipFailCount;
    }

    public int getPatchFailCount() {
        return patchFailCount;
    }

    /**
     * All three counters are replaced together; there is no increment, so callers pass the new
     * totals.
     */
    public void setFailCounts(int download, int unzip, int patch) {
        this.downloadFailCount = download;
        this.unzipFailCount = unzip;
        this.patchFailCount = patch;
    }
}
