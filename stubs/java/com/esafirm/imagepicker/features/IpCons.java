// Stand-in for the esafirm ImagePicker library (not served by any registry here): hands the pick to the system content picker.
package com.esafirm.imagepicker.features;

/** Constants shared by the picker and its callers. */
public final class IpCons {

    public static final int MODE_SINGLE = 1;

    /** Request code of the picker's startActivityForResult(). */
    public static final int RC_IMAGE_PICKER = 553;

    private IpCons() {
    }
}
