/*
 * Checks the collage geometry through the shared CollageState statics and real editors opened with
 * Screens.openEditor: cell insets from splits, split tables per layout, hit tests, guide dragging,
 * aspect ratios, photo decode size and out-of-range cell indices. Several tests drive the editor
 * with synthetic touches and clicks and then read the results back from
 * CollageState.collageLayout, CollageState.bitmaps and EditorTest helpers. Each test opens its own
 * editor, which rebuilds most of the statics.
 */
package com.jaltelix.collageeditor.photocollage;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Cell insets, splits, hit tests, ratios, decode size and index guards. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageGeometryTest {
    /**
     * cornerRadius is a static that editors do not necessarily clear, so a value set by an earlier
     * test would otherwise leak into this one.
     */
    @Before
    public void resetStatics() {
        CollageState.cornerRadius = 0;
    }

    /** CellBounds: a split index, the -1 margin, wider margins below -1, false when insets overlap. */
    @Test
    public void cellInsets() {
        // One vertical split at the middle and one horizontal split at a quarter; index 0 in a
        // CellBounds refers to these entries.
        List<CollageSplit> v = Arrays.asList(new CollageSplit(-1, -1, 0.5f));
        List<CollageSplit> h = Arrays.asList(new CollageSplit(-1, -1, 0.25f));
        CellBounds b = new CellBounds(0, -1, -2, 0);
        // Thickness 0.02 of the longer side 1000 is 20 px: the -1 top margin gives 20, and the
        // split edge lands at 800 × 0.5 + 10 = 410, half the line on each side.
        assertTrue(b.isWithinBounds(800, 1000, 0.02f, v, h));
        assertEquals(410, b.left, 1e-3);
        assertEquals(20, b.top, 1e-3);
        assertEquals(100, b.right, 1e-3);
        assertEquals(760, b.bottom, 1e-3);
        CellBounds c = new CellBounds(-3, -1, -1, -1);
        assertTrue(c.isWithinBounds(800, 1000, 0.02f, v, h));
        assertEquals(140, c.left, 1e-3);

        // A 40-wide canvas at 0.5 has 20 px margins, and 20 + 20 exactly fills it; one pixel
        // narrower makes left and right overlap.
        assertTrue(new CellBounds(-1, -1, -1, -1).isWithinBounds(40, 40, 0.5f, v, h));
        assertFalse(new CellBounds(-1, -1, -1, -1).isWithinBounds(39, 40, 0.5f, v, h));
        // Left and right on the same split point into each other, so the cell has no room.
        assertFalse(new CellBounds(0, -1, 0, -1).isWithinBounds(800, 1000, 0.02f, v, h));
        assertFalse(new CellBounds(-1, 0, -1, 0).isWithinBounds(800, 1000, 0.02f, v, h));
    }

    /** getSplits per layout (a fresh list each call); findCellAt on layout 3, gaps and margins hit nothing. */
    @Test
    public void splitsAndCellHits() {
        List<CollageSplit> thirds = CollageSplit.getSplits(6);
        assertEquals(2, thirds.size());
        assertEquals(1 / 3f, thirds.get(0).ratio, 1e-6);
        assertEquals(2 / 3f, thirds.get(1).ratio, 1e-6);
        assertEquals(0, CollageSplit.getSplits(5).get(0).second);
        assertTrue(CollageSplit.getSplits(0).isEmpty());
        assertTrue(CollageSplit.getSplits(48).isEmpty());
        // Editing a returned split must not change what the next call returns.
        CollageSplit.getSplits(1).get(0).ratio = 0.9f;
        assertEquals(0.5f, CollageSplit.getSplits(1).get(0).ratio, 0);

        // Layout 3 has a gap at x = 146 and y = 146 and a margin up to x = 5, none of which belong
        // to a cell.
        Screens.openEditor(3);
        CollageLayout canvas = CollageState.collageLayout;
        assertEquals(0, canvas.findCellAt(new Point(60, 60)));
        assertEquals(1, canvas.findCellAt(new Point(60, 200)));
        assertEquals(2, canvas.findCellAt(new Point(200, 100)));
        assertEquals(-1, canvas.findCellAt(new Point(146, 60)));
        assertEquals(-1, canvas.findCellAt(new Point(60, 146)));
        assertEquals(-1, canvas.findCellAt(new Point(5, 60)));
        assertEquals(0, canvas.findCellAt(new Point(6, 60)));
    }

    /** A down within ±offset (600 × max(line, 0.02)) of a guide, inside its extent, drags it. */
    @Test
    public void guideTouchBand() {
        EditCollageActivity editor = Screens.openEditor(1);
        // 134 misses and 135 hits, 157 hits and 158 misses: the band edges are checked on both
        // sides.
        assertEquals(0, drag(editor, 134, 40, 0, 2));
        assertEquals(10, drag(editor, 135, 40, 0, 2));
        assertEquals(10, drag(editor, 157, 40, 0, 2));
        assertEquals(0, drag(editor, 158, 40, 0, 2));
        // At 0.05 the half-band grows from 600 × 0.02 = 12 to 30 px, so the lower edge moves 18
        // px, from 135 to 117.
        CollageState.collageLayout.setLineThickness(0.05f);
        assertEquals(10, drag(editor, 117, 40, 0, 2));
        assertEquals(0, drag(editor, 116, 40, 0, 2));
        // Zero thickness falls back to the 0.02 band, so 135 still hits.
        CollageState.collageLayout.setLineThickness(0f);
        assertEquals(10, drag(editor, 135, 40, 0, 2));

        editor = Screens.openEditor(5);
        assertEquals(10, drag(editor, 146, 100, 0, 2));
        assertEquals(0, drag(editor, 146, 200, 0, 2));
        editor = Screens.openEditor(2);
        assertEquals(10, drag(editor, 100, 140, 0, 3));
        assertEquals(0, drag(editor, 100, 125, 0, 3));
    }

    /** RatioClickListener: items 0-6 give the seven canvas sizes; position 7 changes nothing. */
    @Test
    public void ratioSizes() {
        EditCollageActivity editor = Screens.openEditor(1);
        View panel = EditorTest.tool(editor, 0);
        RecyclerView list = panel.findViewById(R.id.layout_recycler);
        // Widths and heights match 293 truncated by 3/4, 2/3 and 9/16 (219, 195, 164), each also
        // swapped.
        int[][] sizes = {{293, 293}, {293, 219}, {219, 293}, {293, 195}, {195, 293}, {293, 164}, {164, 293}};
        for (int i = 0; i < sizes.length; i++) {
            EditorTest.item(list, i, R.id.imagelist);
            assertEquals(sizes[i][0], CollageState.collageLayout.getWidth());
            assertEquals(sizes[i][1], CollageState.collageLayout.getHeight());
        }
        // Position 7 is past the seven ratios, so the previous 164 × 293 size stays.
        new RatioClickListener((AspectRatioFragment.RatioAdapter) list.getAdapter(), 7).onClick(null);
        Screens.advance(100);
        assertEquals(164, CollageState.collageLayout.getWidth());
        assertEquals(293, CollageState.collageLayout.getHeight());
    }

    /** loadBitmap: power-of-two sample within 360000 / 640000 / 921600 pixels by screen width; bad picks change nothing. */
    @Test
    public void pickedPhotoDecode() throws Exception {
        EditCollageActivity editor = Screens.openEditor(1);
        // Each row is photo side, screen width, expected side: a 800 photo is 640000 px, over the
        // 360000 allowed at width 540, so it is halved to 400, while width 541 allows it whole.
        int[][] cases = {{600, 540, 600}, {800, 540, 400}, {800, 541, 800}, {960, 1079, 480}, {960, 1080, 960}};
        for (int[] c : cases) {
            CollageState.screenWidth = c[1];
            editor.onEmptyCellClick(0);
            EditorTest.answer(editor, Screens.photo("p" + c[0] + ".jpg", c[0], c[0], Color.RED));
            assertEquals(c[2], CollageState.bitmaps[0].getWidth());
            assertEquals(c[2], EditorTest.shown(0).getHeight());
        }
        Bitmap kept = CollageState.bitmaps[0];
        File notPhoto = new File(Screens.app().getCacheDir(), "note.jpg");
        Files.write(notPhoto.toPath(), "not a photo".getBytes());
        editor.onEmptyCellClick(0);
        // An undecodable file and a cancelled result both keep the earlier bitmap, still shown and
        // not recycled.
        EditorTest.answer(editor, notPhoto);
        editor.onEmptyCellClick(0);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED,
                new Intent().setData(Uri.fromFile(Screens.photo("c.jpg"))));
        assertTrue(kept == CollageState.bitmaps[0] && kept == EditorTest.shown(0) && !kept.isRecycled());
    }

    /** Cell indices outside the slots start no picker and show no popup; setCellBitmap ignores them. */
    @Test
    public void cellIndexGuards() throws Exception {
        EditCollageActivity editor = Screens.openEditor(1);
        View popup = editor.findViewById(R.id.layout_popup_option);
        // The tap lands on the guide, not a cell, so nothing it starts can be mistaken for the
        // index calls below.
        Screens.tap(editor.findViewById(R.id.workspace_main), 146, 40);
        editor.onEmptyCellClick(-1);
        editor.onEmptyCellClick(10);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        editor.onFilledCellClick(-1);
        editor.onFilledCellClick(10);
        assertEquals(View.GONE, popup.getVisibility());
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Both -1 and 2 must leave cells 0 and 1 empty.
        CollageState.collageLayout.setCellBitmap(bitmap, -1);
        CollageState.collageLayout.setCellBitmap(bitmap, 2);
        assertNull(EditorTest.shown(0));
        assertNull(EditorTest.shown(1));
    }

    /** Moves from (x, y) by 10 px (across for side 2, down for side 3); returns how far cell's margin moved. */
    private static int drag(EditCollageActivity editor, float x, float y, int cell, int side) {
        View canvas = editor.findViewById(R.id.workspace_main);
        // Side 2 is the right margin moved by a horizontal drag, side 3 the bottom margin moved by
        // a vertical one.
        float dx = side == 2 ? 10 : 0, dy = 10 - dx;
        int before = EditorTest.margins(cell)[side];
        Screens.touch(canvas, ACTION_DOWN, x, y);
        Screens.touch(canvas, ACTION_MOVE, x + dx, y + dy);
        int after = EditorTest.margins(cell)[side];
        // Moving back before the up returns the guide to where it started, so later calls in a
        // test measure from the same layout.
        Screens.touch(canvas, ACTION_MOVE, x, y);
        Screens.touch(canvas, ACTION_UP, x, y);
        return before - after;
    }
}
