// Stand-in for a loaded HMS native ad (com.huawei.hms:ads-lite, not served here).
package com.huawei.hms.ads.nativead;

public class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    final String title;

    NativeAd(String title) {
        this.title = title;
    }
}
