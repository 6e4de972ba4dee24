/*
 * Deletes a file, or a directory tree depth-first, removing the children before the directory
 * itself so it is empty when deleted. The result is true only if every delete attempted succeeded,
 * and any thrown error gives false.
 */
package com.norvarel.open.webcache.util;

import java.io.File;

public class FileDeleter {

    public static boolean deleteRecursively(String fileName) {
        boolean success = true;
        try {
            File f = new File(fileName);
            if (!f.isDirectory()) {
                success &= f.delete();
            } else {
                if (f.listFiles() != null) {
                    File[] files = f.listFiles();
                    for (File file : files) {
                        success &= deleteRecursively(file.getAbsolutePath());
                    }
                    success &= f.delete();
                }
            }
        } catch (Throwable e) {
            return false;
        }

        return success;
    }
}
