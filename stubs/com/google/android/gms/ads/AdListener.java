// Stands in for Google Mobile Ads (com.google.android.gms:play-services-ads) of the UnifiedNativeAd era
// (19.7/19.8, not served; its ads come from Google's servers). Events of a banner or native ad load.
package com.google.android.gms.ads;

/**
 * Lacks the real onAdOpened, onAdClosed and onAdClicked.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
