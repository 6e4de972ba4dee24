package com.norvarel.cydarex.plugin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** Lower-case hex MD5 of files and strings; null when the file can't be read. */
public class Md5Utils {

    public static String md5(String text) {
        try {
            // UTF-8 bytes, so the same text hashes the same on every device. A null text throws
            // inside the try and gives null.
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5(File file) {
        // Directories and missing files give null, not the digest of an empty input.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks, so a large file is never held in memory whole.
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFileMd5(File file) {
        return md5(file);
    }

    public static String getFileMd5(String path) {
        return path == null ? null : md5(new File(path));
    }

    public static String getMd5(File file) {
        return md5(file);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The masks drop sign extension, so each byte gives two digits, high nibble first:
            // byte -1 gives "ff" and 0x0f gives "0f".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
