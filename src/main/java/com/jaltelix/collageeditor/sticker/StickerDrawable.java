package com.jaltelix.collageeditor.sticker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * A sticker showing a plain drawable (the emoji stickers) at its intrinsic size.
 */
public class StickerDrawable extends Sticker {
    private Drawable drawable;
    private final Rect bounds;

    public StickerDrawable(final Drawable drawable) {
        // Drawable.createFromStream returns null for an undecodable file. Failing here means the
        // caller adds nothing instead of an empty sticker.
        if (drawable == null) {
            throw new IllegalArgumentException("drawable is null");
        }
        this.drawable = drawable;
        this.bounds = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    @Override
    public void draw(@NonNull final Canvas canvas) {
        if (this.drawable == null) {
            return; // released
        }
        canvas.save();
        canvas.concat(this.matrix);
        this.drawable.setBounds(this.bounds);
        this.drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    public int getWidth() {
        return this.bounds.width();
    }

    @Override
    public int getHeight() {
        return this.bounds.height();
    }

    @Override
    public void release() {
        super.release();
        this.drawable = null;
    }
}
