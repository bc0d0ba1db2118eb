package com.jaltelix.collageeditor.sticker;

import android.view.MotionEvent;

/**
 * Action of a StickerIcon. After a down on the icon, it gets every following move and the up.
 */
public interface StickerTouchHandler {
    void onMove(StickerView stickerView, MotionEvent event);

    void onUp(StickerView stickerView, MotionEvent event);
}
