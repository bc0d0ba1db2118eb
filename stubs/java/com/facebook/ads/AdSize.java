// Stand-in for the Meta Audience Network SDK (not served by any registry here): every load fails; nothing is ever shown.
package com.facebook.ads;

/** Banner sizes; only the one the app uses. */
public final class AdSize {

    public static final AdSize BANNER_HEIGHT_90 = new AdSize();

    private AdSize() {
    }
}
