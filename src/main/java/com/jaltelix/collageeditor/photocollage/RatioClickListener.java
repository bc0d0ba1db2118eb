/*
 * Resizes the collage canvas when a ratio item is tapped, choosing the size from the position
 * fixed at construction.
 */
package com.jaltelix.collageeditor.photocollage;

import android.view.View;

/**
 * Maps a position to a canvas size whose longer side is always CollageState.canvasSize. 0 is
 * square. 1 and 2 are 4:3, 3 and 4 are 3:2, 5 and 6 are 16:9. Odd positions shorten the second
 * argument, and even positions from 2 shorten the first.
 */
final class RatioClickListener implements View.OnClickListener {
    final AspectRatioFragment.RatioAdapter adapter;
    final int position;

    RatioClickListener(AspectRatioFragment.RatioAdapter ratioAdapter, int position) {
        this.adapter = ratioAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Integer division rounds down: with canvasSize 1080, position 1 gives 1080 by 810, and
        // position 5 gives 1080 by 607, since 9720 / 16 is 607.5.
        switch (this.position) {
            case 0:
                CollageState.collageLayout.setCanvasSize(CollageState.canvasSize, CollageState.canvasSize);
                return;
            case 1:
                CollageState.collageLayout.setCanvasSize(CollageState.canvasSize, (CollageState.canvasSize * 3) / 4);
                return;
            case 2:
                // This swaps the arguments of position 1, giving 810 by 1080 for a 1080 canvas.
                CollageState.collageLayout.setCanvasSize((CollageState.canvasSize * 3) / 4, CollageState.canvasSize);
                return;
            case 3:
                CollageState.collageLayout.setCanvasSize(CollageState.canvasSize, (CollageState.canvasSize * 2) / 3);
                return;
            case 4:
                CollageState.collageLayout.setCanvasSize((CollageState.canvasSize * 2) / 3, CollageState.canvasSize);
                return;
            case 5:
                CollageState.collageLayout.setCanvasSize(CollageState.canvasSize, (CollageState.canvasSize * 9) / 16);
                return;
            case 6:
                CollageState.collageLayout.setCanvasSize((CollageState.canvasSize * 9) / 16, CollageState.canvasSize);
                return;
            // Positions outside 0 to 6 leave the canvas unchanged.
            default:
                return;
        }
    }
}
