/*
 * Vertical A–Z index strip. On its first draw it splits its height into 26 rows and renders the
 * letters once into a cached bitmap, which every later draw copies. Touches are mapped back to a
 * row to report the letter under the finger. Row height and bitmap are fixed after that first
 * draw.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenrilio.qshop.QSApplication;

public class SideBar extends View {

    private String[] strings = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private float itemHeight = -1;
    private Bitmap letterBitmap;
    private Paint paint;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (itemHeight == -1)
            itemHeight = getHeight() / strings.length;
        if (paint == null) {
            paint = new Paint();
            paint.setTextSize(QSApplication.ScaleScreenHelper.getSize(22));
            paint.setColor(Color.parseColor("#111111"));
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            Canvas mCanvas = new Canvas();
            letterBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            mCanvas.setBitmap(letterBitmap);
            float widthCenter = getMeasuredWidth() / 2f;
            for (int i = 0; i < strings.length; i++) {
                // The y value is the text baseline at the bottom of each row, so letter i sits on
                // itemHeight * (i + 1).
                mCanvas.drawText(strings[i], widthCenter - paint.measureText(strings[i]) / 2, itemHeight * i + itemHeight, paint);
            }
        }
        if (letterBitmap != null)
            canvas.drawBitmap(letterBitmap, 0, 0, paint);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (letterTouchListener != null) {
            // With a listener set, down, move, up and outside events are consumed so the strip
            // keeps the gesture. Other actions fall through to false.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // With itemHeight 38, y = 500 gives row 13, which is "N". y = 995 gives 26,
                    // which is dropped, but the event is still consumed.
                    int position = (int) (event.getY() / itemHeight);
                    if (position >= 0 && position < strings.length) {
                        letterTouchListener.onLetterTouch(strings[position], position);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    letterTouchListener.onActionUp();
                    return true;
            }
        }
        return false;
    }

    private OnLetterTouchListener letterTouchListener;

    public void setOnLetterTouchListener(OnLetterTouchListener onLetterTouchListener) {
        this.letterTouchListener = onLetterTouchListener;
    }

    public interface OnLetterTouchListener {
        void onLetterTouch(String key, int position);

        void onActionUp();
    }

}
