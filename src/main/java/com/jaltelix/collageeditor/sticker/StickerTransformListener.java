/*
 * Handles dragging a sticker's scale-and-rotate control. Each move rebuilds the sticker's matrix
 * from the copy saved at touch-down, scaled and rotated about stickerView.midPoint. It depends on
 * StickerView having set downMatrix, midPoint, oldDistance and oldRotation when the gesture began.
 */
package com.jaltelix.collageeditor.sticker;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

public final class StickerTransformListener implements StickerTouchHandler {
    @Override
    public void onMove(@NonNull StickerView stickerView, @NonNull MotionEvent event) {
        if (stickerView.handlingSticker != null) {
            final float newDistance = StickerView.calculateDistance(stickerView.midPoint.x, stickerView.midPoint.y, event.getX(), event.getY());
            final float newRotation = StickerView.calculateRotation(stickerView.midPoint.x, stickerView.midPoint.y, event.getX(), event.getY());

            // Starting from downMatrix on every event keeps changes from piling up; each event
            // applies the whole change since touch-down.
            stickerView.moveMatrix.set(stickerView.downMatrix); // restore to latest saved matrix

            // Scale is the ratio of current to starting distance from midPoint; for example 100 px
            // at touch-down and 150 px now gives 1.5 on both axes.
            stickerView.moveMatrix.postScale(newDistance / stickerView.oldDistance, newDistance / stickerView.oldDistance,
                    stickerView.midPoint.x,
                    stickerView.midPoint.y); // scale in tmp scale
            // postRotate takes degrees and turns by the angle swept since touch-down, about the
            // same midpoint.
            stickerView.moveMatrix.postRotate(newRotation - stickerView.oldRotation,
                    stickerView.midPoint.x,
                    stickerView.midPoint.y); // rotate in tmp rotation

            stickerView.handlingSticker.setMatrix(stickerView.moveMatrix); // update the sticker with current tmp rotation & scale

        }
    }


    @Override
    public void onUp(@NonNull StickerView stickerView, @NonNull MotionEvent event) {

        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener();
            stickerView.getCurrentSticker();
        }
    }
}
