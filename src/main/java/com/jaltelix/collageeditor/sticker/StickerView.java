package com.jaltelix.collageeditor.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent overlay that draws the stickers over the collage and lets the user move, scale,
 * rotate, flip and delete them. Touches that hit neither a sticker nor an icon are not consumed,
 * so they reach the view underneath.
 */
public class StickerView extends FrameLayout {

    public interface StickerViewListener {
        void onStickerSelected(Sticker sticker);

        void hidePanels();

        void hidePanelsAndRefresh();
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ICON = 2;

    public final List<Sticker> stickers = new ArrayList<>();
    private final List<StickerIcon> icons = new ArrayList<>();

    public Sticker handlingSticker;
    public StickerViewListener listener;
    // Keeps the centre of a dragged sticker inside the view.
    public boolean constrained;

    // Gesture state, also read and written by the icon handlers (see StickerTransformListener).
    public final PointF midPoint = new PointF();
    public final Matrix downMatrix = new Matrix();
    public final Matrix moveMatrix = new Matrix();
    public float oldDistance;
    public float oldRotation;

    private boolean showBorder;
    private boolean showIcons;
    private boolean drawingEnabled = true;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int currentMode = MODE_NONE;
    private StickerIcon currentIcon;
    // Drag origin of the finger that moves the sticker.
    private float downX;
    private float downY;

    public StickerView(final Context context) {
        super(context);
        // A FrameLayout skips drawing by default; the stickers are drawn in dispatchDraw.
        setWillNotDraw(false);

        final float density = context.getResources().getDisplayMetrics().density;
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(Math.max(1f, 1.5f * density));
        this.borderPaint.setColor(Color.argb(200, 128, 128, 128));
        this.iconBackgroundPaint.setColor(Color.argb(160, 0, 0, 0));
    }

