package com.jaltelix.collageeditor.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

/**
 * Something drawn on the StickerView. The sticker lives in its own space, from (0,0) to
 * (getWidth(), getHeight()); matrix maps that space onto the view.
 */
public abstract class Sticker {
    protected final Matrix matrix = new Matrix();

    // Scratch objects for the mapping helpers below, so touch handling does not allocate.
    private final Matrix inverse = new Matrix();
    private final float[] point = new float[2];

    /**
     * Copies the given matrix into this sticker's matrix.
     *
     * @return this sticker for chaining.
     */
    public Sticker setMatrix(final Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public Matrix getMatrix() {
        return this.matrix;
    }

    public abstract void draw(Canvas canvas);

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    public void release() {
    }

    /**
     * The four corners mapped onto the view, as x,y pairs in the order left-top, right-top,
     * left-bottom, right-bottom (the StickerIcon corner numbers 0 to 3).
     */
    public float[] getMappedCorners() {
        final float w = getWidth();
        final float h = getHeight();
        final float[] corners = {0, 0, w, 0, 0, h, w, h};
        this.matrix.mapPoints(corners);
        return corners;
    }

    public PointF getMappedCenterPoint() {
        this.point[0] = getWidth() / 2f;
        this.point[1] = getHeight() / 2f;
        this.matrix.mapPoints(this.point);
        return new PointF(this.point[0], this.point[1]);
    }

    /**
     * True when the view point (x, y) falls inside the sticker. The point is taken back into
     * sticker space through the inverse matrix, so rotation and flips are handled.
     */
    public boolean contains(final float x, final float y) {
        if (!this.matrix.invert(this.inverse)) {
            return false; // degenerate (zero scale) sticker
        }
        this.point[0] = x;
        this.point[1] = y;
        this.inverse.mapPoints(this.point);
        return this.point[0] >= 0 && this.point[0] <= getWidth()
                && this.point[1] >= 0 && this.point[1] <= getHeight();
    }
}
