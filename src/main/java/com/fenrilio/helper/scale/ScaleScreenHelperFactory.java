package com.fenrilio.helper.scale;

import android.content.Context;

public class ScaleScreenHelperFactory {

    /**
     * designWidth is the width, in px, that layouts are drawn for; textScale multiplies text
     * sizes on top of the width ratio.
     */
    public static ScaleScreenHelper create(Context context, int designWidth, float textScale) {
        return new ScaleScreenHelper(context.getResources().getDisplayMetrics().widthPixels / (float) designWidth, textScale);
    }
}
