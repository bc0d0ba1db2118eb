/*
 * Robolectric test of CollagePreviewActivity, opened with a saved JPEG's path under the share_path
 * extra. It must show the image, send it through each share icon and open the saved list.
 * SavedListTest helpers write the test file and check each share intent, and the FileProvider
 * cache is cleared before every test.
 */
package com.jaltelix.collageeditor.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {
    @Before
    public void clearProviderCache() throws Exception {
        SavedListTest.clearFileProviderCache();
    }

    /** The preview shows the saved JPEG, shares it per app through the FileProvider, opens the list. */
    @Test
    public void previewShowsAndShares() throws Exception {
        // The preview must show this file at 120 × 80.
        File file = SavedListTest.saved("IMG_20240101_101010.jpg", Color.BLUE);
        Intent start = new Intent(Screens.app(), CollagePreviewActivity.class)
                .putExtra(Screens.app().getString(R.string.share_path), file.getPath());
        CollagePreviewActivity preview = Robolectric.buildActivity(CollagePreviewActivity.class, start).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.img_share_review)).getDrawable()).getBitmap();
        assertEquals(120, shown.getWidth());
        assertEquals(80, shown.getHeight());

        int[] icons = {R.id.fshareicon, R.id.ishareicon, R.id.washareicon, R.id.mshareicon, R.id.shareicon};
        // The first four icons target fixed app packages; the last is a general share with no
        // package.
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.whatsapp", "com.facebook.orca", null};
        for (int i = 0; i < icons.length; i++) {
            preview.findViewById(icons[i]).performClick();
            // assertSharesFile checks that the intent shares this file and returns it for the
            // package check.
            Intent send = SavedListTest.assertSharesFile(shadowOf(preview).getNextStartedActivity(), file);
            assertEquals(packages[i], send.getPackage());
        }

        // The list button starts CollageSavedList and finishes the preview.
        preview.findViewById(R.id.getrlist).performClick();
        assertEquals(CollageSavedList.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }
}
