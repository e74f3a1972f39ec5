// Stands in for NativeBannerAd of the Audience Network SDK (see AudienceNetworkAds for why).
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
