package com.fenlano.bumblebee.common.util;

/**
 * Spaces a mainland mobile number as 3-4-4 ("138 1234 5678"); other numbers stay as given.
 */
public class PhoneNumberFormatter {

    public static String format(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replace(" ", "");
        // Only spaces and a leading +86 are stripped; any other separator leaves the input
        // unchanged.
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        }
        if (digits.length() != 11 || !digits.startsWith("1")) {
            return number;
        }
        return digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7);
    }
}
