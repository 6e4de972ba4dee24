package com.norvarel.framework.core.crypto;

import java.security.MessageDigest;

public class HashUtils {
    /**
     * Lowercase hex md5 of the UTF-8 text; "" for null.
     */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Always 32 lowercase hex characters, since MD5 yields 16 bytes.
            return Md5Utils.toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }
}
