package com.norvarel.framework.core.crypto;

import java.io.File;
import java.security.MessageDigest;

public class CryptoUtils {
    /**
     * Lowercase hex SHA-256 of the file at path; "" when it cannot be read.
     */
    public static String digest(String path) {
        try {
            // A null path throws inside the try and also gives "".
            File file = new File(path);
            // A directory gives "" here, whereas Md5Utils.getFileMd5 hashes the files in it.
            if (!file.isFile()) {
                return "";
            }
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            Md5Utils.update(md, file);
            return Md5Utils.toHex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }
}
