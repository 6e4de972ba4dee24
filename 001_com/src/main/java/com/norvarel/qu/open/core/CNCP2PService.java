/*
 * Turns an original media URL into a local P2P URL through a native download SDK that is itself
 * fetched at runtime. The constructor restores a previously saved library path from MMKV, and init
 * either loads that library or starts downloadSo from the base class. Both getP2PUrl forms call
 * init until the mInitialized flag is set and return the original URL until then. Each rewrite
 * registers error and state listeners, and the state listener records byte counts in mMap under
 * the rewritten URL, which getP2PInfo reads.
 */
package com.norvarel.qu.open.core;

import static com.norvarel.qu.open.P2PConstants.DOWN_TYPE_CDN_WANGSU;
import static com.norvarel.qu.open.P2PConstants.KEY_WANGSU_SO_PATH;
import static com.norvarel.qu.open.P2PConstants.MMKV_ID;
import static com.norvarel.qu.open.P2PConstants.P2P_URL_PRE;
import static com.norvarel.qu.open.P2PConstants.WANGSU_SO_MD5;
import static com.norvarel.qu.open.P2PConstants.WANGSU_SO_URL;

import android.text.TextUtils;

import com.cnc.p2p.download.sdk.P2PErrorListener;
import com.cnc.p2p.download.sdk.P2PManagerDownload;
import com.cnc.p2p.download.sdk.P2PStateListener;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.core.model.P2PDownloadInfo;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class CNCP2PService extends EmptyP2PService {

    /**
     * Because the key includes the expected digest, a path saved for a library with another digest
     * is never found here.
     */
    private static final String MMKV_SO_PATH_KEY = KEY_WANGSU_SO_PATH + WANGSU_SO_MD5;

    public CNCP2PService() {
        TAG = CNCP2PService.class.getSimpleName();
        soPath = MmkvUtil.getInstance().getString(MMKV_ID, MMKV_SO_PATH_KEY, "");
        // A stored path whose file no longer exists is cleared both here and in MMKV, so init
        // falls through to downloading the library again.
        if (!FileUtil.isFileExists(soPath)) {
            soPath = null;
            MmkvUtil.getInstance().putString(MMKV_ID, MMKV_SO_PATH_KEY, null);
        }
    }

    /**
     * This map is written from SDK state callbacks and read by getP2PInfo.
     */
    private ConcurrentHashMap<String, P2PDownloadInfo> mMap = new ConcurrentHashMap<>(16);

    @Override
    public synchronized void init() {
        if (isInitialized()) return;
        // Without an application context the SDK cannot be set up, so init returns early and a
        // later URL request retries.
        if (App.get() == null) {
            Logger.info(TAG, "wangsu App is null");
            return;
        }
        if (!TextUtils.isEmpty(soPath)) {
            try {
                System.load(soPath);
                // mInitialized follows the SDK's own result, so a false return leaves the service
                // uninitialised and the next URL request runs init again.
                boolean success = P2PManagerDownload.getInstance().init(App.get(), "YOUR_APP_ID", null, true);
                mInitialized.set(success);
                Logger.info(TAG, "wangsu init:" + success);
            } catch (Throwable t) {
                Logger.error(TAG, "wangsu load so fail");
            }
            return;
        }
        // Runs asynchronously; this call returns before the library is ready, so a URL requested
        // just after falls back to the original one.
        downloadSo("libcncp2pdownload.so", WANGSU_SO_URL, WANGSU_SO_MD5, new ISoDownloadListener() {
            @Override
            public void onSuccess(String savePath) {
                Logger.info(TAG, "wangsu download so success, path:" + savePath);
                try {
                    System.load(savePath);
                    boolean success = P2PManagerDownload.getInstance().init(App.get(), "YOUR_APP_ID", null, true);
                    mInitialized.set(success);
                    // The path is saved only after load and init ran without throwing, so a
                    // library that fails to load is not remembered for the next start.
                    soPath = savePath;
                    MmkvUtil.getInstance().putString(MMKV_ID, MMKV_SO_PATH_KEY, savePath);
                    Logger.info(TAG, "wangsu init:" + success);
                } catch (Throwable t) {
                    Logger.error(TAG, "wangsu load so fail");
                }
            }

            @Override
            public void onFail(String errorMessage) {
                Logger.error(TAG, "wangsu download so fail, msg:" + errorMessage);
            }
        });
    }

    @Override
    public void getP2PUrl(String originUrl, IP2PGetUrlListener callback) {
        if (!isInitialized()) {
            init();
        }
        String p2pUrl = getWSP2PUrl(originUrl);
        if (callback != null) {
            callback.getP2PUrl(p2pUrl);
        }
    }

    @Override
    public String getP2PUrl(String originUrl) {
        if (!isInitialized()) {
            init();
        }
        return getWSP2PUrl(originUrl);
    }

    @Override
    public P2PDownloadInfo getP2PInfo(String url) {
        P2PDownloadInfo info = mMap.get(url);
        if (info == null) {
            info = new P2PDownloadInfo();
            if (url.contains(P2P_URL_PRE)) {
                info.setDownType(DOWN_TYPE_CDN_WANGSU);
            }
        }
        return info;
    }

    private String getWSP2PUrl(String originUrl) {
        Logger.info(TAG, "wangsu origin url：" + originUrl);
        if (!isInitialized()) {
            return originUrl;
        }
        long start = System.currentTimeMillis();
        // The listeners are keyed by the original URL, and the error listener is set before the
        // rewrite is requested.
        P2PManagerDownload.getInstance().setErrorListener(originUrl, new P2PErrorListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.info(TAG, "wangsu download fail code " + errorCode + "; msg: " + errorMsg);
            }
        });
        String p2pUrl = P2PManagerDownload.getInstance().getP2PUrl(originUrl);
        P2PManagerDownload.getInstance().setStateListener(originUrl, new P2PStateListener() {
            @Override
            public void onState(int statusCode, long http_size, long p2p_size, HashMap<String, String> map) {
                Logger.info(TAG, "wangsu download sucess http_size: " + http_size + ";p2p_size:" + p2p_size + ";");
                // Stats are stored under the rewritten URL, so getP2PInfo finds them only when it
                // is given the P2P URL, not the original.
                mMap.put(p2pUrl, new P2PDownloadInfo(http_size, p2p_size));
            }
        });
        long end = System.currentTimeMillis();
        Logger.info(TAG, "wangsu success url：" + p2pUrl + "; consume time : " + (end - start));
        return p2pUrl;
    }

}
