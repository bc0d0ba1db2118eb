// Stand-in for the Meta Audience Network SDK (not served by any registry here): every load fails; nothing is ever shown.
package com.facebook.ads;

/** Why a load failed; the app never reads it. */
public class AdError {

    /** Code used by the stand-ins: no ad server, so no fill. */
    public static final int NO_FILL_ERROR_CODE = 1001;

    public AdError(int errorCode, String errorMessage) {
    }
}
