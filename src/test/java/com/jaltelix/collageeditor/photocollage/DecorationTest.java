/*
 * Robolectric tests that read the item decoration insets the layout manager reports for laid-out
 * items in the home grid, the layout-thumbnail grid, the editor's ratio list and the saved-files
 * list. Each test opens the real screen and calls Screens.advance so queued work runs. It then
 * compares left, top, right and bottom insets per adapter position through offsets.
 */
package com.jaltelix.collageeditor.photocollage;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecorationTest {

    /** The grid spacings (home: outer edges full, middle gap halved; layouts: 4 columns share 8 px, top only on row 1). */
    @Test
    public void gridSpacing() {
        RecyclerView home = HomeTest.home().findViewById(R.id.recycler_view_home);
        assertArrayEquals(new int[]{16, 16, 8, 16}, offsets(home, 0));
        assertArrayEquals(new int[]{8, 16, 16, 16}, offsets(home, 1));
        LayoutSelection selection = Robolectric.buildActivity(LayoutSelection.class).setup().get();
        // Lets the grid bind and lay out before its holders are read, since offsets needs a holder
        // that already exists.
        Screens.advance(100);
        RecyclerView layouts = selection.findViewById(R.id.recycler_view_layout);
        // Each column's left and right insets sum to 10, with 8 px at the two outer edges: column
        // 0 gets 8 and 2, and column 3 gets 2 and 8. Positions 4 and 7 sit in row 2 (columns 0 and
        // 3), so their top is 0.
        int[][] expected = {{8, 8, 2, 8}, {6, 8, 4, 8}, {4, 8, 6, 8}, {2, 8, 8, 8}, {8, 0, 2, 8}, {2, 0, 8, 8}};
        int[] positions = {0, 1, 2, 3, 4, 7};
        for (int i = 0; i < positions.length; i++) {
            assertArrayEquals("position " + positions[i], expected[i], offsets(layouts, positions[i]));
        }
    }

    /** List spacings (EndSpacing: left only on the first item; SpacingItem: top only on the first item). */
    @Test
    public void listSpacing() throws Exception {
        EditCollageActivity editor = Screens.openEditor(0);
        // Opens the aspect-ratio panel so its ratio list exists and is laid out after the advance.
        editor.onAspectRatioChangeClicked(null);
        Screens.advance(600);
        RecyclerView ratios = editor.findViewById(R.id.layout_recycler);
        assertArrayEquals(new int[]{8, 0, 8, 0}, offsets(ratios, 0));
        assertArrayEquals(new int[]{0, 0, 8, 0}, offsets(ratios, 1));

        // Two small JPEGs in the storage folder give the saved list at least two items, so the
        // first can be compared against the second.
        File dir = new File(AppPreferences.getStoragePath(Screens.app()), "PhotoCollage");
        dir.mkdirs();
        for (String name : new String[]{"IMG_1.jpg", "IMG_2.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Activity saved = Robolectric.buildActivity(CollageSavedList.class).setup().get();
        Screens.advance(100);
        RecyclerView list = saved.findViewById(R.id.image_recyclerview);
        assertArrayEquals(new int[]{8, 8, 8, 8}, offsets(list, 0));
        assertArrayEquals(new int[]{8, 0, 8, 8}, offsets(list, 1));
    }

    /** Left, top, right, bottom decoration of the laid-out item at the adapter position. */
    private static int[] offsets(RecyclerView recycler, int position) {
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, which
        // would throw here, so callers must pick positions already on screen.
        View child = recycler.findViewHolderForAdapterPosition(position).itemView;
        RecyclerView.LayoutManager lm = recycler.getLayoutManager();
        return new int[]{lm.getLeftDecorationWidth(child), lm.getTopDecorationHeight(child),
                lm.getRightDecorationWidth(child), lm.getBottomDecorationHeight(child)};
    }
}
