package com.fenrilio.helper.scale;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Converts design px (sizes drawn for the design width) to device px, by the ratio of the
 * screen width to the design width.
 */
public class ScaleScreenHelper {

    /**
     * The key of the tag that records what of a view is already scaled, so that a view is never
     * scaled twice. It lies outside the 0x7f package of aapt's ids, so it meets no app id.
     */
    private static final int TAG_SCALED = 0xfe5ca1ed;
    private static final int CONTENT = 1;
    private static final int LAYOUT = 2;

    private final float scale;
    /** Text sizes are design px scaled like any size, then multiplied by this factor. */
    private final float textScale;

    ScaleScreenHelper(float scale, float textScale) {
        this.scale = scale;
        this.textScale = textScale;
    }

    public int getWidthHeight(int px) {
        return Math.round(px * scale);
    }

    public float getSize(int px) {
        return px * scale * textScale;
    }

    /** Scales the whole tree: sizes above 0, margins, padding and text sizes. Returns viewGroup. */
    public ViewGroup loadView(ViewGroup viewGroup) {
        loadTree(viewGroup);
        return viewGroup;
    }

    private void loadTree(View view) {
        int done = scaled(view);
        if ((done & CONTENT) == 0) {
            view.setPadding(getWidthHeight(view.getPaddingLeft()), getWidthHeight(view.getPaddingTop()), getWidthHeight(view.getPaddingRight()), getWidthHeight(view.getPaddingBottom()));
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale * textScale);
            }
            done |= CONTENT;
        }
        // The layout params may come only later, when the view is added to its parent.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if ((done & LAYOUT) == 0 && params != null) {
            if (params.width > 0) {
                params.width = getWidthHeight(params.width);
            }
            if (params.height > 0) {
                params.height = getWidthHeight(params.height);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
                margin.setMargins(getWidthHeight(margin.leftMargin), getWidthHeight(margin.topMargin), getWidthHeight(margin.rightMargin), getWidthHeight(margin.bottomMargin));
            }
            view.setLayoutParams(params);
            done |= LAYOUT;
        }
        view.setTag(TAG_SCALED, done);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                loadTree(viewGroup.getChildAt(i));
            }
        }
    }

    /** Sets the width (0 keeps it), the height and the text size, all in design px. */
    public void loadViewWidthHeightSize(View view, int width, int height, int textSize) {
        loadViewWidthHeight(view, width, height);
        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getSize(textSize));
        view.setTag(TAG_SCALED, scaled(view) | CONTENT);
    }

    /** Sets the width (0 keeps it) and the height, in design px. */
    public void loadViewWidthHeight(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width != 0) {
            params.width = getWidthHeight(width);
        }
        params.height = getWidthHeight(height);
        view.setLayoutParams(params);
        view.setTag(TAG_SCALED, scaled(view) | LAYOUT);
    }

    private static int scaled(View view) {
        Object done = view.getTag(TAG_SCALED);
        return done == null ? 0 : (Integer) done;
    }
}
