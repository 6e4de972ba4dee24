package com.norvarel.qu.open.mdownload.real;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads one url to a file on a background thread: {@code QDown.with(url, path).callAsync(cb)}. */
public class QDown {
    private final String url;
    private final String path;

    private QDown(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public static QDown with(String url, String path) {
        return new QDown(url, path);
    }

    public void callAsync(final IDownCallback callback) {
        // Each call starts one thread, and every callback runs on it rather than the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(callback);
            }
        }, "QDown").start();
    }

    private void download(IDownCallback callback) {
        File target = new File(path);
        // Data goes to a .tmp file and is renamed at the end, so a partial file never appears at
        // path.
        File temp = new File(path + ".tmp");
        HttpURLConnection connection = null;
        try {
            callback.onStart(url);
            // The mkdirs result is not checked; a failure shows up when the temp file is opened.
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Any status outside 200 to 299 fails the download.
            if (code / 100 != 2) {
                throw new java.io.IOException("HTTP " + code + " for " + url);
            }
            // This is -1 when the length is unknown or too large for an int.
            long max = connection.getContentLength();
            long done = 0;
            byte[] buffer = new byte[16 * 1024];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Progress is reported after every read, up to 16 KB at a time.
                    callback.onProgress(done, max);
                }
            }
            // The old target is deleted first because renameTo may not replace an existing file.
            if ((target.exists() && !target.delete()) || !temp.renameTo(target)) {
                throw new java.io.IOException("can't move download to " + path);
            }
            callback.onSuccess(path);
        } catch (Throwable t) {
            // Any Throwable, even one thrown from onSuccess, deletes the temp file and reaches
            // onFailed.
            temp.delete();
            callback.onFailed(t);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
