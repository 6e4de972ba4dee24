package com.norvarel.framework.core.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

public class Md5Utils {

    /**
     * Lowercase hex md5 of a file's bytes; for a directory, of all its files in name order.
     * Returns "" when the path is missing or unreadable.
     */
    public static String getFileMd5(String path) {
        if (path == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            File file = new File(path);
            if (!file.exists()) {
                return "";
            }
            update(md, file);
            return toHex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    static void update(MessageDigest md, File file) throws Exception {
        if (file.isDirectory()) {
            // listFiles gives null for a directory that cannot be read. Nothing is added then, so
            // it hashes like an empty one.
            File[] children = file.listFiles();
            if (children == null) {
                return;
            }
            // Sorting by path makes the digest independent of the order the file system lists
            // entries in.
            Arrays.sort(children);
            for (File child : children) {
                // Only file contents enter the digest, not names, so renaming files that keeps
                // their order keeps the hash.
                update(md, child);
            }
            return;
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Two digits per byte, high nibble first. For example, 0x0a gives "0a", so leading
            // zeros are kept.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
