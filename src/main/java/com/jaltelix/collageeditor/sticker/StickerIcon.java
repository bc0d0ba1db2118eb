package com.jaltelix.collageeditor.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * A control drawn on one corner of the current sticker. Its centre sits on the mapped corner.
 */
public class StickerIcon {
    // Touch radius floor, so small icons stay easy to hit.
    private static final float MIN_RADIUS = 24f;

    private final Drawable drawable;
    public final int corner;
    public StickerTouchHandler iconEvent;

    // Centre of the icon in view coordinates, set by the view before drawing and hit-testing.
    private float x;
    private float y;

    public StickerIcon(final Drawable drawable, final int corner) {
        this.drawable = drawable;
        this.corner = corner;
    }

    void setPosition(final float x, final float y) {
        this.x = x;
        this.y = y;
    }

    float getRadius() {
        if (this.drawable == null) {
            return MIN_RADIUS;
        }
        final int size = Math.max(this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
        return Math.max(MIN_RADIUS, size / 2f);
    }

    /**
     * Draws a dark disc under the drawable (the icons are white and the collage often is too).
     */
    void draw(final Canvas canvas, final Paint backgroundPaint) {
        canvas.drawCircle(this.x, this.y, getRadius(), backgroundPaint);
        if (this.drawable != null) {
            final int halfW = this.drawable.getIntrinsicWidth() / 2;
            final int halfH = this.drawable.getIntrinsicHeight() / 2;
            this.drawable.setBounds((int) this.x - halfW, (int) this.y - halfH,
                    (int) this.x + halfW, (int) this.y + halfH);
            this.drawable.draw(canvas);
        }
    }

    boolean contains(final float px, final float py) {
        final float dx = px - this.x;
        final float dy = py - this.y;
        final float radius = getRadius();
        return dx * dx + dy * dy <= radius * radius;
    }
}
