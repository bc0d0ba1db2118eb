package com.jaltelix.collageeditor.sticker;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

/**
 * Mirrors the current sticker left to right about its own centre when the finger lifts.
 */
public final class FlipIconEvent implements StickerTouchHandler {
    @Override
    public void onMove(@NonNull StickerView stickerView, @NonNull MotionEvent event) {
    }

    @Override
    public void onUp(@NonNull StickerView stickerView, @NonNull MotionEvent event) {
        final Sticker sticker = stickerView.handlingSticker;
        if (sticker == null) {
            return;
        }
        // preScale works in sticker space, so the mirror axis is the sticker's own vertical
        // centre line whatever its rotation or position on screen.
        sticker.matrix.preScale(-1f, 1f, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        stickerView.invalidate();
    }
}
