/*
 * Tests the screen that lists saved collages from the PhotoCollage files folder, and the photo
 * screen that shows one of them and shares it. saved() writes real JPEGs into that folder so both
 * screens have files to load. Rows are reached through the RecyclerView after a looper advance
 * lets it lay out. Shares must go through the FileProvider. Its static cache is cleared before
 * each test so a path strategy built for an earlier test's application is not reused.
 */
package com.jaltelix.collageeditor.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedListTest {
    /**
     * Runs before every test in this class.
     */
    @Before
    public void clearProviderCache() throws Exception {
        clearFileProviderCache();
    }

    /**
     * sCache is a private static map inside FileProvider, reached by reflection; being static it
     * lives across tests in the same JVM.
     */
    static void clearFileProviderCache() throws Exception {
        Field f = FileProvider.class.getDeclaredField("sCache");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
    }

    /** Writes a solid JPEG of the given width (height 80) into the saved-collage folder. */
    static File saved(String name, int width, int color) throws Exception {
        File dir = new File(Screens.app().getFilesDir(), "PhotoCollage");
        dir.mkdirs();
        // Height is fixed at 80 while width varies, so a test can tell which file a screen loaded
        // from the drawable's intrinsic width.
        Bitmap bitmap = Bitmap.createBitmap(width, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Uses the default width of 120.
     */
    static File saved(String name, int color) throws Exception {
        return saved(name, 120, color);
    }

    /** Checks a chooser around ACTION_SEND of the file as image/jpeg through the FileProvider; returns the inner intent. */
    static Intent assertSharesFile(Intent chooser, File file) {
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and the stream must be a
        // content URI of the provider's collages path plus the file name, not a file URI.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.jaltelix.collageeditor.photocollage.provider/collages/" + file.getName()),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }

    /**
     * Without the looper advance the RecyclerView may not have laid out,
     * findViewHolderForAdapterPosition returns null and itemView throws.
     */
    private static View row(CollageSavedList list, int position) {
        Screens.advance(100);
        return ((RecyclerView) list.findViewById(R.id.image_recyclerview)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(CollageSavedList list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.file_name)).getText().toString();
    }

    /** Empty list, then the .jpg files by path; a row opens the photo; delete asks and removes the file. */
    @Test
    public void savedListShowsOpensAndDeletes() throws Exception {
        // setup() runs create, start and resume; the folder is still empty, so the empty layout
        // shows.
        ActivityController<CollageSavedList> controller = Robolectric.buildActivity(CollageSavedList.class).setup();
        CollageSavedList list = controller.get();
        View empty = list.findViewById(R.id.emptylayoutsaved);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Files are written in reverse name order, so finding the earlier name at row 0 shows the
        // list sorts rather than keeping creation order.
        File second = saved("IMG_20240102_000000.jpg", Color.GREEN);
        File first = saved("IMG_20240101_000000.jpg", Color.RED);
        // The .png in the same folder must be left out, which keeps the count at two.
        assertTrue(new File(first.getParentFile(), "IMG_20240103_000000.png").createNewFile());
        // Pausing and resuming makes the list read the folder again and pick up the new files.
        controller.pause().resume();
        assertEquals(View.GONE, empty.getVisibility());
        RecyclerView recycler = list.findViewById(R.id.image_recyclerview);
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals(first.getName(), name(list, 0));
        assertEquals(second.getName(), name(list, 1));

        row(list, 1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(CollagePhotoActivity.class.getName(), open.getComponent().getClassName());
        // Opening a row passes its index in the sorted list as "position", not the file path.
        assertEquals(1, open.getIntExtra("position", -1));

        row(list, 0).findViewById(R.id.dltbtn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing() && first.exists());
        // The file still exists while the question shows; only the positive button deletes it.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.advance(100);
        assertFalse(first.exists());
        // After deletion the list shrinks to one, and the former row 1 moves to row 0.
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals(second.getName(), name(list, 0));
    }

    /** The photo screen shows the chosen file, shares it through the FileProvider, and back finishes. */
    @Test
    public void savedPhotoShowsAndShares() throws Exception {
        // Widths 100 and 120 mark the two files; position 1 must pick the second by name order, so
        // the shown width must be 120.
        saved("IMG_20240101_000000.jpg", 100, Color.RED);
        File chosen = saved("IMG_20240102_000000.jpg", 120, Color.GREEN);
        Intent start = new Intent(Screens.app(), CollagePhotoActivity.class).putExtra("position", 1);
        CollagePhotoActivity photo = Robolectric.buildActivity(CollagePhotoActivity.class, start).setup().get();
        Drawable shown = ((ImageView) photo.findViewById(R.id.image_previewlarge)).getDrawable();
        assertEquals(120, shown.getIntrinsicWidth());

        photo.findViewById(R.id.share_image).performClick();
        assertSharesFile(shadowOf(photo).getNextStartedActivity(), chosen);
        // The back arrow only finishes the activity; no other activity is checked.
        photo.findViewById(R.id.back_arrow).performClick();
        assertTrue(photo.isFinishing());
    }
}
