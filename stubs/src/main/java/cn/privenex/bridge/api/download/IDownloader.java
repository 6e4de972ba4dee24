// Stand-in for the CPC ad SDK's downloader interface.
package cn.privenex.bridge.api.download;

public interface IDownloader {
    void startDownload(String url);

    void releaseResource();
}
