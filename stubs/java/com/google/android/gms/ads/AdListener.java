// Stand-in for the Google Mobile Ads SDK (not served by any registry here): every load fails; nothing is ever shown.
package com.google.android.gms.ads;

/** Ad event callbacks; callers override the ones they need. */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
