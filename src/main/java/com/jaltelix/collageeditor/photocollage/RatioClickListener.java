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

    RatioClickListener(AspectRatioFragment.RatioAdapter ratioAdapter, int i) {
        this.adapter = ratioAdapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Positions outside 0 to 6 change nothing.
        switch (this.position) {
            case 0:
                CollageLayout collageLayout = CollageState.collageLayout;
                int i = CollageState.canvasSize;
                collageLayout.setCanvasSize(i, i);
                return;
            case 1:
                CollageLayout collageLayout2 = CollageState.collageLayout;
                int i2 = CollageState.canvasSize;
                collageLayout2.setCanvasSize(i2, (i2 * 3) / 4);
                return;
            case 2:
                CollageState.collageLayout.setCanvasSize((CollageState.canvasSize * 3) / 4, CollageState.canvasSize);
                return;
            case 3:
                CollageLayout collageLayout3 = CollageState.collageLayout;
                int i3 = CollageState.canvasSize;
                collageLayout3.setCanvasSize(i3, (i3 * 2) / 3);
                return;
            case 4:
                CollageState.collageLayout.setCanvasSize((CollageState.canvasSize * 2) / 3, CollageState.canvasSize);
                return;
            case 5:
                CollageLayout collageLayout4 = CollageState.collageLayout;
                int i4 = CollageState.canvasSize;
                // Multiplying before dividing keeps the result close. Integer division still
                // truncates, so 1080 gives 1080 × 9 / 16 = 607, not 607.5.
                collageLayout4.setCanvasSize(i4, (i4 * 9) / 16);
                return;
            case 6:
                CollageState.collageLayout.setCanvasSize((CollageState.canvasSize * 9) / 16, CollageState.canvasSize);
                return;
            default:
                return;
        }
    }
}
