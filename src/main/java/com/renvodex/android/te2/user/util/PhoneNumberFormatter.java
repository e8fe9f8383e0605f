/*
 * Formats a partly typed number into (AAA) BBB-CCCC shape, adding the parentheses and space only
 * once a second digit group has started, and the dash once a third has.
 */
package com.renvodex.android.te2.user.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberFormatter {
    /**
     * Group 3 takes any number of digits, so nothing is trimmed: 5551234567890 gives (555)
     * 123-4567890.
     */
    private static final String PHONE_REGEX = "\\(*(\\d{0,3})\\)*\\s*(\\d{0,3})\\-*(\\d*)";

    public static String format(String phoneNumberString) {
        Pattern pattern = Pattern.compile(PHONE_REGEX);
        Matcher matcher = pattern.matcher(phoneNumberString);

        // Format the phone number (USA format)
        String formattedPhoneNumber = "";
        // The pattern also matches empty text, so input without leading digits yields an empty
        // string.
        if (matcher.find()) {
            if (matcher.group(3).length() > 0) {
                formattedPhoneNumber = "(" + matcher.group(1) + ") " + matcher.group(2) + "-" + matcher.group(3);
            } else if (matcher.group(2).length() > 0) {
                formattedPhoneNumber = "(" + matcher.group(1) + ") " + matcher.group(2);
            } else if (matcher.group(1).length() > 0) {
                formattedPhoneNumber = matcher.group(1);
            }
        }
        return formattedPhoneNumber;
    }
}
