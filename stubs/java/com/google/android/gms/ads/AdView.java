// Stand-in for the Google Mobile Ads SDK (not served by any registry here): every load fails; nothing is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner view that never loads and draws nothing. */
public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Always fails; the failure is posted to the main thread. */
    public void loadAd(AdRequest request) {
        FailedLoad.post(() -> listener);
    }

    /** Takes the height of its ad size, as a banner does, and nothing before one is set. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = adSize == null ? 0 : adSize.getHeightInPixels(getContext());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        listener = null;
    }
}
