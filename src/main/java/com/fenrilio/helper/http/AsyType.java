/*
 * Holds Cache-Control directive names as string constants, which are implicitly public, static and
 * final.
 */
package com.fenrilio.helper.http;

public interface AsyType {

    /* Cache-Control 指令 */
    static String MAX_AGE = "max-age";
    static String NO_CACHE = "no-cache";

    static String MAX_STALE = "max-stale";
    static String ONLY_IF_CACHED = "only-if-cached";

}
