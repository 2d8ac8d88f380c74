/*
 * Draws the check state over what CheckView draws, centred in the padded area. The same paint is
 * reused, so its style and colour are set again on each branch.
 */
package com.fenrilio.qshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.fenrilio.helper.view.CheckView;

/**
 * A round check box: a filled red dot with a white centre when checked, a grey ring when not.
 */
public class SelectView extends CheckView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrap content gives a 20 dp box.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        // resolveSize lets an exact spec win and caps the 20 dp size under AT_MOST.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getResources().getDisplayMetrics().density * 1.5f;
        // The stroke is taken off so the grey ring's stroke, centred on the radius, stays inside
        // the box. Example: a 40 px box at density 2 gives stroke 3 and radius 17, with the outer
        // edge at 18.5.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - stroke;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (isCheck()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#e4393c"));
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.WHITE);
            // The white centre is a third of the radius.
            canvas.drawCircle(cx, cy, radius / 3, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(Color.parseColor("#999999"));
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }

}
