// Stand-in for the esafirm ImagePicker library (not served by any registry here): hands the pick to the system content picker.
package com.esafirm.imagepicker.helper;

/** The picker's logger switch; the stand-in logs nothing. */
public final class IpLogger {

    private static final IpLogger INSTANCE = new IpLogger();

    public boolean enabled = true;

    private IpLogger() {
    }

    public static IpLogger getInstance() {
        return INSTANCE;
    }
}
