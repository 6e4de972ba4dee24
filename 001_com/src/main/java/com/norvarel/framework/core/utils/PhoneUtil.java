package com.norvarel.framework.core.utils;

import java.util.regex.Pattern;

public class PhoneUtil {
    /**
     * A 1, then 3 to 9, then nine more digits, with no spaces or country prefix.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for an 11-digit mainland mobile number, e.g. "13800138000".
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
