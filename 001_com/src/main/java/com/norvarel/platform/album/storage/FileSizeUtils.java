package com.norvarel.platform.album.storage;

import java.io.File;

public class FileSizeUtils {

    /**
     * Returns 0 for a null or missing file. The size comes from the file length.
     */
    public static long getFileSize(File f) throws Exception {
        if (f != null && f.exists()) {
            return f.length();
        } else
            return 0;
    }
}
