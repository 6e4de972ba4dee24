package com.norvarel.framework.http.napi.handler;

import android.support.annotation.Nullable;

import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves the body to dir/name and reports progress. A non-2xx status fails the request.
 */
public class FileRequestHandler extends HttpRequestHandler.DefaultHttpRequestHandler<File> {
    private final String dir;
    private final String name;
    private final long offset;

    public FileRequestHandler(String dir, String name) {
        this(dir, name, 0);
    }

    /**
     * With offset > 0 a 206 answer is appended to the file already there.
     */
    public FileRequestHandler(String dir, String name, long offset) {
        this.dir = dir;
        this.name = name;
        this.offset = offset;
    }

    @Override
    public File dispatchResponse(@Nullable final HttpRequest request, HttpResponse response) throws Throwable {
        // Checked before the file is opened, so an error page never overwrites what is on disk.
        if (response.code() < 200 || response.code() >= 300) {
            throw new IOException("HTTP " + response.code());
        }
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        // Appending needs both a resume offset and a 206. A 200 carries the whole file, so the
        // file is rewritten from byte 0.
        boolean append = offset > 0 && response.code() == 206;
        final long base = append ? offset : 0;
        // Example: offset 1000 with 4000 bytes left gives a total of 5000. No length gives -1.
        final long total = response.contentLength() < 0 ? -1 : base + response.contentLength();
        byte[] buf = new byte[8192];
        long done = base;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, append)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                final long now = done;
                // One progress callback for each chunk of up to 8192 bytes, posted to the main
                // thread unless the handler is Background.
                HttpClient.deliver(this, new Runnable() {
                    @Override
                    public void run() {
                        onDownloadProgress(request, now, total);
                    }
                });
            }
        }
        return file;
    }

    @Override
    public void onSuccess(@Nullable HttpRequest request, int statusCode, File file) {
    }

    @Override
    public void onFailed(@Nullable HttpRequest request, String msg, Throwable e) {
    }

    @Override
    public void onCancel(@Nullable HttpRequest request) {
    }
}
