/*
 * Robolectric tests of how TextSticker fits its text with fitText() and draws itself, using native
 * graphics so that measuring and drawing are real. Private state is read through reflection to
 * check the chosen text size and layout.
 */
package com.jaltelix.collageeditor.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {

    /**
     * Reads a private TextSticker field by name, so renaming that field makes the test throw
     * NoSuchFieldException.
     */
    private static Object field(TextSticker sticker, String name) throws Exception {
        Field f = TextSticker.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(sticker);
    }

    /** FitText shrinks long text into the 400x150 background, not below 6sp, then ellipsizes. */
    @Test
    public void fitTextShrinksThenEllipsizes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getTextSize() returns pixels, so each sp value is multiplied by scaledDensity before
        // comparing.
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        // The third text is 2000 × 5 = 10,000 characters, so the length check below shows that it
        // was cut.
        String[] texts = {"Hello", "The quick brown fox jumps over the lazy dog. ".repeat(4), "word ".repeat(2000)};
        float[] sizes = new float[3];
        for (int i = 0; i < 3; i++) {
            TextSticker sticker = new TextSticker(context);
            sticker.text = texts[i];
            sticker.fitText();
            sizes[i] = ((TextPaint) field(sticker, "textPaint")).getTextSize();
            assertTrue(((Layout) field(sticker, "textLayout")).getHeight() <= sticker.getHeight());
            // fitText() may replace the text with an ellipsized copy, so the rewritten text is
            // kept for the checks below.
            texts[i] = sticker.text;
        }
        assertEquals(32 * sp, sizes[0], 0.01);
        assertTrue(sizes[1] < 32 * sp && sizes[1] > 6 * sp);
        assertEquals(6 * sp, sizes[2], 0.01);
        assertTrue(texts[1].endsWith("dog. "));
        assertTrue(texts[2].endsWith("\u2026") && texts[2].length() < 10000);
    }

    /** A sticker whose empty text was never laid out still draws its background. */
    @Test
    public void drawsBackgroundWithoutText() {
        TextSticker sticker = new TextSticker(RuntimeEnvironment.getApplication());
        sticker.text = "";
        sticker.fitText();
        Bitmap bitmap = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        // (200, 75) is the centre of the 400x150 background, so a non-transparent pixel there
        // shows it was drawn; the failure message is the pixel's hex colour.
        assertTrue(Integer.toHexString(bitmap.getPixel(200, 75)), bitmap.getPixel(200, 75) != 0);
    }
}
