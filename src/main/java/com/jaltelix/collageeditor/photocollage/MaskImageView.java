/*
 * Image view for one collage cell that positions its bitmap through an image matrix. It fits the
 * bitmap to cover the cell on first layout, then handleMotion drags, zooms and rotates it.
 * setImageBitmap marks the bitmap for refitting, and the next setFrame applies the cover scale,
 * discarding earlier gesture changes. Its own touch callbacks consume nothing, so gestures take
 * effect only when handleMotion is called with the events. onDraw overlays a stretched mask
 * bitmap, clips to rounded corners, or draws plainly.
 */
package com.jaltelix.collageeditor.photocollage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class MaskImageView extends ImageView implements View.OnTouchListener {
    /**
     * Bounds on currentScale, the zoom relative to the fitted size; each pinch step is clamped so
     * the running product stays within this range.
     */
    private static float MIN_SCALE = 0.01f;
    private static float MAX_SCALE = 100.0f;
    private float cornerRadius = 0.0f;
    /**
     * Set by setImageBitmap and cleared by the next fitting setFrame, so the fit happens once per
     * new bitmap.
     */
    private boolean needsFit = true;
    private boolean scaling = false;
    private Bitmap maskBitmap = null;
    private Paint paint = null;
    private Matrix matrix = new Matrix();
    private final float[] matrixValues = new float[9];

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false so the view consumes no touch stream itself.
        return false;
    }

    private static final int NONE = 0;
    private static final int ZOOM_IN = 2;
    private static final int DRAG = 1;

    private int touchMode = NONE;
    private PointF lastTouch = new PointF();
    /**
     * Cumulative pinch zoom since the last fit; setFrame resets it to 1.
     */
    private float currentScale = 1.0f;
    private float lastDistance;
    private float lastRotation;

    public MaskImageView(Context context) {
        super(context);
        touchMode = NONE;
        currentScale = 1.0f;

        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Distance in pixels between the first two pointers; the event must carry at least two
     * pointers.
     */
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private static float angle(MotionEvent event) {
        // Angle in degrees of the vector from pointer 1 to pointer 0; the difference between
        // successive calls gives the twist.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    // One finger drags the image, two fingers scale and rotate it around the view center.
    public final void handleMotion(MotionEvent event) {
        if (getDrawable() != null) {

            int pointerCount = event.getPointerCount();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchMode = DRAG;
                    lastTouch.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    lastDistance = spacing(event);
                    lastRotation = angle(event);
                    // With fingers closer than 10 px the ratio is unstable, so the mode stays DRAG
                    // and moves keep translating by the first pointer.
                    if (lastDistance >= 10f)
                        touchMode = ZOOM_IN;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    // Lifting any finger ends the gesture; the remaining finger does not drag
                    // until a new ACTION_DOWN.
                    touchMode = NONE;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == DRAG) {
                        // The delta is taken from the previous event, not the gesture start, so
                        // each move adds only its own offset.
                        float dX = event.getX() - lastTouch.x;
                        float dY = event.getY() - lastTouch.y;
                        lastTouch.set(event.getX(), event.getY());
                        matrix.postTranslate(dX, dY);
                        setImageMatrix(matrix);
                    } else {
                        if (pointerCount >= 2 && touchMode == ZOOM_IN) {
                            float distance = spacing(event);
                            // Too-close moves are skipped without updating lastDistance, so the
                            // next valid move compares against the last good spacing.
                            if (distance < 10f)
                                return;
                            scaling = true;
                            float scale = distance / lastDistance;
                            lastDistance = distance;
                            float centerX = getWidth() / 2.0f;
                            float centerY = getHeight() / 2.0f;
                            // Example: at currentScale 80, a step ratio of 1.5 would reach 120, so
                            // scale becomes 100/80 = 1.25 and currentScale lands exactly on 100.
                            if (currentScale * scale < MIN_SCALE)
                                scale = MIN_SCALE / currentScale;
                            else if (currentScale * scale > MAX_SCALE)
                                scale = MAX_SCALE / currentScale;
                            matrix.postScale(scale, scale, centerX, centerY);
                            setImageMatrix(matrix);
                            currentScale *= scale;
                            float rotation = angle(event);
                            // Rotation applies only the change since the previous move, around the
                            // view center like the zoom.
                            float rotateDegrees = rotation - lastRotation;

                            float centerX1 = getWidth() / 2.0f;
                            float centerY1 = getHeight() / 2.0f;
                            matrix.postRotate(rotateDegrees, centerX1, centerY1);
                            setImageMatrix(matrix);
                            this.lastRotation = rotation;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // A mask takes precedence over the corner radius. It is drawn over the image, stretched to
        // the view bounds, with bitmap filtering off.
        if (maskBitmap != null) {
            super.onDraw(canvas);

            if (paint == null) {
                paint = new Paint();
                paint.setFilterBitmap(false);
            }

            canvas.drawBitmap(maskBitmap,
                    new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()),
                    paint);

        } else if (cornerRadius > 0) {

            // The clip must be set before super.onDraw so the image itself is cut to the rounded
            // shape.
            Path clipPath = new Path();
            clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                    cornerRadius,
                    cornerRadius,
                    Path.Direction.CW);

            canvas.clipPath(clipPath);
            super.onDraw(canvas);

        } else {

            super.onDraw(canvas);
        }
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setMaskBitmap(Bitmap bitmap) {
        maskBitmap = bitmap;
        invalidate();
    }

    // On the first layout after a new bitmap, scale it to cover the view.
    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }

        if (needsFit) {
            needsFit = false;
        } else {
            return super.setFrame(l, t, r, b);
        }


        boolean changed = super.setFrame(l, t, r, b);


        // The larger ratio makes both sides cover the view. Example: a 600x400 image in a 300x300
        // view gives 0.5 and 0.75, so 0.75 is used and the scaled image is 450 wide.
        float wScale = (float) (getWidth()) / (float) (getDrawable().getIntrinsicWidth());
        float hScale = (float) (getHeight()) / (float) (getDrawable().getIntrinsicHeight());
        float scale = wScale > hScale ? wScale : hScale;


        matrix.set(getImageMatrix());
        // setScale replaces the whole matrix, so earlier drags, zooms and rotations are dropped.
        matrix.setScale(scale, scale, 0, 0);
        currentScale = 1.0f;

        // When height drove the scale, the extra width is split evenly, for example (450 - 300) /
        // 2 = 75 px shifted left. When width drives it there is no vertical offset, so the image
        // stays top-aligned.
        if (scale == hScale) {
            matrix.postTranslate(
                    -(((scale * (float) (getDrawable().getIntrinsicWidth())) - getWidth()) / 2.0f),
                    0);
        }


        setImageMatrix(matrix);


        return changed;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Set before the superclass call so the fit applies on the next frame change.
        needsFit = true;
        super.setImageBitmap(bm);
    }


}
