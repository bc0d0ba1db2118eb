// Stand-in for the SmileRating view library (not served by any registry here): five plain circles, tap one to choose it.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five faces drawn as circles. The view's width is split into five
 * equal parts, left to right 0..4; a tap chooses the part under it.
 */
public class SmileRating extends View {

    /** Value of {@link #getSelectedSmile()} before any face is chosen. */
    public static final int NONE = -1;

    private static final int FACES = 5;

    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint chosenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint chosenOutline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected = NONE;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        facePaint.setColor(Color.LTGRAY);
        chosenPaint.setColor(0xFFFFC107);    // amber
        chosenOutline.setColor(0xFFB26A00);  // darker amber
        chosenOutline.setStyle(Paint.Style.STROKE);
        chosenOutline.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /** The chosen face, 0..4, or -1 when none has been chosen. */
    public int getSelectedSmile() {
        return selected;
    }

    public void setSelectedSmile(int smile) {
        int value = smile >= 0 && smile < FACES ? smile : NONE;
        if (value != selected) {
            selected = value;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                int width = getWidth();
                if (width > 0) {
                    int face = (int) (event.getX() * FACES / width);
                    setSelectedSmile(Math.max(0, Math.min(FACES - 1, face)));
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** With wrap_content, asks for 48dp per face and 48dp of height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int face = Math.round(48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(face * FACES, widthMeasureSpec),
                resolveSize(face, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) FACES;
        float cy = getHeight() / 2f;
        float radius = Math.min(cell, getHeight()) * 0.4f;
        for (int i = 0; i < FACES; i++) {
            float cx = cell * i + cell / 2f;
            if (i == selected) {
                canvas.drawCircle(cx, cy, radius, chosenPaint);
                canvas.drawCircle(cx, cy, radius, chosenOutline);
            } else {
                canvas.drawCircle(cx, cy, radius, facePaint);
            }
        }
    }
}
