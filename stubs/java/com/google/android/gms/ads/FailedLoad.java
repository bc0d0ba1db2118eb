// Stand-in for the Google Mobile Ads SDK (not served by any registry here): every load fails; nothing is ever shown.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/** Shared by the stand-ins: reports a failed load on the main thread. */
final class FailedLoad {

    private FailedLoad() {
    }

    /**
     * Posts a failure to the main thread. The listener is looked up when the
     * post runs, so one set right after loadAd() still hears about it.
     */
    static void post(Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener current = listener.get();
            if (current != null) {
                current.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL,
                        "No ad server in this build"));
            }
        });
    }
}
