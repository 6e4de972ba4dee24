package com.norvarel.qkui;

/**
 * Text helpers for Chinese characters.
 */
public class ChineseUtils {

    /**
     * True when the text holds at least one CJK unified ideograph.
     */
    public static boolean containsChinese(CharSequence text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Only single chars are checked, so ideographs outside the basic block and extension A
            // do not count. Null or empty text gives false.
            Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
                return true;
            }
        }
        return false;
    }
}
