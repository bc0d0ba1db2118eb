// Stand-in for the Google Mobile Ads SDK (not served by any registry here): every load fails; nothing is ever shown.
package com.google.android.gms.ads;

/** An empty ad request. */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
