package com.norvarel.platform.album.storage;

import java.io.File;
import java.io.FileInputStream;

public class FileSizeUtils {

    /**
     * Returns 0 for a null or missing file. The size comes from the file length, after a freshly
     * opened stream.
     */
    public static long getFileSize(File f) throws Exception {
        if (f != null && f.exists()) {
            FileInputStream fis;
            fis = new FileInputStream(f);
            long size = f.length();
            fis.close();
            return size;
        } else
            return 0;
    }
}
