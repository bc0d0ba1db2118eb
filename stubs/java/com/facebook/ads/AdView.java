// Stand-in for the Meta Audience Network SDK (not served by any registry here): every load fails; nothing is ever shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner view that never loads and draws nothing. */
public class AdView extends View implements Ad {

    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Always fails; the failure is posted to the main thread. */
    public void loadAd() {
        FailedLoad.post(this, () -> listener);
    }

    public void destroy() {
        listener = null;
    }
}
