package com.facebook.drawee.backends.pipeline;

import android.content.Context;

/**
 * Stand-in for Fresco's entry point (an image loader). There is no image pipeline to set up here.
 */
public class Fresco {
    public static void initialize(Context context) {
    }
}
