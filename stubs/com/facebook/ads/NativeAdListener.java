// Stands in for NativeAdListener of the Audience Network SDK (see AudienceNetworkAds for why).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
}
