package com.sylelix.innosecure;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native request crypto of the InnoSecure SDK (not available). It is a plain
 * reversible transform, no protection: the output is the key's UTF-8 bytes, a 0 byte, then the
 * text's UTF-8 bytes XOR-ed with the key bytes in turn. stubs.server.StubServer reverses it
 * (StubServer.unsecure) to read qdata.
 */
public class InnoSecureUtils {
    public static byte[] secureSo(Context context, String text) {
        return secureSo(context, text, "");
    }

    public static byte[] secureSo(Context context, String text, String key) {
        if (text == null) {
            return null;
        }
        byte[] k = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[k.length + 1 + data.length];
        System.arraycopy(k, 0, out, 0, k.length);
        for (int i = 0; i < data.length; i++) {
            out[k.length + 1 + i] = (byte) (k.length == 0 ? data[i] : data[i] ^ k[i % k.length]);
        }
        return out;
    }
}
