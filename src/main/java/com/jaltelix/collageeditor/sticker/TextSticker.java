/*
 * Sticker that draws a background drawable and, over it, a StaticLayout of its text, both
 * transformed by the sticker's matrix. Its width and height are the background's intrinsic size,
 * and backgroundBounds and textBounds are reset to that size whenever the drawable is set. Changes
 * to text or alignment reach the drawing only when fitText rebuilds textLayout. fitText shrinks
 * the size from textSize in 2 px steps down to minTextSize, and if the text still overflows it
 * cuts the text at the last visible line and appends an ellipsis.
 */
package com.jaltelix.collageeditor.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jaltelix.collageeditor.photocollage.R;

@SuppressWarnings({"unused", "SameParameterValue"})
public final class TextSticker extends Sticker {
    private final Context context;

    private final TextPaint textPaint;
    @SuppressWarnings("FieldCanBeLocal")
    private final Rect backgroundBounds;
    private final Rect textBounds;
    public Drawable background;
    public Layout.Alignment alignment;
    private StaticLayout textLayout;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    public String text;
    private float textSize;
    private float minTextSize;

    public TextSticker(final Context context) {
        this.context = context;

        // The constructor reads this drawable's intrinsic size at once, so the resource must
        // resolve to a drawable.
        this.background = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);

        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundBounds = new Rect(0, 0, this.background.getIntrinsicWidth(),
                this.background.getIntrinsicHeight());

        this.textBounds = new Rect(0, 0, this.background.getIntrinsicWidth(),
                this.background.getIntrinsicHeight());

        // Both sizes scale with the user's font setting; at scaledDensity 3 the minimum is 18 px
        // and the start is 96 px.
        this.minTextSize = this.spToPx(6);

