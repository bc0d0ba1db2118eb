/*
 * Reads and writes one boolean flag in a private SharedPreferences file named after the package;
 * getInstance builds a new wrapper on each call.
 */
package com.jaltelix.collageeditor.photocollage.storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    private SharedPreferences prefs;

    private PreferenceStore(Context context) {
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public final void setEnabled(boolean enabled) {
        // apply() updates memory at once and writes to disk in the background.
        this.prefs.edit().putBoolean("dfhseycb", enabled).apply();
    }

    public final boolean isEnabled() {
        // An unset flag reads as true.
        return this.prefs.getBoolean("dfhseycb", true);
    }
}
