/*
 * Drives the editor's save button under Robolectric and checks what follows. On a first save it
 * checks the rating dialog. On a normal save it checks the JPEG written into the app's
 * PhotoCollage files folder and the preview it opens. It also checks the name given when a file
 * from the same second exists, and the toast shown when writing fails. The "sharedprefrate"
 * boolean in the package-named preferences decides whether a save asks for a rating first. save()
 * sets it so other tests go straight to the preview.
 */
package com.jaltelix.collageeditor.photocollage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

    /**
     * The preferences file is named after the package; the test reads the editor's writes to the
     * rating flag from this same store.
     */
    private static SharedPreferences prefs() {
        return Screens.app().getSharedPreferences(Screens.app().getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * The folder saved collages are expected in; tests compare a saved file's parent to it, or put
     * a plain file at this path to block writing.
     */
    private static File savedDir() {
        return new File(Screens.app().getFilesDir(), "PhotoCollage");
    }

    /** Saves with the rating already given; returns the path the preview was opened with. */
    private static String save(EditCollageActivity editor) {
        // commit() writes synchronously, so the flag is stored before the click that reads it.
        prefs().edit().putBoolean("sharedprefrate", true).commit();
        editor.findViewById(R.id.save_btn).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the next
        // activity started; the preview carries the saved path under the share_path string key.
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(CollagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        return preview.getStringExtra(editor.getString(R.string.share_path));
    }

    /** The first save asks for a rating; no face shakes and vibrates, face 3 opens the store. */
    @Test
    public void firstSaveAsksForRating() {
        EditCollageActivity editor = Screens.openEditor(0);
        // With no rating flag stored, save shows the RatingDialog instead of the preview;
        // advancing the looper lets it appear.
        editor.findViewById(R.id.save_btn).performClick();
        Screens.advance(100);
        EditCollageActivity.RatingDialog dialog = (EditCollageActivity.RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Pressing yes before any face is chosen keeps the dialog open, animates the ratefirst
        // view, vibrates and leaves the flag unset.
        dialog.findViewById(R.id.yesbutton).performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.ratefirst).getAnimation());
        Vibrator vibrator = (Vibrator) editor.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertFalse(prefs().getBoolean("sharedprefrate", false));

        View smiles = dialog.findViewById(R.id.smile_rating);
        // Touching at 3.5/5 of the width hits the middle of the fourth of five equal slots, face 3
        // counting from 0; for a width of 500 that is x = 350, inside 300 to 400.
        float x = smiles.getWidth() * 3.5f / 5, y = smiles.getHeight() / 2f;
        Screens.touch(smiles, MotionEvent.ACTION_DOWN, x, y);
        Screens.touch(smiles, MotionEvent.ACTION_UP, x, y);
        dialog.findViewById(R.id.yesbutton).performClick();
        // With face 3 chosen, yes starts an ACTION_VIEW on the store listing for this package,
        // sets the flag and closes the dialog.
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + editor.getPackageName()), store.getData());
        assertTrue(prefs().getBoolean("sharedprefrate", false));
        assertFalse(dialog.isShowing());

        // Removing the flag makes the next save ask again; pressing no also stores the flag, so
        // refusing stops later prompts too.
        prefs().edit().remove("sharedprefrate").commit();
        editor.findViewById(R.id.save_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.nobutton).performClick();
        assertTrue(prefs().getBoolean("sharedprefrate", false));
    }

    /** Save writes a JPEG of photo, sticker and text, opens the preview with it and finishes. */
    @Test
    public void saveWritesJpegAndOpensPreview() throws Exception {
        EditCollageActivity editor = Screens.openEditor(0);
        View canvas = editor.findViewById(R.id.workspace_main);
        // A tap on the empty cell starts the photo picker for a result; the result hands back the
        // red photo written to the cache folder.
        Screens.tap(canvas, 146, 146);
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Screens.photo("red.jpg"))));
        // Sticker item 1 and the text "Hi" are added so the saved image holds all three kinds of
        // content.
        StickerTest.toolButton(editor, "Sticker").performClick();
        StickerTest.clickItem((RecyclerView) editor.findViewById(R.id.sticker_recycler), 1, R.id.img_thumbnail);
        StickerTest.addText(editor, "Hi");
        Screens.advance(100);

        File file = new File(save(editor));
        assertEquals(savedDir(), file.getParentFile());
        // The name must be IMG_, eight date digits, an underscore, six time digits and .jpg, such
        // as IMG_20240101_120000.jpg.
        assertTrue(file.getName(), file.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        byte[] bytes = Files.readAllBytes(file.toPath());
        // FF D8 is the JPEG start-of-image marker, so this proves the format from the bytes rather
        // than the extension.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, new byte[] {bytes[0], bytes[1]});
        Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Samples the decoded image on the photo, on the text background and on the emoji; the
        // wide colour ranges allow for JPEG loss, and each failure message shows the pixel in hex.
        int photo = jpeg.getPixel(146, 260), textBackground = jpeg.getPixel(30, 146), emoji = jpeg.getPixel(146, 110);
        assertTrue(Integer.toHexString(photo), Color.red(photo) > 240 && Color.green(photo) < 30);
        assertTrue(Integer.toHexString(textBackground),
                Color.red(textBackground) > 150 && Color.red(textBackground) < 235 && Color.green(textBackground) < 30);
        assertTrue(Integer.toHexString(emoji), Color.blue(emoji) > 150 && Color.red(emoji) < 120);
    }

    /** A name taken in the same second gets the suffix _1. */
    @Test
    public void takenNameGetsSuffix() throws Exception {
        EditCollageActivity editor = Screens.openEditor(0);
        savedDir().mkdirs();
        // Names are made for now, now plus 1 s and now plus 2 s, so the second in which save runs
        // is taken even if the clock moves on once or twice first.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        long now = System.currentTimeMillis();
        for (int s = 0; s < 3; s++) {
            assertTrue(new File(savedDir(), "IMG_" + format.format(new Date(now + s * 1000L)) + ".jpg").createNewFile());
        }
        String name = new File(save(editor)).getName();
        // The name without _1 must be one of the pre-made files, which shows the suffix is added
        // to the taken name rather than a later timestamp.
        assertTrue(name, name.endsWith("_1.jpg") && new File(savedDir(), name.replace("_1.jpg", ".jpg")).exists());
    }

    /** When the file can't be written, no preview opens and the editor keeps the collage. */
    @Test
    public void failedWriteKeepsEditor() throws Exception {
        EditCollageActivity editor = Screens.openEditor(0);
        // A plain file at the PhotoCollage path takes the place of the folder, so the JPEG cannot
        // be written into it.
        savedDir().getParentFile().mkdirs();
        assertTrue(savedDir().createNewFile());
        // The flag is set so the click goes straight to writing instead of opening the rating
        // dialog.
        prefs().edit().putBoolean("sharedprefrate", true).commit();
        editor.findViewById(R.id.save_btn).performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        assertEquals("Collage could not be saved", ShadowToast.getTextOfLatestToast());
    }
}
