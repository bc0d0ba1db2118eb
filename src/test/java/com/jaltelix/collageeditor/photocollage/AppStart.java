package com.jaltelix.collageeditor.photocollage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: launches the launcher activity the way the host does, lets the
 * 3.5 s splash run, and writes a PNG of the screen it reaches to target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(next.getComponent().getClassName().endsWith("DirectActivity")
                ? DirectActivity.class : null, next).setup().get();
        ShadowLooper.idleMainLooper();
        // Both tiles are laid out: the banner slot below them leaves the grid room.
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.recycler_view_home)).getChildCount());
        File png = screenshot(home, new File("target/screens/home.png"));
        System.out.println("Home screen (" + home.getClass().getSimpleName() + ") written to " + png.getAbsolutePath());
    }

    static File screenshot(Activity activity, File file) throws Exception {
        Bitmap bitmap = Screens.draw(activity.getWindow().getDecorView());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
