/*
 * A custom View that draws a horizontal progress bar. setCurrentCount stores the percent and asks
 * for a redraw, and onDraw paints the full grey track and then the blue fill over it.
 */
package com.weltatro.appmanage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A flat progress bar: a grey track filled blue up to the current percent (0..100). */
public final class MyProgressViewTest extends View {

    /**
     * setCurrentCount clamps and redraws; a direct write to this field does neither, so it only
     * shows after the next redraw.
     */
    public int currentCount;
    private final Paint paint = new Paint();

    public MyProgressViewTest(Context context) {
        this(context, null);
    }

    public MyProgressViewTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the percent and redraws. */
    public void setCurrentCount(int percent) {
        // Clamped to 0..100, e.g. 150 becomes 100 and -5 becomes 0, so the fill never leaves the
        // track.
        currentCount = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        // Fill width is width times percent over 100, e.g. 300 px at 40 gives 120 px; the float
        // divisor keeps the fraction that integer division would drop.
        canvas.drawRect(0, 0, getWidth() * currentCount / 100f, getHeight(), paint);
    }
}
