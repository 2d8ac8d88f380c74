package com.fenrilio.qshop.util;

import java.util.regex.Pattern;

public class UtilRegular {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** True for a mainland mobile number: 11 digits, starting 13 to 19. */
    public static boolean mobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }
}
