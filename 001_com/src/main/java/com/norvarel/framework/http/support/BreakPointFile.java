package com.norvarel.framework.http.support;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;

/**
 * Resumable download into dir/name: the request asks for the bytes from offset on, and a 206
 * answer is appended to what is already on disk (any other status rewrites the file).
 */
public abstract class BreakPointFile {
    private final String url;
    private final String dir;
    private final String name;
    private final long offset;

    public BreakPointFile(String url, String dir, String name, long offset) {
        this.url = url;
        this.dir = dir;
        this.name = name;
        this.offset = offset;
    }

    /**
     * Progress as a fraction of the whole file, with the whole size in bytes.
     */
    public abstract void inProgress(float progress, long total, int id);

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);

    public File saveFile(InputStream in, long contentLength, int code) throws IOException {
        if (code < 200 || code >= 300) {
            // Closed here because the try below, which would close it, is never reached.
            in.close();
            throw new IOException("HTTP " + code + " " + url);
        }
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        // A 206 appends only with a resume offset; any other 2xx rewrites the file from byte 0.
        boolean append = code == 206 && offset > 0;
        long done = append ? offset : 0;
        // Example: offset 1000 with 4000 bytes left gives a total of 5000.
        long total = contentLength < 0 ? -1 : done + contentLength;
        byte[] buf = new byte[8192];
        // input owns in, so the stream is closed even if opening the file fails.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file, append)) {
            for (int n; (n = input.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                // Progress stays 0 while the total is unknown; id is always 0 here.
                inProgress(total > 0 ? (float) done / total : 0f, total, 0);
            }
        }
        return file;
    }
}
