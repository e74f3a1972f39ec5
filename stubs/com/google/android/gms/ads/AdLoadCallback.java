// Stands in for Google Mobile Ads (com.google.android.gms:play-services-ads) of the UnifiedNativeAd era
// (19.7/19.8, not served; its ads come from Google's servers). The answer to a full-screen ad load.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
