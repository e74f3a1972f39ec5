// Stands in for NativeAdBase of the Audience Network SDK (see AudienceNetworkAds for why): what a
// native and a native banner ad share.
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private NativeAdListener listener;

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches no assets; only the listener hears back.
     */
    public void loadAd() {
        AudienceNetworkAds.load(this, listener, null);
    }
}
