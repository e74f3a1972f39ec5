/*
 * Adapts the AdMob helper to Google Ad Manager by replacing three factory points: the request
 * builder, the banner view and the interstitial load. Helpers are kept per network key in a static
 * map, so each key gets one helper with its own unit ids, loaded ads and flags. All other
 * inherited AdMob code runs unchanged.
 */
package com.ads.control.vendors.google;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Google Ad Manager adapter: the AdMob helper's work with Ad Manager requests, interstitials and
 * banners. One instance per ADMANAGER key, so ADMANAGER_2 and ADMANAGER_3 keep their own units
 * and loaded ads.
 */
public class AdManagerAdHelp extends AdmobAdHelp {

    public static String TAG = "AdManagerAdHelp";
    static Map<String, AdManagerAdHelp> instances = new HashMap<>();

    /**
     * The helper for a key is created on the first request, and the same one is returned after
     * that. Any string is accepted as a key.
     */
    public static AdManagerAdHelp getInstance(String network) {
        if (!instances.containsKey(network)) {
            instances.put(network, new AdManagerAdHelp(network));
        }
        return instances.get(network);
    }

    AdManagerAdHelp(String network) {
        super(network);
    }

    @Override
    AdRequest newRequest() {
        return new AdManagerAdRequest.Builder().build();
    }

    @Override
    BaseAdView newBannerView(Activity mActivity) {
        AdManagerAdView adView = new AdManagerAdView(mActivity);
        // The size is the same standard banner size that the AdMob view uses. The unit id is set
        // later by the inherited caller.
        adView.setAdSizes(AdSize.BANNER);
        return adView;
    }

    @Override
    void loadInterAd(String unitId, final int level, final String msg) {
        // The ad loads as an Ad Manager interstitial but is stored in the inherited field, so the
        // inherited showInter shows it without an override.
        AdManagerInterstitialAd.load(context, unitId, new AdManagerAdRequest.Builder().build(), new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(AdManagerInterstitialAd ad) {
                interstitialAd = ad;
                onInterLoaded(network + " inter loaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                onInterLoadFailed(level, msg, loadAdError.getMessage());
            }
        });
    }
}
