// Stand-in for the Meta Audience Network SDK (not served by any registry here): every load fails; nothing is ever shown.
package com.facebook.ads;

/** Ad event callbacks. */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
