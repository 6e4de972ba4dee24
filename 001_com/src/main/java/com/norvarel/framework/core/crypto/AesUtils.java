package com.norvarel.framework.core.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a 16/24/32-byte text key; cipher text is Base64. Failures give
 * null.
 */
public class AesUtils {

    public static String encrypt(String key, String text) {
        if (key == null || text == null) {
            return null;
        }
        try {
            // The text is UTF-8 encoded. The output is Base64 without line breaks, the form
            // decrypt expects.
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String key, String text) {
        if (key == null || text == null) {
            return null;
        }
        try {
            // A wrong key, bad padding or malformed Base64 throws and gives null, never partial
            // text.
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are the AES key, so they must number 16, 24 or 32. For example, a
        // 16-character ASCII key gives AES-128.
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return cipher;
    }
}
