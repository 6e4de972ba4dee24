package com.norvarel.framework.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.update.basic.UpdateInitializer;
import com.norvarel.framework.update.exception.DownloadFileMd5CheckException;
import com.norvarel.framework.update.listener.UpdateListener;
import com.norvarel.framework.update.update.model.UpdateDataItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks the update server for a newer version ({code, message, data: UpdateDataItem}), downloads
 * the package into the destination directory with progress, verifies its md5 and starts the
 * installer. Network work runs on a background thread; listener calls come on the main thread.
 */
public class UpdateClient {
    /**
     * Static, so it is shared by every client in the process; volatile because worker threads
     * clear it while other threads read it.
     */
    private static volatile boolean downloading;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String url;
    private HashMap<String, String> queryParams = new HashMap<>();
    private HashMap<String, String> headers = new HashMap<>();
    private String destDir;
    private int icon;
    private String smallVersion;
    private UpdateListener listener;
    private UpdateDataItem item;
    private File packageFile;

    public UpdateClient(Context context) {
        // The application context is kept, so a client held by a background thread does not hold
        // an Activity.
        this.context = context.getApplicationContext();
    }

    public UpdateClient setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateClient setQueryParams(HashMap<String, String> queryParams) {
        // Null becomes an empty map so that building the URL can iterate without checks.
        this.queryParams = queryParams == null ? new HashMap<String, String>() : queryParams;
        return this;
    }

    public UpdateClient setHeaders(HashMap<String, String> headers) {
        this.headers = headers == null ? new HashMap<String, String>() : headers;
        return this;
    }

    public UpdateClient setDestDir(String destDir) {
        this.destDir = destDir;
        return this;
    }

    /** App icon for the download; kept only, since no download notification is shown here. */
    public UpdateClient setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public UpdateClient setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /** Small (patch) version to fetch; it is sent with the next check and names the package. */
    public void setSmallVersion(String smallVersion) {
        this.smallVersion = smallVersion;
    }

