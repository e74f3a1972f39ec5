// Stand-in for IronSource's banner listener (com.ironsource.mediationsdk.sdk.BannerListener): the IronSource SDK is
// not served by any Maven registry; these are the callbacks IronSourceAdHelp implements.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface BannerListener {
    void onBannerAdLoaded();

    void onBannerAdLoadFailed(IronSourceError error);

    void onBannerAdClicked();

    void onBannerAdScreenPresented();

    void onBannerAdScreenDismissed();

    void onBannerAdLeftApplication();
}
