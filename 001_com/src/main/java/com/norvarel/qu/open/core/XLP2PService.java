/*
 * Rewrites media URLs through a second native P2P SDK and follows the same lifecycle as the other
 * concrete service. The constructor restores a library path saved in MMKV under a digest-specific
 * key, init loads that library or downloads it via downloadSo, and URL requests call init until
 * mInitialized is set, returning the original URL until then. Here success is marked whenever
 * loading and SDK init do not throw. Per-URL stats are read from the SDK as JSON on request, not
 * collected by callbacks.
 */
package com.norvarel.qu.open.core;

import static com.norvarel.qu.open.P2PConstants.KEY_XUNLEI_SO_PATH;
import static com.norvarel.qu.open.P2PConstants.MMKV_ID;
import static com.norvarel.qu.open.P2PConstants.XUNLEI_SO_MD5;
import static com.norvarel.qu.open.P2PConstants.XUNLEI_SO_URL;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.core.model.P2PDownloadInfo;
import com.norvarel.qu.open.core.model.XLP2PInfo;
import com.onething.xyvod.XYVodSDK;

public class XLP2PService extends EmptyP2PService {

    private static final String MMKV_SO_PATH_KEY = KEY_XUNLEI_SO_PATH + XUNLEI_SO_MD5;

    public XLP2PService() {
        TAG = XLP2PService.class.getSimpleName();
        soPath = MmkvUtil.getInstance().getString(MMKV_ID, MMKV_SO_PATH_KEY, "");
        // A saved path whose file is gone is dropped here and in MMKV, so init downloads the
        // library again.
        if (!FileUtil.isFileExists(soPath)) {
            soPath = null;
            MmkvUtil.getInstance().putString(MMKV_ID, MMKV_SO_PATH_KEY, null);
        }
    }

    @Override
    public synchronized void init() {
        if (isInitialized()) return;
        if (!TextUtils.isEmpty(soPath)) {
            try {
                System.load(soPath);
                XYVodSDK.init(true);
                // mInitialized is set once System.load and XYVodSDK.init both return without
                // throwing.
                mInitialized.set(true);
                Logger.info(TAG, "xunlei init:");
            } catch (Throwable t) {
                Logger.error(TAG, "xunlei load so fail");
            }
            return;
        }
        downloadSo("libxyvodsdk.so", XUNLEI_SO_URL, XUNLEI_SO_MD5, new ISoDownloadListener() {
            @Override
            public void onSuccess(String savePath) {
                Logger.info(TAG, "xunlei download so success, path:" + savePath);
                try {
                    System.load(savePath);
                    XYVodSDK.init(true);
                    // soPath and the MMKV entry are updated only after the load succeeded, so the
                    // next process start loads this file directly.
                    mInitialized.set(true);
                    soPath = savePath;
                    MmkvUtil.getInstance().putString(MMKV_ID, MMKV_SO_PATH_KEY, savePath);
                    Logger.info(TAG, "xunlei init:");
                } catch (Throwable t) {
                    Logger.error(TAG, "xunlei load so fail");
                }
            }

            @Override
            public void onFail(String errorMessage) {
                Logger.error(TAG, "xunlei download so fail, msg:" + errorMessage);
            }
        });
    }

    @Override
    public void getP2PUrl(String originUrl, IP2PGetUrlListener callback) {
        if (!isInitialized()) {
            init();
        }
        String p2pUrl = getXLP2PUrl(originUrl);
        if (callback != null) {
            callback.getP2PUrl(p2pUrl);
        }
    }

    @Override
    public String getP2PUrl(String originUrl) {
        if (!isInitialized()) {
            init();
        }
        return getXLP2PUrl(originUrl);
    }

    @Override
    public P2PDownloadInfo getP2PInfo(String url) {
        // Falls back to the empty service until the library has loaded.
        if (!isInitialized()) return super.getP2PInfo(url);
        // Task info arrives as a JSON string, which is parsed into XLP2PInfo and then wrapped
        // together with the URL it describes.
        String info = XYVodSDK.getTaskInfo(url);
        return new P2PDownloadInfo(JSONUtils.fromJson(info, XLP2PInfo.class), url);
    }

    private String getXLP2PUrl(String originUrl) {
        Logger.info(TAG, "xunlei origin url：" + originUrl);
        // Before the library is ready the original URL is returned, so playback can still go ahead
        // without P2P.
        if (!isInitialized()) return originUrl;
        long start = System.currentTimeMillis();
        String p2pUrl = XYVodSDK.getPlayUrl(originUrl, 2);
        long end = System.currentTimeMillis();
        Logger.info(TAG, "xunlei get p2p url consume time: " + (end - start) + "ms");
        Logger.info(TAG, "xunlei new p2p url：" + p2pUrl);
        return p2pUrl;
    }

}
