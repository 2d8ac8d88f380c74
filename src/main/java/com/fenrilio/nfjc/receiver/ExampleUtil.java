package com.fenrilio.nfjc.receiver;

public class ExampleUtil {

    /** True for null, "" or text of blanks only. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
