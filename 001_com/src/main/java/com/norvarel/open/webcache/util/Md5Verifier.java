/*
 * Checks a file against an expected MD5 hex string, ignoring letter case. Empty arguments give
 * false, and the computed hash is logged before the comparison.
 */
package com.norvarel.open.webcache.util;

import android.text.TextUtils;

import com.norvarel.framework.core.crypto.Md5Utils;
import com.norvarel.platform.log.Logger;

public class Md5Verifier {

    public static boolean verifyMd5(String filePath,String md5) {
        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(filePath)) {
            return false;
        }
        String md5ByFile = Md5Utils.getFileMd5(filePath);
        Logger.info("TAG","download md5:" + md5ByFile);
        return (md5.equalsIgnoreCase(md5ByFile));
    }
}
