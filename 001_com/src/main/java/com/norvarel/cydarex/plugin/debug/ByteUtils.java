package com.norvarel.cydarex.plugin.debug;

/** Big-endian 4-byte ints, as the main metadata file stores them. */
public class ByteUtils {
    /**
     * Reads four bytes from offset; example: {0x00, 0x00, 0x01, 0x02} gives 258.
     */
    public static int bytesToInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
                | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }

    /**
     * The inverse of bytesToInt: 258 gives {0, 0, 1, 2}.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
