// Stands in for the Ad interface of the Audience Network SDK (see AudienceNetworkAds for why).
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
