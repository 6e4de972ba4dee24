package com.fenlano.bumblebee.common.util;

import android.content.Context;

/**
 * Carrier of a mainland mobile number, from its 3-digit segment (country code 86 only).
 */
public class CallerInfoHelper {

    /**
     * Each list starts and ends with a comma so a ",xxx," lookup matches whole segments only;
     * ",13" can never hit "134".
     */
    private static final String MOBILE = ",134,135,136,137,138,139,147,148,150,151,152,157,158,159,165,172,178,182,183,184,187,188,195,197,198,";
    private static final String UNICOM = ",130,131,132,145,146,155,156,166,167,171,175,176,185,186,196,";
    private static final String TELECOM = ",133,149,153,162,173,174,177,180,181,189,190,191,193,199,";

    /** "中国移动", "中国联通", "中国电信", "中国广电", or "" when unknown. */
    public static String getCarrierName(Context context, String phone, int countryCode) {
        if (countryCode != 86 || phone == null) {
            return "";
        }
        String digits = phone.replaceAll("[^0-9]", "");
        // Thirteen digits starting with 86 are taken as country code plus number: "+86 138 1234
        // 5678" becomes "13812345678".
        if (digits.startsWith("86") && digits.length() == 13) {
            digits = digits.substring(2);
        }
        if (digits.length() != 11) {
            return "";
        }
        String segment = "," + digits.substring(0, 3) + ",";
        if (MOBILE.contains(segment)) {
            return "中国移动";
        } else if (UNICOM.contains(segment)) {
            return "中国联通";
        } else if (TELECOM.contains(segment)) {
            return "中国电信";
        } else if (",192,".equals(segment)) {
            return "中国广电";
        }
        return "";
    }
}
