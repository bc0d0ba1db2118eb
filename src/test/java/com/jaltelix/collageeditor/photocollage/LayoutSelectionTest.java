/*
 * Robolectric test that the layout picker lists 48 thumbnails, each drawn from the asset
 * collagelayouts/collagelayout_N.png. Tapping thumbnail N must open EditCollageActivity with the
 * "nooflay" extra set to N. Native graphics mode lets sameAs compare real decoded pixels.
 */
package com.jaltelix.collageeditor.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutSelectionTest {

    /** 48 thumbnails from collagelayouts/collagelayout_N.png; tapping N opens the editor with "nooflay" N. */
    @Test
    public void pickLayout() throws Exception {
        LayoutSelection selection = Robolectric.buildActivity(LayoutSelection.class).setup().get();
        Screens.advance(100);
        RecyclerView grid = selection.findViewById(R.id.recycler_view_layout);
        assertEquals(48, grid.getAdapter().getItemCount());
        // 5 and 47 cover an early item and the last one; each is scrolled into view so its holder
        // exists.
        for (int n : new int[]{5, 47}) {
            grid.scrollToPosition(n);
            Screens.advance(100);
            LayoutSelection.LayoutAdapter.ThumbnailHolder holder =
                    (LayoutSelection.LayoutAdapter.ThumbnailHolder) grid.findViewHolderForAdapterPosition(n);
            Bitmap shown = ((BitmapDrawable) holder.thumbnail.getDrawable()).getBitmap();
            try (InputStream in = selection.getAssets().open("collagelayouts/collagelayout_" + n + ".png")) {
                // Decodes the asset afresh and compares it pixel for pixel with the thumbnail's
                // bitmap.
                assertTrue(shown.sameAs(BitmapFactory.decodeStream(in)));
            }
            holder.thumbnail.performClick();
            Intent editor = shadowOf(selection).getNextStartedActivity();
            assertEquals(EditCollageActivity.class.getName(), editor.getComponent().getClassName());
            assertEquals(n, editor.getIntExtra("nooflay", -1));
        }
    }
}
