// Stand-in for the CPC ad SDK's download listener type.
package cn.privenex.bridge.api.download;

public interface CPCDownloadListener {
}
