package com.jaltelix.collageeditor.sticker;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

/**
 * Removes the current sticker when the finger lifts, and hides the editor's sticker panels.
 */
public final class DeleteIconEvent implements StickerTouchHandler {
    @Override
    public void onMove(@NonNull StickerView stickerView, @NonNull MotionEvent event) {
    }

    @Override
    public void onUp(@NonNull StickerView stickerView, @NonNull MotionEvent event) {
        stickerView.removeCurrentSticker();
        if (stickerView.listener != null) {
            stickerView.listener.hidePanels();
        }
    }
}
