/*
 * Wraps the app's private SharedPreferences file, named after the package, and picks a base
 * directory for stored files.
 */
package com.jaltelix.collageeditor.photocollage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public final class AppPreferences {
    public static int defaultLimit = 15;
    SharedPreferences prefs;

    private AppPreferences(Context context) {
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on every call, and every wrapper opens the same preferences file.
     */
    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    /**
     * Uses the external storage root when it is mounted and the app's files directory otherwise;
     * both results end in a slash, so a file name can be appended directly.
     */
    public static String getStoragePath(Context context) {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/" : context.getFilesDir().getAbsolutePath() + "/";
    }

    public final void markTutorialWatched() {
        // apply() updates the in-memory value at once and writes it to disk in the background.
        this.prefs.edit().putBoolean("tutorialwatched", true).apply();
    }
}
