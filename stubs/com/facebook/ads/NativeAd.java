// Stands in for NativeAd of the Audience Network SDK (see AudienceNetworkAds for why).
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
