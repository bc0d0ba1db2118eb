// Stand-in for the Google Mobile Ads SDK (not served by any registry here): every load fails; nothing is ever shown.
package com.google.android.gms.ads;

import android.content.Context;

/** SDK entry point; there is nothing to set up. */
public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
        // Nothing to initialise: there is no ad server.
    }
}
