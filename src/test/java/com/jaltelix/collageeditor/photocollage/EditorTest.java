/*
 * Robolectric tests that drive EditCollageActivity through taps, drags, sliders, tool panels and
 * dialogs, then check the static CollageState (bitmaps, colours, frame, stickers) and the views it
 * feeds. Tests open the editor with Screens.openEditor and send motion events to the workspace
 * with Screens.tap and Screens.touch. They call Screens.advance after steps so posted work runs
 * before each assertion. Helpers at the bottom answer the photo picker, open a tool panel by
 * toolbar index, click a list item, and read a cell's matrix, margins or shown bitmap. Native
 * graphics mode gives real bitmap decoding and drawing for the size and pixel checks.
 */
package com.jaltelix.collageeditor.photocollage;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The editor canvas, its cells, panels, reset and Back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * CollageState fields are static and survive between tests in one run, so the corner radius
     * and open panel left by one test are reset before the next.
     */
    @Before
    public void resetStatics() {
        CollageState.cornerRadius = 0;
        CollageState.currentFragment = null;
    }

    /** The tutorial shows until OK; layout 3's cells fill the square canvas. */
    @Test
    public void editorCanvas() {
        // The "nooflay" extra selects layout 3; with a fresh preference store the tutorial dialog
        // appears on this first launch.
        Intent intent = new Intent(Screens.app(), EditCollageActivity.class).putExtra("nooflay", 3);
        EditCollageActivity editor = Robolectric.buildActivity(EditCollageActivity.class, intent).setup().get();
        Screens.advance(600);
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial.isShowing());
        tutorial.findViewById(R.id.positiveBtn).performClick();
        assertFalse(tutorial.isShowing());
        // OK stores "tutorialwatched", so the second launch below shows no new dialog and the
        // latest one is still the dismissed tutorial.
        assertTrue(editor.getSharedPreferences(editor.getPackageName(), 0).getBoolean("tutorialwatched", false));
        Robolectric.buildActivity(EditCollageActivity.class, intent).setup();
        assertSame(tutorial, ShadowDialog.getLatestDialog());

        CollageLayout canvas = CollageState.collageLayout;
        assertEquals(293, canvas.getWidth());
        assertEquals(293, canvas.getHeight());
        assertEquals(3, canvas.photoLayer.getChildCount());
        // The order is left, top, right, bottom. At the default thickness each outer edge is 5 px
        // (293 × 0.02 = 5.86, truncated), and the right column starts at 149.
        assertArrayEquals(new int[] {5, 5, 149, 149}, margins(0));
        assertArrayEquals(new int[] {5, 149, 149, 5}, margins(1));
        assertArrayEquals(new int[] {149, 5, 5, 5}, margins(2));
        View right = canvas.photoLayer.getChildAt(2);
        assertTrue(right instanceof MaskImageView);
        assertEquals(149, right.getLeft());
        // 283 is the canvas height of 293 less the 5 px top and bottom margins.
        assertEquals(283, right.getHeight());
    }

    /** An empty cell's tap picks a photo, decoded smaller and turned upright from EXIF. */
    @Test
    public void photoIntoCell() throws Exception {
        EditCollageActivity editor = Screens.openEditor(1);
        File photo = Screens.photo("big.jpg", 1600, 1200, Color.BLUE);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // The 90° EXIF tag means the upright image is 1200 wide by 1600 tall.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        fill(editor, 60, 110, photo);
        Bitmap bitmap = CollageState.bitmaps[0];
        // 300 × 400 is the rotated 1200 × 1600 reduced to a quarter per side, so the load both
        // shrinks the image and applies the EXIF rotation.
        assertEquals(300, bitmap.getWidth());
        assertEquals(400, bitmap.getHeight());
        assertSame(bitmap, shown(0));
        // The tap at x 60 hits only cell 0, so cell 1 stays empty.
        assertNull(CollageState.bitmaps[1]);
        assertNull(shown(1));
    }

    /** A filled cell's popup: Cancel closes, Change picks again for it, Delete empties it. */
    @Test
    public void filledCellPopup() throws Exception {
        EditCollageActivity editor = Screens.openEditor(1);
        View canvas = editor.findViewById(R.id.workspace_main);
        View popup = editor.findViewById(R.id.layout_popup_option);
        // x 220 lies in cell 1. Filling it first makes the next tap open the popup instead of the
        // picker.
        fill(editor, 220, 110, Screens.photo("a.jpg"));
        Screens.tap(canvas, 220, 110);
        assertEquals(View.VISIBLE, popup.getVisibility());
        editor.findViewById(R.id.popup_option_cancel).performClick();
        assertEquals(View.GONE, popup.getVisibility());

        Screens.tap(canvas, 220, 110);
        // Change hides the popup and starts the picker again; the 200 × 100 answer must land in
        // cell 1 and leave cell 0 empty.
        editor.findViewById(R.id.popup_option_change).performClick();
        assertEquals(View.GONE, popup.getVisibility());
        answer(editor, Screens.photo("b.jpg", 200, 100, Color.GREEN));
        assertEquals(200, CollageState.bitmaps[1].getWidth());
        assertSame(CollageState.bitmaps[1], shown(1));
        assertNull(CollageState.bitmaps[0]);

        Screens.tap(canvas, 220, 110);
        editor.findViewById(R.id.popup_option_delete).performClick();
        assertEquals(View.GONE, popup.getVisibility());
        assertNull(CollageState.bitmaps[1]);
        assertNull(shown(1));
    }

    /** A guide drag resizes both cells; one finger moves, two fingers scale and rotate a photo. */
    @Test
    public void guidesAndGestures() throws Exception {
        EditCollageActivity editor = Screens.openEditor(1);
        View canvas = editor.findViewById(R.id.workspace_main);
        // x 146 grabs the guide between the two cells, and the 30 px drag to 176 moves their
        // shared edge: cell 0's right margin becomes 119 and cell 1's left margin becomes 179.
        Screens.touch(canvas, ACTION_DOWN, 146, 40);
        Screens.touch(canvas, ACTION_MOVE, 176, 40);
        Screens.touch(canvas, ACTION_UP, 176, 40);
        assertEquals(119, margins(0)[2]);
        assertEquals(179, margins(1)[0]);

        fill(editor, 60, 110, Screens.photo("a.jpg"));
        // Only the change from this starting matrix is checked, not absolute values.
        float[] before = values(cell(0).getImageMatrix());
        Screens.touch(canvas, ACTION_DOWN, 60, 110);
        Screens.touch(canvas, ACTION_MOVE, 80, 120);
        Screens.touch(canvas, ACTION_UP, 80, 120);
        float[] moved = values(cell(0).getImageMatrix());
        // One finger moving from (60,110) to (80,120) must translate the photo by exactly 20 and
        // 10.
        assertEquals(20, moved[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01);
        assertEquals(10, moved[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01);

        Screens.touch(canvas, ACTION_DOWN, 40, 110);
        // The second pointer goes down at (100,110), with pointer index 1 encoded in the action,
        // so the two fingers start 60 px apart on a horizontal line.
        Screens.touch(canvas, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 110, 100, 110);
        Screens.touch(canvas, ACTION_MOVE, 40, 110, 120, 130);
        float[] pinched = values(cell(0).getImageMatrix());
        // The second finger moves to (120,130), so the span becomes hypot(80, 20) ≈ 82.46 and the
        // scale grows by 82.46 / 60 ≈ 1.374. The tilted line also rotates the photo, so skew goes
        // from 0 to non-zero.
        assertEquals(Math.hypot(80, 20) / 60, scale(pinched) / scale(moved), 0.001);
        assertEquals(0, moved[Matrix.MSKEW_Y], 0.0001);
        assertNotEquals(0, pinched[Matrix.MSKEW_Y], 0.01);
    }

    /** Ratio item 1 turns the canvas to 4:3. */
    @Test
    public void aspectRatio() {
        EditCollageActivity editor = Screens.openEditor(1);
        View panel = tool(editor, 0);
        assertTrue(CollageState.currentFragment instanceof AspectRatioFragment);
        item(panel.findViewById(R.id.layout_recycler), 1, R.id.imagelist);
        // The width stays 293, and 219 is 293 × 3 / 4 = 219.75 truncated; the cell height of 209
        // is 10 less than the canvas height.
        assertEquals(293, CollageState.collageLayout.getWidth());
        assertEquals(219, CollageState.collageLayout.getHeight());
        assertEquals(209, cell(0).getHeight());
    }

    /** A swatch, the colour picker's OK and a background image set the background. */
    @Test
    public void background() {
        EditCollageActivity editor = Screens.openEditor(1);
        View panel = tool(editor, 1);
        View layer = CollageState.collageLayout.backgroundLayer;
        item(panel.findViewById(R.id.colorrecycler), 2, R.id.img_thumbnail);
        // Swatch 2 maps to palette entry 2, which is applied both to the state and as a
        // ColorDrawable on the background layer.
        int swatch = Color.parseColor(EditCollageActivity.palette[2]);
        assertEquals(swatch, CollageState.backgroundColor);
        assertEquals(swatch, ((ColorDrawable) layer.getBackground()).getColor());

        panel.findViewById(R.id.colorpicker).performClick();
        Screens.advance(100);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
        // Touching the bottom-left corner of the saturation/brightness square picks zero
        // brightness, so OK yields black.
        Screens.touch(square, ACTION_DOWN, 0, square.getHeight());
        Screens.touch(square, ACTION_UP, 0, square.getHeight());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.advance(100);
        assertEquals(Color.BLACK, CollageState.backgroundColor);
        assertEquals(Color.BLACK, ((ColorDrawable) layer.getBackground()).getColor());

        // A background image replaces the colour with a BitmapDrawable tiled in both directions,
        // and backgroundResId records which resource was used.
        item(panel.findViewById(R.id.bg_recycler), 3, R.id.imagelist);
        assertEquals(CollageState.backgroundImages[3], CollageState.backgroundResId);
        BitmapDrawable tiles = (BitmapDrawable) layer.getBackground();
        assertEquals(Shader.TileMode.REPEAT, tiles.getTileModeX());
        assertEquals(Shader.TileMode.REPEAT, tiles.getTileModeY());
    }

    /** A frame item lays its frame over the collage; Remove clears it. */
    @Test
    public void frames() {
        EditCollageActivity editor = Screens.openEditor(1);
        View panel = tool(editor, 2);
        // Frame item 4 sets borderIndex to 4 and puts a bitmap background on the border layer;
        // Remove clears that background.
        item(panel.findViewById(R.id.frame_recycler), 4, R.id.imagelist);
        assertTrue(CollageState.collageLayout.borderLayer.getBackground() instanceof BitmapDrawable);
        assertEquals(4, CollageState.borderIndex);
        panel.findViewById(R.id.remove_frames).performClick();
        assertNull(CollageState.collageLayout.borderLayer.getBackground());
    }

    /** The sliders set line thickness (cells re-laid) and corner radius (photos clipped). */
    @Test
    public void linesAndCorners() throws Exception {
        EditCollageActivity editor = Screens.openEditor(1);
        fill(editor, 60, 110, Screens.photo("a.jpg", 400, 300, Color.RED));
        View panel = tool(editor, 3);
        SeekBar line = panel.findViewById(R.id.seekbar_line);
        // The default progress of 8 gives lineThickness 8 / 100 × 0.25 = 0.02.
        assertEquals(8, line.getProgress());
        slide(line, 0.6f);
        assertTrue(line.getProgress() > 40);
        // Thickness is progress / 100 × 0.25, and the margin is that fraction of the 293 px
        // canvas. For example, progress 60 gives 0.15 and a margin of (int)(293 × 0.15) = 43. Only
        // a lower bound on progress is checked.
        assertEquals(line.getProgress() / 100f * 0.25f, CollageState.lineThickness, 1e-6);
        assertEquals((int) (293 * CollageState.lineThickness), margins(0)[0]);

        SeekBar corner = panel.findViewById(R.id.seekbar_corner);
        slide(corner, 0.5f);
        assertTrue(corner.getProgress() > 30);
        // The corner radius is progress / 100 × 360, so progress 50 gives 180.
        assertEquals(corner.getProgress() / 100f * 360f, CollageState.cornerRadius, 1e-4);
        Screens.advance(100);
        Bitmap drawn = Screens.draw(cell(0));
        // With the rounded clip, the top-left pixel is transparent while the centre still shows
        // the red photo.
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1)));
        assertTrue(Color.red(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2)) > 200);
    }

    /** Reset's Yes clears stickers, photos, background and frame, and closes the cell popup. */
    @Test
    public void reset() throws Exception {
        EditCollageActivity editor = Screens.openEditor(1);
        fill(editor, 60, 110, Screens.photo("a.jpg"));
        View panel = tool(editor, 5);
        // Adds one sticker from the sticker panel. The background image and frame are then set
        // directly on the canvas, so reset has each kind of state to clear.
        item(panel.findViewById(R.id.sticker_recycler), 0, R.id.img_thumbnail);
        assertEquals(1, CollageState.stickerView.stickers.size());
        CollageLayout canvas = CollageState.collageLayout;
        canvas.setBackgroundImage(CollageState.backgroundImages[0]);
        canvas.setBorderIndex(1);
        // Opens the cell popup so the test can check that reset also hides it.
        Screens.tap(editor.findViewById(R.id.workspace_main), 60, 110);

        editor.findViewById(R.id.btn_main_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.advance(100);
        assertTrue(CollageState.stickerView.stickers.isEmpty());
        assertNull(CollageState.bitmaps[0]);
        assertNull(shown(0));
        // -1 marks that no background image is set, and the background falls back to a white
        // ColorDrawable.
        assertEquals(-1, CollageState.backgroundResId);
        assertEquals(Color.WHITE, ((ColorDrawable) canvas.backgroundLayer.getBackground()).getColor());
        assertNull(canvas.borderLayer.getBackground());
        assertEquals(View.GONE, editor.findViewById(R.id.layout_popup_option).getVisibility());
    }

    /** Back closes the popup, then the panel, then asks "Collage Not Saved" before leaving. */
    @Test
    public void backKey() throws Exception {
        EditCollageActivity editor = Screens.openEditor(1);
        fill(editor, 60, 110, Screens.photo("a.jpg"));
        Screens.tap(editor.findViewById(R.id.workspace_main), 60, 110);
        View popup = editor.findViewById(R.id.layout_popup_option);
        assertEquals(View.VISIBLE, popup.getVisibility());
        back(editor);
        assertEquals(View.GONE, popup.getVisibility());
        // Closing the popup must not also close the panel or ask about leaving.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Opens the frames panel. Back must then hide the container, remove the fragment and clear
        // currentFragment without finishing the activity.
        tool(editor, 2);
        back(editor);
        assertEquals(View.GONE, editor.findViewById(R.id.frame_continer).getVisibility());
        assertNull(CollageState.currentFragment);
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.frame_continer));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(editor.isFinishing());

        // With nothing open, Back asks before leaving, and Yes finishes the activity.
        back(editor);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Collage Not Saved", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.advance(100);
        assertTrue(editor.isFinishing());
    }

    /** Taps a cell, expects the picker, and answers it with the photo. */
    static void fill(EditCollageActivity editor, float x, float y, File photo) {
        // Tapping an empty cell starts the picker; answer consumes that pending request.
        Screens.tap(editor.findViewById(R.id.workspace_main), x, y);
        answer(editor, photo);
    }

    static void answer(EditCollageActivity editor, File photo) {
        // Takes the next activity started for a result and fails if the tap started none.
        // receiveResult replies with that same intent, so the request code checked here is the one
        // the activity receives.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(553, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picked image is returned as a file URI in the result data, and advance lets decoding
        // and display run.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Screens.advance(100);
    }

    static MaskImageView cell(int i) {
        return CollageState.collageLayout.imageViews.get(i);
    }

    /** The bitmap a cell shows, or null. */
    static Bitmap shown(int i) {
        Drawable d = cell(i).getDrawable();
        // The cast expects a shown photo to be a BitmapDrawable; any other drawable would throw.
        return d == null ? null : ((BitmapDrawable) d).getBitmap();
    }

    static int[] margins(int i) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cell(i).getLayoutParams();
        // The order is left, top, right, bottom, the same as offsets in the decoration test.
        return new int[] {lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
    }

    /** Clicks the i-th button of the bottom tool bar and returns the panel it opens. */
    static View tool(EditCollageActivity editor, int i) {
        ((ViewGroup) editor.findViewById(R.id.edit_tool_bar)).getChildAt(i).performClick();
        // The click sets currentFragment, so a button that opens no panel would throw when its
        // view is read.
        Screens.advance(100);
        return CollageState.currentFragment.getView();
    }

    /** Scrolls a list to an item and clicks the item's view with the given id. */
    static void item(View list, int position, int id) {
        RecyclerView recycler = (RecyclerView) list;
        // Scrolling first makes the holder exist; otherwise findViewHolderForAdapterPosition
        // returns null for an item not laid out.
        recycler.scrollToPosition(position);
        Screens.advance(100);
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        Screens.advance(100);
    }

    private static void slide(SeekBar bar, float fraction) {
        // A single down/up at a fraction of the width jumps the bar's progress to that point; y is
        // the vertical middle.
        float x = bar.getWidth() * fraction, y = bar.getHeight() / 2f;
        Screens.touch(bar, ACTION_DOWN, x, y);
        Screens.touch(bar, ACTION_UP, x, y);
    }

    private static void back(Activity activity) {
        // Both down and up are sent, because Activity handles Back on the key release.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static float[] values(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        return v;
    }

    private static double scale(float[] v) {
        // The length of the first column (scale x, skew y) gives the uniform scale whatever the
        // rotation; for example, a 2× scale at any angle gives 2.
        return Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }
}
