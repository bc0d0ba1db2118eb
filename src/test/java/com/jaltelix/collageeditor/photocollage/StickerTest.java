/*
 * Exercises the editor's text and sticker panels and the touch gestures of the shared sticker
 * view. Helpers do the following: find tool-bar buttons by label and click recycler items after
 * layout passes. They also add text through the panel as a user would and read TextSticker's
 * private textPaint by reflection. SaveTest reuses toolButton, clickItem and addText. The gesture
 * test sends down, move and up events to the workspace and reads the sticker's matrix to check
 * moving, scaling, rotating, mirroring and deleting.
 */
package com.jaltelix.collageeditor.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelix.collageeditor.sticker.Sticker;
import com.jaltelix.collageeditor.sticker.StickerDrawable;
import com.jaltelix.collageeditor.sticker.StickerView;
import com.jaltelix.collageeditor.sticker.TextSticker;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    /** The editor's bottom tool-bar button with the given label (the views that carry android:onClick). */
    static View toolButton(EditCollageActivity editor, String label) {
        // Every child of the bar must be a TextView or the cast throws; contentEquals compares a
        // styled CharSequence by its characters.
        ViewGroup bar = editor.findViewById(R.id.edit_tool_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (label.contentEquals(((TextView) bar.getChildAt(i)).getText())) {
                return bar.getChildAt(i);
            }
        }
        // A missing label fails the test with the label as its message.
        throw new AssertionError(label);
    }

    /** Clicks the given child view of a recycler item after a layout pass. */
    static void clickItem(RecyclerView list, int position, int childId) {
        // The first advance lays the list out, the scroll brings the item into range and the
        // second advance binds its holder; without them the holder lookup returns null.
        Screens.advance(100);
        list.scrollToPosition(position);
        Screens.advance(100);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId).performClick();
    }

    /** Adds a text sticker through the text panel, as the user does. */
    static TextSticker addText(EditCollageActivity editor, String text) {
        // The Text tool opens the entry field; add_text_entry adds the sticker, which becomes the
        // current one that is returned.
        toolButton(editor, "Text").performClick();
        ((EditText) editor.findViewById(R.id.mainedittext)).setText(text);
        editor.findViewById(R.id.add_text_entry).performClick();
        Screens.advance(100);
        return (TextSticker) CollageState.stickerView.getCurrentSticker();
    }

    static TextPaint paint(TextSticker sticker) throws Exception {
        Field f = TextSticker.class.getDeclaredField("textPaint");
        f.setAccessible(true);
        return (TextPaint) f.get(sticker);
    }

    /**
     * edit_text opens the edit dialog, whose packname field holds the new text and whose positive
     * button applies it.
     */
    static Dialog editDialog(EditCollageActivity editor, String text) {
        editor.findViewById(R.id.edit_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.packname)).setText(text);
        dialog.findViewById(R.id.positiveBtn).performClick();
        return dialog;
    }

    /** The text panel adds a TextSticker; colour, background, alpha, font and the edit dialog change it. */
    @Test
    public void textPanelAddsAndStylesText() throws Exception {
        EditCollageActivity editor = Screens.openEditor(0);
        TextSticker text = addText(editor, "Hello");
        assertNotNull(text);
        assertEquals("Hello", text.text);
        // Once text is added, the panel swaps to styling: color_set and buttons show, and the
        // entry field is no longer in the hierarchy.
        assertTrue(CollageState.stickerView.stickers.contains(text));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.color_set).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.buttons).getVisibility());
        assertNull(editor.findViewById(R.id.mainedittext));

        RecyclerView colors = editor.findViewById(R.id.colorrecycler);
        // Colour 4 of the palette goes to the text paint; progress 100 on the seek bar gives paint
        // alpha 100, so progress is used as the alpha value directly.
        clickItem(colors, 4, R.id.img_thumbnail);
        assertEquals(Color.parseColor(EditCollageActivity.palette[4]), paint(text).getColor());
        ((SeekBar) editor.findViewById(R.id.value_seekbar)).setProgress(100);
        assertEquals(100, paint(text).getAlpha());

        // background_color makes the same colour list paint the sticker's GradientDrawable
        // background, here with palette[3] and alpha 128.
        editor.findViewById(R.id.background_color).performClick();
        clickItem(colors, 3, R.id.img_thumbnail);
        GradientDrawable background = (GradientDrawable) text.background;
        assertEquals(Color.parseColor(EditCollageActivity.palette[3]), background.getColor().getDefaultColor());
        assertEquals(128, background.getAlpha());

        editor.findViewById(R.id.font_style).performClick();
        clickItem((RecyclerView) editor.findViewById(R.id.font_recycler), 5, R.id.fontstyle);
        // The typeface must be the very object at index 5 of the editor's fonts list.
        assertSame(editor.fonts.get(5), paint(text).getTypeface());

        Dialog dialog = editDialog(editor, "World");
        assertEquals("World", text.text);
        assertFalse(dialog.isShowing());
    }

    /** An empty entry in the edit dialog shows the toast and keeps the text. */
    @Test
    public void emptyEditKeepsText() {
        EditCollageActivity editor = Screens.openEditor(0);
        TextSticker text = addText(editor, "Hello");
        Dialog dialog = editDialog(editor, "");
        // An empty entry shows the toast, leaves the sticker's text as it was and keeps the dialog
        // open.
        assertEquals("Please Enter Your Name First", ShadowToast.getTextOfLatestToast());
        assertEquals("Hello", text.text);
        assertTrue(dialog.isShowing());
    }

    /**
     * Reads the nine values of the sticker's 3x3 matrix.
     */
    private static float[] values(Sticker sticker) {
        float[] v = new float[9];
        sticker.getMatrix().getValues(v);
        return v;
    }

    /**
     * One move between down and up, then 400 ms so the next gesture is not read as a second tap.
     */
    private static void press(View view, float x, float y, float toX, float toY) {
        Screens.touch(view, MotionEvent.ACTION_DOWN, x, y);
        Screens.touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        Screens.touch(view, MotionEvent.ACTION_UP, toX, toY);
        Screens.advance(400);
    }

    /** An emoji is added; it is selected, moved, scaled and rotated, flipped and deleted by touch. */
    @Test
    public void stickerPanelAndGestures() {
        EditCollageActivity editor = Screens.openEditor(0);
        toolButton(editor, "Sticker").performClick();
        clickItem((RecyclerView) editor.findViewById(R.id.sticker_recycler), 1, R.id.img_thumbnail);
        StickerView view = CollageState.stickerView;
        Sticker sticker = view.getCurrentSticker();
        assertTrue(sticker instanceof StickerDrawable);
        assertEquals(1, view.stickers.size());
        assertNull(editor.findViewById(R.id.sticker_recycler));
        View canvas = editor.findViewById(R.id.workspace_main);

        // A tap away from the sticker clears the selection and, landing on the photo cell, starts
        // the picker with request code 553.
        Screens.tap(canvas, 20, 20);
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(553, picker.requestCode);
        assertNull(view.getCurrentSticker());

        float[] c = sticker.getMappedCorners();
        // The midpoint of corners 0 and 3, taken as opposite corners, is the sticker's centre, so
        // a tap there selects it.
        float cx = (c[0] + c[6]) / 2, cy = (c[1] + c[7]) / 2;
        Screens.tap(canvas, cx, cy);
        assertSame(sticker, view.getCurrentSticker());

        float x0 = values(sticker)[Matrix.MTRANS_X], y0 = values(sticker)[Matrix.MTRANS_Y];
        // Dragging the body by (20, 10) must shift the translation by exactly that.
        press(canvas, cx, cy, cx + 20, cy + 10);
        assertEquals(x0 + 20, values(sticker)[Matrix.MTRANS_X], 0.01);
        assertEquals(y0 + 10, values(sticker)[Matrix.MTRANS_Y], 0.01);

        c = sticker.getMappedCorners();
        // Dragging corner 3 outward by (30, 15) must both scale and turn: the scale
        // hypot(MSCALE_X, MSKEW_Y) exceeds 1.3 and atan2 of them exceeds 1 degree.
        press(canvas, c[6], c[7], c[6] + 30, c[7] + 15);
        float[] v = values(sticker);
        assertTrue(Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]) > 1.3);
        assertTrue(Math.abs(Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]))) > 1);

        c = sticker.getMappedCorners();
        // A tap on corner 1 without moving mirrors the sticker; a negative determinant of the 2x2
        // part means a reflection.
        press(canvas, c[2], c[3], c[2], c[3]);
        v = values(sticker);
        assertTrue(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_Y] - v[Matrix.MSKEW_X] * v[Matrix.MSKEW_Y] < 0);

        // color_set is forced visible so the test can see deleting hide it.
        editor.findViewById(R.id.color_set).setVisibility(View.VISIBLE);
        c = sticker.getMappedCorners();
        // A tap on corner 0 deletes the sticker, clears the selection and hides color_set.
        press(canvas, c[0], c[1], c[0], c[1]);
        assertTrue(view.stickers.isEmpty());
        assertNull(view.getCurrentSticker());
        assertEquals(View.GONE, editor.findViewById(R.id.color_set).getVisibility());
    }
}
