// Stands in for AdListener of the Audience Network SDK (see AudienceNetworkAds for why).
package com.facebook.ads;

/**
 * Lacks the real onAdClicked and onLoggingImpression.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
