// Stands in for Google Mobile Ads (com.google.android.gms:play-services-ads) of the UnifiedNativeAd era
// (19.7/19.8, not served; its ads come from Google's servers). Loads native ads: a unit id gives a plain
// UnifiedNativeAd to the native listener, an empty one an error to the AdListener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final String adUnitId;
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private AdListener adListener;

    private AdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static class Builder {
        private final AdLoader loader;

        public Builder(Context context, String adUnitId) {
            loader = new AdLoader(adUnitId);
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            loader.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }

    /**
     * Never reaches a server: one answer is posted through AdRequest, with an ad that carries only
     * the unit id.
     */
    public void loadAd(AdRequest request) {
        request.answer(adUnitId, () -> nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(adUnitId)),
                adListener::onAdFailedToLoad);
    }
}