        this.textSize = this.spToPx(32);
        this.alignment = Layout.Alignment.ALIGN_CENTER;
        this.textPaint.setTextSize(this.textSize);

    }

    private float spToPx(float sp) {
        return sp * this.context.getResources().getDisplayMetrics().scaledDensity;
    }

    private int measureTextHeight(final CharSequence text,
                                  final int width,
                                  float textSize) {
        // Measuring changes the text size of the shared textPaint; fitText sets the final size
        // again before building textLayout.
        this.textPaint.setTextSize(textSize);
        final StaticLayout staticLayout = new StaticLayout(text, this.textPaint,
                width,
                Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra,
                true);
        return staticLayout.getHeight();
    }

    @Override
    public Drawable getDrawable() {
        return this.background;
    }

    public TextSticker setTextAlpha(int alpha) {
        this.textPaint.setAlpha(alpha);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        this.textPaint.setTypeface(typeface);
        return this;
    }

    /**
     * Sets the sticker image to the given drawable.
     *
     * @param drawable the drawable to be the sticker image.
     * @return this sticker for chaining.
     */
    public TextSticker setDrawable(@NonNull final Drawable drawable) {
        this.background = drawable;
        // Both bounds follow the new drawable's intrinsic size, and text is not re-laid out until
        // fitText is called.
        this.backgroundBounds.set(0, 0, this.background.getIntrinsicWidth(),
                this.background.getIntrinsicHeight());
        this.textBounds.set(0, 0, this.background.getIntrinsicWidth(),
                this.background.getIntrinsicHeight());
        return this;
    }

    @Override
    public void draw(@NonNull final Canvas canvas) {

        final Matrix matrix = this.matrix;
        {
            // The background is drawn in its own save/restore so the text pass starts from the
            // same untransformed canvas.
            canvas.save();
            canvas.concat(matrix);

            if (this.background != null) {
                this.background.setBounds(this.backgroundBounds);
                this.background.draw(canvas);
            }
            canvas.restore();
        }

        // Until fitText has laid out some text, only the background is drawn.
        if (this.textLayout == null) {
            return;
        }

        canvas.save();
        canvas.concat(matrix);

        // When the text box spans the whole background, the text is centered vertically in it; for
        // example height 200 and layout height 80 give an offset of 60.
        if (this.textBounds.width() == this.background.getIntrinsicWidth()) {
            canvas.translate(0.0f,
                    this.background.getIntrinsicHeight() / 2 - this.textLayout.getHeight() / 2);
        } else {
            // Otherwise the text is offset to textBounds and centered within that box's height.
            canvas.translate(this.textBounds.left,
                    this.textBounds.top + this.textBounds.height() / 2 - this.textLayout.getHeight() / 2);
        }

        this.textLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return this.background.getIntrinsicWidth();
    }

    public TextSticker setTextColor(final int color) {
        this.textPaint.setColor(color);
        return this;
    }

    @Override
    public int getHeight() {
        return this.background.getIntrinsicHeight();
    }

    @Override
    public void release() {
        super.release();
        if (this.background != null) {
            // After release the background is null, and getWidth, getHeight and draw read it.
            this.background = null;
        }
    }

    public TextSticker fitText() {
        final int textViewHeight = this.textBounds.height();
        final int textViewWidth = this.textBounds.width();

        CharSequence text = this.text;
        // With no text, an empty box or a non-positive size, the sticker is returned as it was and
        // any earlier textLayout is kept.
        if (text == null || text.length() <= 0 || textViewHeight <= 0 ||
                textViewWidth <= 0 || this.textSize <= 0) {
            return this;
        }

        // Shrink the text size until it fits; at the minimum size, ellipsize the last visible line
        float targetTextSize = this.textSize;
        int textHeight = this.measureTextHeight(text, textViewWidth, targetTextSize);
        // For example, starting at 96 px with a minimum of 18 px, sizes 94, 92 and so on are tried
        // until the measured height fits or the minimum is reached.
        while (textHeight > textViewHeight && targetTextSize > this.minTextSize) {
            // Clamping with Math.max makes the last step land exactly on minTextSize, which the
            // equality test below relies on.
            targetTextSize = Math.max(targetTextSize - 2, this.minTextSize);
            textHeight = this.measureTextHeight(text, textViewWidth, targetTextSize);
        }

        if (targetTextSize == this.minTextSize && textHeight > textViewHeight) {
            // A copy of the paint is used so the ellipsis measurement leaves the shared paint
            // unchanged.
            final TextPaint textPaint = new TextPaint(this.textPaint);
            textPaint.setTextSize(targetTextSize);
            final StaticLayout staticLayout = new StaticLayout(text, textPaint,
                    textViewWidth,
                    Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier,
                    this.lineSpacingExtra,
                    false);
            if (staticLayout.getLineCount() > 0) {
                // getLineForVertical returns the line cut by the bottom edge; the line before it
                // is the last one fully visible.
                final int lastLine = staticLayout.getLineForVertical(textViewHeight) - 1;
                if (lastLine >= 0) {
                    int startOffset = staticLayout.getLineStart(lastLine);
                    int endOffset = staticLayout.getLineEnd(lastLine);
                    float lineWidth = staticLayout.getLineWidth(lastLine);
                    final float ellipseWidth = textPaint.measureText("\u2026");

                    // Characters are dropped from the line's end until the line plus the ellipsis
                    // width fits in the box width.
                    while (textViewWidth < lineWidth + ellipseWidth) {
                        endOffset--;
                        lineWidth = textPaint.measureText(
                                text.subSequence(startOffset, endOffset + 1).toString());
                    }
                    // The shortened text replaces this.text, so later fitText calls start from the
                    // cut version.
                    this.text = text.subSequence(0, endOffset) + "\u2026";
                }
            }
        }

        this.textPaint.setTextSize(targetTextSize);
        // The final layout uses the chosen size, the box width and the sticker's own alignment,
        // whereas measuring used ALIGN_NORMAL.
        this.textLayout = new StaticLayout(this.text, this.textPaint,
                this.textBounds.width(),
                this.alignment, this.lineSpacingMultiplier, this.lineSpacingExtra,
                true);

        return this;
    }

}