    public void check() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateDataItem result = null;
                String message = null;
                try {
                    JsonObject root = new JsonParser().parse(get(buildCheckUrl())).getAsJsonObject();
                    // A missing code counts as -1, which means failure.
                    int code = root.has("code") ? root.get("code").getAsInt() : -1;
                    JsonElement data = root.get("data");
                    if (code == 0 && data != null && data.isJsonObject()) {
                        result = new Gson().fromJson(data, UpdateDataItem.class);
                    } else if (code != 0 && root.has("message") && !root.get("message").isJsonNull()) {
                        message = root.get("message").getAsString();
                    }
                } catch (Exception e) {
                    // Some exceptions carry no message, so their toString is reported instead.
                    message = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                // A version without a download url is treated as no update.
                final UpdateDataItem found = result != null && !TextUtils.isEmpty(result.url) ? result : null;
                final String msg = message;
                if (found != null) {
                    // A failed check keeps the version found earlier, so download still targets
                    // it.
                    item = found;
                }
                // Creates destDir if needed; a null or uncreatable directory is reported as not
                // writable.
                final boolean writable = destDir != null && (new File(destDir).isDirectory() || new File(destDir).mkdirs());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // The flag is read when this post runs, not when the check finished.
                            listener.onCheckResult(found != null, writable, found, msg, downloading);
                        }
                    }
                });
            }
        }, "update-check").start();
    }

    /** Downloads the package of the last found version, then starts the installer. */
    public void download() {
        // Copied, so a later check cannot change the version this download fetches.
        final UpdateDataItem target = item;
        // When nothing was found or a download is already running, it returns and the listener
        // hears nothing.
        if (target == null || downloading) {
            return;
        }
        downloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = fetch(target);
                    // Set before the post, so install on the main thread sees it.
                    packageFile = file;
                    // Cleared before posting, so the listener may start another download from its
                    // callbacks.
                    downloading = false;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDownloadSuccess(file.getAbsolutePath());
                            }
                            // Every successful download is installed right away; the listener is
                            // told first.
                            install();
                        }
                    });
                } catch (final Exception e) {
                    downloading = false;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // Every failure, including an md5 mismatch, is reported with
                                // showToast false and showBreathe true.
                                listener.onDownloadFailed(e, false, true);
                            }
                        }
                    });
                }
            }
        }, "update-download").start();
    }

    /**
     * Same as download: it fetches the last found version again and does nothing while a download
     * runs.
     */
    public void retry() {
        download();
    }

    /** Starts the system installer on the downloaded package. */
    public void install() {
        // Nothing happens before a successful download, or if the file has been removed since.
        if (packageFile == null || !packageFile.exists()) {
            return;
        }
        // Prefers the context given to UpdateInitializer and falls back to this client's.
        Context ctx = UpdateInitializer.getContext() != null ? UpdateInitializer.getContext() : context;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(packageFile), "application/vnd.android.package-archive");
        // NEW_TASK is required because the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            ctx.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onInstall();
        }
    }

    private String buildCheckUrl() throws IOException {
        // A null url throws here, and check reports the exception as its message.
        StringBuilder sb = new StringBuilder(url);
        Map<String, String> params = new HashMap<>(queryParams);
        // Put after the caller's params, so it replaces any "version" they passed.
        params.put("version", String.valueOf(com.norvarel.framework.core.utils.DtuUtils.getVersionCode()));
        if (!TextUtils.isEmpty(smallVersion)) {
            params.put("smallVersion", smallVersion);
        }
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Form-encoded as UTF-8, so a space becomes "+"; null values are sent empty.
            sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            sep = '&';
        }
        return sb.toString();
    }

    private HttpURLConnection open(String address) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        // 15 s to connect and 30 s between reads, so a stalled server fails instead of blocking
        // the thread.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            // Headers with null values are skipped.
            if (e.getValue() != null) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        return conn;
    }

    private String get(String address) throws IOException {
        HttpURLConnection conn = open(address);
        try {
            // Error statuses (400 and above) throw here, so check reports them as failures.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // -1 turns off progress events for the check response.
            copy(in, out, -1);
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private File fetch(UpdateDataItem target) throws Exception {
        File dir = new File(destDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        // E.g. version "5.2" with smallVersion "3" gives app_5.2_3.apk; an existing file of that
        // name is overwritten.
        String name = "app_" + target.version + (TextUtils.isEmpty(smallVersion) ? "" : "_" + smallVersion) + ".apk";
        File file = new File(dir, name);
        HttpURLConnection conn = open(target.url);
        try {
            // -1 when the server sends no length; then no progress is posted.
            long total = conn.getContentLength();
            OutputStream out = new FileOutputStream(file);
            try {
                copy(conn.getInputStream(), out, total);
            } finally {
                out.close();
            }
        } finally {
            conn.disconnect();
        }
        // Checked only when the server gave an md5; a mismatching file is deleted before the
        // exception reaches the listener.
        if (!TextUtils.isEmpty(target.md5) && !target.md5.equalsIgnoreCase(md5(file))) {
            file.delete();
            throw new DownloadFileMd5CheckException("md5 mismatch: " + file.getName());
        }
        return file;
    }

    private void copy(InputStream in, OutputStream out, final long total) throws IOException {
        byte[] buf = new byte[8192];
        long done = 0;
        long lastPost = 0;
        int n;
        try {
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                // Posts at most every 64 KB plus once at the end: with full 8 KB reads, a 200 KB
                // body posts at 64, 128, 192 and 200 KB.
                if (total >= 0 && (done - lastPost >= 64 * 1024 || done == total)) {
                    lastPost = done;
                    // A new event per post, because the handler runs it later while copying goes
                    // on.
                    final ProgressUpdateEvent event = new ProgressUpdateEvent(done, total);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onProgress(event);
                            }
                        }
                    });
                }
            }
        } finally {
            // Only the input is closed here; the caller owns and closes out.
            in.close();
        }
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        // Zero-padded to 32 hex digits, so digests with leading zeros still match the server's
        // string.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}
