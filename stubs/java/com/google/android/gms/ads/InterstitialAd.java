// Stand-in for the Google Mobile Ads SDK (not served by any registry here): every load fails; nothing is ever shown.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads. */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Always fails; the failure is posted to the main thread. */
    public void loadAd(AdRequest request) {
        FailedLoad.post(() -> listener);
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so nothing is shown. */
    public void show() {
    }
}
