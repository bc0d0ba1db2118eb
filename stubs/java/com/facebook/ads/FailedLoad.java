// Stand-in for the Meta Audience Network SDK (not served by any registry here): every load fails; nothing is ever shown.
package com.facebook.ads;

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
    static void post(Ad ad, Supplier<? extends AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener current = listener.get();
            if (current != null) {
                current.onError(ad, new AdError(AdError.NO_FILL_ERROR_CODE, "No ad server in this build"));
            }
        });
    }
}
