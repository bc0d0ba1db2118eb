package com.jaltelix.collageeditor.photocollage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.jaltelix.collageeditor.sticker.StickerView;

/**
 * The static state that the editor, its collage layout and its panels share. EditCollageActivity
 * rebuilds it in initViews; a newer editor replaces what an older one left.
 */
public final class CollageState {
    public static EditCollageActivity currentActivity;
    public static Fragment currentFragment;
    public static CollageLayout collageLayout;
    public static StickerView stickerView;

    public static int screenWidth;
    public static int screenHeight;
    // The canvas is a square of canvasSize until a ratio changes canvasWidth or canvasHeight.
    public static int canvasSize;
    public static int canvasWidth;
    public static int canvasHeight;
    public static int layoutIndex;
    public static int selectedCell = -1;
    public static int backgroundColor = Color.WHITE;
    public static int backgroundResId = -1;
    public static int borderIndex = -1;

    // Line thickness is a fraction of the canvas' longer side; 0.02 is the editor's default.
    public static float lineThickness = 0.02f;
    public static float cornerRadius;
    // Half-width of a guide's touch band per unit of line thickness: 600 x 0.02 gives 12 px.
    public static float guideTouchScale = 600f;
    // Any non-null value makes the collage ignore touches.
    public static Object touchLock;

    // One slot per cell of the largest layout (10 cells in layouts 44 to 46).
    public static Bitmap[] bitmaps = new Bitmap[10];
    public static Uri[] uris = new Uri[10];

    public static int[] backgroundImages = {R.drawable.background_1, R.drawable.background_2,
            R.drawable.background_3, R.drawable.background_4, R.drawable.background_5,
            R.drawable.background_6};

    private CollageState() {
    }
}
