/*
 * Downloads a plugin archive with QDown into a cache temp file named after the expected md5,
 * blocking until the async download reports back. It then verifies the temp file's md5 and copies
 * it to filePath. Progress is forwarded to PluginManager's callbacks while the download runs. init
 * sets the cache directory used for temp files, so it must run before download.
 */
package com.norvarel.cydarex.plugin.download;

import android.support.annotation.NonNull;

import com.norvarel.qu.open.mdownload.real.IDownCallback;
import com.norvarel.qu.open.mdownload.real.QDown;
import com.norvarel.cydarex.plugin.PluginManager;
import com.norvarel.cydarex.plugin.RemotePlugin;
import com.norvarel.cydarex.plugin.utils.FileUtils;
import com.norvarel.cydarex.plugin.utils.IoUtils;
import com.norvarel.cydarex.plugin.utils.Md5Utils;

import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class QDownloader implements PluginDownloader {

    private File cacheDir;

    private AtomicLong progressCounter = new AtomicLong(0);
    private long maxCacheSize = 10 * 1024 * 1024;

    @Override
    public void init(String cacheDir, long maxCacheSize) throws IOException {
        this.cacheDir = new File(cacheDir);
        this.maxCacheSize = maxCacheSize;
        FileUtils.makeDir(this.cacheDir);
    }

    @Override
    public File download(RemotePlugin remotePlugin, String url, String md5, String filePath) throws IOException {
        // The temp name depends only on the md5, so two downloads of the same plugin use the same
        // file.
        File localCacheFile = tempFileFor(md5);
        FileUtils.makeFile(localCacheFile);
        // A count of one is released by either onFailed or onSuccess, turning the async call into
        // a blocking one. The await below has no timeout.
        final CountDownLatch latch = new CountDownLatch(1);
        QDown
                .with(url, localCacheFile.getAbsolutePath())
                .callAsync(new IDownCallback() {
                    @Override
                    public void onStart(String fileUrl) {

                    }

                    @Override
                    public void onProgress(long progress, long max) {
                        // Reports progress against the plugin's name and version, passing QDown's
                        // progress and max values through unchanged.
                        PluginManager.getInstance().getCallbacks().onPluginRetrieveProgress(remotePlugin.name, remotePlugin.version, progress, max);
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // Failure is not recorded here; the md5 check after await is what rejects
                        // a failed or partial download.
                        latch.countDown();
                    }

                    @Override
                    public void onSuccess(String fileUrl) {
                        latch.countDown();
                    }
                });
        try {
            latch.await();

            String tmpMd5 = Md5Utils.md5(localCacheFile);
            // The comparison ignores case, so upper- and lowercase hex digests both match.
            if (!md5.equalsIgnoreCase(tmpMd5)) {
                throw new IOException("tmp md5 not match");
            }

            File distFile = new File(filePath);
            // The temp file is left in the cache directory after the copy.
            IoUtils.copyFile(localCacheFile, distFile);
            return distFile;
        } catch (InterruptedException e) {
            // Wrapping the interruption lets callers handle a single IOException type.
            throw new IOException(e);
        }
    }

    @NonNull
    private File tempFileFor(String md5) {
        // For example, md5 "ab12" gives cacheDir/ab12_download_temp.
        return new File(cacheDir, md5 + "_download_temp");
    }

    private static final TrustManager[] TRUST_ALL_MANAGERS;
    private static final HostnameVerifier ALLOW_ALL_HOSTS;

    static {
        TRUST_ALL_MANAGERS = new TrustManager[]{new X509TrustManager() {
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

            public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
            }

            public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
            }
        }};
        ALLOW_ALL_HOSTS = new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };
    }
}
