/*
 * Serves as the no-op P2P service, which hands back the original URL and empty download info. It
 * is also the base from which the concrete services take their shared state and runtime library
 * download. downloadSo fetches a native library into the app's files folder, checks its MD5, and
 * reports the saved path or an error to an ISoDownloadListener. Subclasses load and initialise the
 * library in that callback. The isDownloading flag lets one download run at a time per instance.
 */
package com.norvarel.qu.open.core;

import static com.norvarel.qu.open.P2PConstants.KEY_XUNLEI_SO_PATH;
import static com.norvarel.qu.open.P2PConstants.MMKV_ID;
import static com.norvarel.qu.open.P2PConstants.P2P_SO_DIR;

import android.text.TextUtils;

import com.norvarel.framework.core.crypto.Md5Utils;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.http.RequestUtils;
import com.norvarel.framework.http.callback.RequestCallback;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.core.model.P2PDownloadInfo;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class EmptyP2PService implements IP2PService {

    protected static String TAG = EmptyP2PService.class.getSimpleName();

    protected AtomicBoolean isDownloading = new AtomicBoolean(false);

    protected AtomicBoolean soDownloaded = new AtomicBoolean(false);

    protected AtomicBoolean mInitialized = new AtomicBoolean(false);

    protected String soPath = null;

    protected boolean isInitialized() {
        return mInitialized.get();
    }

    @Override
    public synchronized void init() {

    }

    @Override
    public void getP2PUrl(String originUrl, IP2PGetUrlListener callback) {
        if (callback != null) {
            callback.getP2PUrl(originUrl);
        }
    }

    @Override
    public String getP2PUrl(String originUrl) {
        return originUrl;
    }

    @Override
    public P2PDownloadInfo getP2PInfo(String url) {
        return new P2PDownloadInfo();
    }

    protected void downloadSo(String soName, String soUrl, String soMd5, ISoDownloadListener listener) {
        // A call made while a download is in flight returns at once, and its listener is never
        // called.
        if (isDownloading.get()) return;
        isDownloading.set(true);
        final String filePath = getSavePath(soName);
        File file = new File(filePath);
        RequestUtils.Builder builder = new RequestUtils.Builder(soUrl)
                .breakPoint(false)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        isDownloading.set(false);
                        // A completed download counts only when its MD5 matches. A mismatch
                        // reports failure to the listener but leaves the downloaded file in place.
                        if (checkFileMD5(filePath, soMd5)) {
                            soDownloaded.set(true);
                            MmkvUtil.getInstance().putString(MMKV_ID, KEY_XUNLEI_SO_PATH, filePath);
                            if (listener != null) {
                                listener.onSuccess(filePath);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFail("md5校验失败");
                            }
                        }
                    }

                    @Override
                    public void onFailed(APIStatus apiStatus) {
                        isDownloading.set(false);
                        if (listener != null) {
                            // apiStatus may be null, and in that case a fixed message is passed
                            // instead.
                            listener.onFail(apiStatus != null ? apiStatus.getThrowableMsg() : "下载so失败");
                        }
                    }
                });
        try {
            builder.download(file);
        } catch (Throwable t) {
            // If starting the download throws, the flag is reset so that a later init can try
            // again.
            isDownloading.set(false);
            if (listener != null) {
                listener.onFail(t.toString());
            }
        }
    }

    private String getSavePath(String soName) {
        // For a soName of libfoo.so, this yields the files folder followed by
        // p2p_so_dir/libfoo.so.
        return App.get().getFilesDir() + File.separator + P2P_SO_DIR + File.separator + soName;
    }

    private boolean checkFileMD5(String filePath, String targetFileMD5) {
        boolean result = false;
        // An empty expected digest or path always fails the check. The comparison ignores case, so
        // an upper-case hex digest still matches.
        if (!TextUtils.isEmpty(targetFileMD5) && !TextUtils.isEmpty(filePath)) {
            String downloadMd5 = Md5Utils.getFileMd5(filePath);
            Logger.info(TAG, "download md5:" + downloadMd5 + "; local md5: " + targetFileMD5);
            if (targetFileMD5.equalsIgnoreCase(downloadMd5)) {
                result = true;
            }
        }
        return result;
    }

}
