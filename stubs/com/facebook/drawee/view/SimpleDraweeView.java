package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for Fresco's SimpleDraweeView (an image loader and renderer). It keeps the Uri it is
 * given and shows a plain grey placeholder; it fetches and draws no image.
 */
public class SimpleDraweeView extends ImageView {
    private static final int PLACEHOLDER_COLOR = 0xFFDDDDDD;
    private Uri uri;

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        this.uri = uri;
        setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
    }

    /** The Uri last given to setImageURI. */
    public Uri getImageUri() {
        return uri;
    }
}
