package com.fenrilio.qshop;

/**
 * Its permission string sits under com.fenrilio.nfjc, not this package.
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.fenrilio.nfjc.permission.JPUSH_MESSAGE";
    }
}
