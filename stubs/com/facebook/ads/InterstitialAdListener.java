// Stands in for InterstitialAdListener of the Audience Network SDK (see AudienceNetworkAds for why).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
