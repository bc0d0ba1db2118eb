// Stand-in for the esafirm ImagePicker library (not served by any registry here): hands the pick to the system content picker.
package com.esafirm.imagepicker.helper;

import android.util.Log;

/** The picker's logger; {@link #enabled} switches it on and off. */
public final class IpLogger {

    private static final String TAG = "ImagePicker";
    private static final IpLogger INSTANCE = new IpLogger();

    public boolean enabled = true;

    private IpLogger() {
    }

    public static IpLogger getInstance() {
        return INSTANCE;
    }

    public void d(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
}
