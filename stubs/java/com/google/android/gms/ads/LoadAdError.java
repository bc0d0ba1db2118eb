// Stand-in for the Google Mobile Ads SDK (not served by any registry here): every load fails; nothing is ever shown.
package com.google.android.gms.ads;

/** Why a load failed; the app never reads it. */
public class LoadAdError {

    /** Code used by the stand-ins: no ad server, so no fill. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
    }
}