    public static float calculateDistance(final float x1, final float y1, final float x2, final float y2) {
        final double dx = x1 - x2;
        final double dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Angle in degrees of the line from (x2, y2) to (x1, y1).
     */
    public static float calculateRotation(final float x1, final float y1, final float x2, final float y2) {
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    public Sticker getCurrentSticker() {
        return this.handlingSticker;
    }

    public StickerViewListener getOnStickerOperationListener() {
        return this.listener;
    }

    public void setShowBorder(final boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setShowIcons(final boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    public void setIcons(final List<StickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /**
     * Turns the border and icons of the current sticker off (for saving) or on again. The
     * stickers themselves are always drawn.
     */
    public void setDrawingEnabled(final boolean enabled) {
        this.drawingEnabled = enabled;
        invalidate();
    }

    /**
     * Adds the sticker centred in the view and makes it current. Before the first layout the
     * view has no size, so placing waits for it.
     */
    public void addSticker(final Sticker sticker) {
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    placeSticker(sticker);
                }
            });
        } else {
            placeSticker(sticker);
        }
    }

    private void placeSticker(final Sticker sticker) {
        final float viewWidth = getWidth();
        final float viewHeight = getHeight();
        final float width = sticker.getWidth();
        final float height = sticker.getHeight();

        sticker.matrix.reset();
        // A sticker larger than the view is shrunk to fit, so its corners and icons stay
        // reachable. Smaller ones keep their size.
        if (width > 0 && height > 0 && viewWidth > 0 && viewHeight > 0) {
            final float scale = Math.min(1f, Math.min(viewWidth / width, viewHeight / height));
            sticker.matrix.postScale(scale, scale, width / 2f, height / 2f);
        }
        sticker.matrix.postTranslate((viewWidth - width) / 2f, (viewHeight - height) / 2f);

        this.stickers.add(sticker);
        this.handlingSticker = sticker;
        invalidate();
    }

    /**
     * Removes the sticker and releases it. Returns false when it was not on the view.
     */
    public boolean remove(final Sticker sticker) {
        if (sticker == null || !this.stickers.remove(sticker)) {
            return false;
        }
        if (sticker == this.handlingSticker) {
            this.handlingSticker = null;
        }
        sticker.release();
        invalidate();
        return true;
    }

    public boolean removeCurrentSticker() {
        return remove(this.handlingSticker);
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);

        for (final Sticker sticker : this.stickers) {
            sticker.draw(canvas);
        }

        final Sticker sticker = this.handlingSticker;
        if (!this.drawingEnabled || sticker == null || !this.stickers.contains(sticker)) {
            return;
        }
        final float[] c = sticker.getMappedCorners();
        if (this.showBorder) {
            // Corners are left-top, right-top, left-bottom, right-bottom.
            canvas.drawLine(c[0], c[1], c[2], c[3], this.borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], this.borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], this.borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], this.borderPaint);
        }
        if (this.showIcons) {
            positionIcons(c);
            for (final StickerIcon icon : this.icons) {
                icon.draw(canvas, this.iconBackgroundPaint);
            }
        }
    }

    // Puts every icon on its corner.
    private void positionIcons(final float[] corners) {
        for (final StickerIcon icon : this.icons) {
            icon.setPosition(corners[icon.corner * 2], corners[icon.corner * 2 + 1]);
        }
    }

    private StickerIcon findIcon(final float x, final float y) {
        final Sticker sticker = this.handlingSticker;
        if (!this.drawingEnabled || !this.showIcons || sticker == null || !this.stickers.contains(sticker)) {
            return null;
        }
        positionIcons(sticker.getMappedCorners());
        for (final StickerIcon icon : this.icons) {
            if (icon.contains(x, y)) {
                return icon;
            }
        }
        return null;
    }

    // The last sticker in the list is drawn on top, so it is tested first.
    private Sticker findSticker(final float x, final float y) {
        for (int i = this.stickers.size() - 1; i >= 0; i--) {
            final Sticker sticker = this.stickers.get(i);
            if (sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);

            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                return true;

            case MotionEvent.ACTION_UP:
                if (this.currentMode == MODE_ICON && this.currentIcon != null && this.currentIcon.iconEvent != null) {
                    this.currentIcon.iconEvent.onUp(this, event);
                }
                endGesture();
                return true;

            case MotionEvent.ACTION_CANCEL:
                endGesture();
                return true;

            default:
                return true;
        }
    }

    private boolean onTouchDown(final MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        this.currentMode = MODE_NONE;
        this.currentIcon = null;

        final StickerIcon icon = findIcon(x, y);
        final Sticker sticker = icon != null ? this.handlingSticker : findSticker(x, y);
        if (sticker == null) {
            // Empty spot: deselect and let the touch through to the collage below.
            this.handlingSticker = null;
            if (this.listener != null) {
                this.listener.hidePanelsAndRefresh();
            }
            invalidate();
            return false;
        }

        this.handlingSticker = sticker;
        // Centre, matrix, distance and angle at touch-down; the scale icon transforms from these.
        final PointF center = sticker.getMappedCenterPoint();
        this.midPoint.set(center.x, center.y);
        this.downMatrix.set(sticker.matrix);
        this.oldDistance = calculateDistance(center.x, center.y, x, y);
        this.oldRotation = calculateRotation(center.x, center.y, x, y);

        if (icon != null) {
            this.currentIcon = icon;
            this.currentMode = MODE_ICON;
        } else {
            this.currentMode = MODE_DRAG;
            this.downX = x;
            this.downY = y;
            if (this.listener != null) {
                this.listener.onStickerSelected(sticker);
            }
        }
        invalidate();
        return true;
    }

    private void onTouchMove(final MotionEvent event) {
        final Sticker sticker = this.handlingSticker;
        if (sticker == null) {
            return;
        }
        switch (this.currentMode) {
            case MODE_DRAG:
                this.moveMatrix.set(this.downMatrix);
                this.moveMatrix.postTranslate(event.getX() - this.downX, event.getY() - this.downY);
                sticker.setMatrix(this.moveMatrix);
                break;
            case MODE_ICON:
                if (this.currentIcon != null && this.currentIcon.iconEvent != null) {
                    this.currentIcon.iconEvent.onMove(this, event);
                }
                break;
            default:
                return;
        }
        if (this.constrained && this.handlingSticker != null) {
            constrainSticker(this.handlingSticker);
        }
        invalidate();
    }

    private void endGesture() {
        this.currentMode = MODE_NONE;
        this.currentIcon = null;
        invalidate();
    }

    // Moves the sticker back so its centre lies within the view.
    private void constrainSticker(final Sticker sticker) {
        final PointF center = sticker.getMappedCenterPoint();
        final float x = Math.max(0f, Math.min(getWidth(), center.x));
        final float y = Math.max(0f, Math.min(getHeight(), center.y));
        if (x != center.x || y != center.y) {
            sticker.matrix.postTranslate(x - center.x, y - center.y);
        }
    }
}
