// Stands in for Google Mobile Ads (com.google.android.gms:play-services-ads) of the UnifiedNativeAd era
// (19.7/19.8, not served; its ads come from Google's servers). An ad request; every load answers through
// it, later on the main thread: an empty unit id fails with an error, any other unit id loads a plain ad.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    /**
     * Unlike the real builder, it takes no keywords, extras or content URL, so every request is
     * the same.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /**
     * Stand-in plumbing: answers a load for adUnitId on the main thread. Nothing reaches the network.
     */
    public void answer(final String adUnitId, final Runnable loaded, final Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: empty ad unit id"));
            } else {
                loaded.run();
            }
        });
    }
}
