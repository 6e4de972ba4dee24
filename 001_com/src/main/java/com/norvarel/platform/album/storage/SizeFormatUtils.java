/*
 * Formats byte counts as megabyte or kilobyte strings and shows toast messages.
 */
package com.norvarel.platform.album.storage;

import android.content.Context;

import com.norvarel.cydarex.ui.common.MsgUtils;

import java.math.BigDecimal;

/**
 * 对视频大小进行格式化的一些工具类
 */

public class SizeFormatUtils {

    /**
     * 对文件大小进行换算处理，当大于1M时，以M为单位；其它的以K为单位
     *
     * @param size 文件的大小，单位是B
     */
    public static String formatFileSize(long size) {
        String Size;

        //                        1MB = 1024KB 1m=1048576B
        BigDecimal bigDecimal = new BigDecimal(size).divide(new BigDecimal(1048576), 2, BigDecimal.ROUND_UP);
        float retValue = bigDecimal.floatValue();
        // Both divisions keep two decimals rounded up, and megabytes are used only above 1:
        // 1572864 bytes gives 1.5MB, while exactly 1048576 gives 1.0, not over 1, so it prints
        // 1024.0KB.
        if (retValue > 1) {
            Size = retValue + "MB";
        } else {
            bigDecimal = new BigDecimal(size).divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP);
            float retKbValue = bigDecimal.floatValue();
            Size = retKbValue + "KB";

        }
        return Size;
    }

    /**
     * 以M为单位，返回文件大小
     */
    public static float bytesToMegabytes(long size) {
        BigDecimal bigDecimal = null;
        // Rounds up at two decimals, so even 1 byte returns 0.01.
        bigDecimal = new BigDecimal(size).divide(new BigDecimal(1048576), 2, BigDecimal.ROUND_UP);

        return bigDecimal.floatValue();
    }


    public static void showToast(Context context, String text) {
        // Passes the application context rather than the caller's.
        MsgUtils.show(context.getApplicationContext(), text);
    }


}
