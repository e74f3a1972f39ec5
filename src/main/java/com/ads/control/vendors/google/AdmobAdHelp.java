/*
 * Runs every Google ad kind for one network key. Interstitial and app-open ads load into fields
 * and are shown later on AdHelpMain's current activity. Banners and natives either load straight
 * into a container or are preloaded into fields for a later render. Each load failure goes to the
 * VendorAdHelp callback that passes the slot to level+1, and each success fills a field or sets a
 * ready flag. The request, the banner view and the interstitial load are separate methods so
 * AdManagerAdHelp can replace them. Native-banner renders that arrive during a preload wait in
 * pendingNativeBannerRender.
 */
package com.ads.control.vendors.google;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.ads.control.AdUnitHelper;
import com.ads.control.R;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Google AdMob adapter for VendorAdHelp: interstitial, app-open, banner, native and native banner
 * units through the Mobile Ads SDK. AdManagerAdHelp reuses it for the Ad Manager instances, so
 * every unit id is looked up under this helper's network key.
 */
public class AdmobAdHelp extends VendorAdHelp {

    public static String TAG = "AdmobAdHelp";
    /**
     * Only the ADMOB key is kept here. Ad Manager keys get their helpers from AdManagerAdHelp's
     * map.
     */
    static AdmobAdHelp instance;

    public static AdmobAdHelp getInstance() {
        if (instance == null) {
            instance = new AdmobAdHelp(AdHelpMain.NETWORK_ADMOB);
        }
        return instance;
    }

    // One SDK serves every Google network key.
    static boolean sdkInitialized = false;

    /**
     * This is the network key used for every placement lookup and log line. It is fixed at
     * construction.
     */
    String network;
    InterstitialAd interstitialAd;
    AppOpenAd appOpenAd;
    /**
     * Preloaded ads wait here until a render takes them, and each render nulls the field it used.
     */
    BaseAdView preloadedBanner;
    UnifiedNativeAd preloadedNative;
    UnifiedNativeAd preloadedNativeBanner;
    /**
     * A native-banner render that came while its preload was still loading runs when the load ends.
     */
    boolean nativeBannerLoading = false;
    /**
     * This is the render to replay when the running native-banner preload ends, whether it loaded
     * or failed. Only one is kept, so a second early render replaces the first.
     */
    Runnable pendingNativeBannerRender;

    AdmobAdHelp(String network) {
        this.network = network;
    }

    @Override
    public void init(Context context, boolean loadInit) {
        super.init(context, loadInit);
        AdHelpMain.Log(TAG, "init " + network);
        // The test device ids are set before initialize is called, so they are in place for every
        // request made afterwards.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(AdHelpMain.testDeviceIds).build());
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                AdHelpMain.Log(TAG, "init complete");
                // The flag is static, so once any helper's initialize completes, every Google
                // network key reports itself as initialized.
                sdkInitialized = true;
            }
        });
    }

    @Override
    public boolean isInitialized(Context context) {
        // This reflects the shared SDK state, not whether this key's own init ran.
        return sdkInitialized;
    }

    /**
     * AdManagerAdHelp overrides this. Every load in this class builds its request here.
     */
    AdRequest newRequest() {
        return new AdRequest.Builder().build();
    }

    BaseAdView newBannerView(Activity mActivity) {
        AdView adView = new AdView(mActivity);
        adView.setAdSize(AdSize.BANNER);
        return adView;
    }

    /**
     * Interstitials load with the context from init, not with an activity. The loaded ad replaces
     * any earlier one.
     */
    void loadInterAd(String unitId, final int level, final String msg) {
        InterstitialAd.load(context, unitId, newRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                onInterLoaded(network + " inter loaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                onInterLoadFailed(level, msg, loadAdError.getMessage());
            }
        });
    }

    @Override
    public boolean loadInter(int level, String msg, boolean loadInit) {
        AdHelpMain.Log(TAG, "loadInter - " + network);
        if (!super.loadInter(level, msg, loadInit)) {
            onInterLoadFailed(level, msg, "inter loading not required - according to super");
            return false;
        }
        // The unit id is read from AdUnitHelper on every call, under this helper's network key.
        loadInterAd(AdUnitHelper.getPlacement(context, network, AdHelpMain.ADTYPE_INTER), level, msg);
        return true;
    }

    @Override
    public boolean showInter(final int level, final String msg, final boolean loadInit) {
        AdHelpMain.Log(TAG, "showInterstitial - " + network);
        // interstitialAd is used only after isInterLoaded passes, and a failure moves the show to
        // level+1.
        if (!super.showInter(level, msg, loadInit) || !isInterLoaded()) {
            onInterFailedToShow(level, msg, loadInit);
            return false;
        }
        // The content callback is set on each show, so display and dismissal report the level of
        // this show.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                onInterDisplayed(level);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                onInterDismissed();
            }
        });
        // The ad is shown on AdHelpMain's current activity, not on an activity passed in by the
        // caller.
        interstitialAd.show(adHelpMain.currentActivity);
        return true;
    }

    @Override
    public boolean loadAppOpen(final int level, final String reason, String msg) {
        AdHelpMain.Log(TAG, "loadAppOpen - " + network);
        if (!super.loadAppOpen(level, reason, msg)) {
            onAppOpenLoadFailed(level, reason, "app open loading not required - according to super");
            return false;
        }
        // App-open ads load in portrait orientation. On success the ad is stored and the ready
        // flag that showAppOpen reads is set.
        AppOpenAd.load(context, AdUnitHelper.getPlacement(context, network, AdHelpMain.ADTYPE_APP_OPEN), newRequest(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        onAppOpenLoaded(network + " app open loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        onAppOpenLoadFailed(level, reason, loadAdError.getMessage());
                    }
                });
        return true;
    }

    @Override
    public boolean showAppOpen(final int level, final String reason, final boolean nextReloadRequired) {
        AdHelpMain.Log(TAG, "showAppOpen - " + network);
        if (!super.showAppOpen(level, reason, nextReloadRequired) || !isAppOpenLoaded()) {
            onAppOpenFailedToShow(level, reason, nextReloadRequired);
            return false;
        }
        // As with interstitials, the callback is attached on each show so that it reports this
        // level.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                onAppOpenDisplayed(level);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                onAppOpenDismissed();
                // When nextReloadRequired is set, a new app-open load is scheduled through
                // AdHelpMain only after the dismissal is reported and the waiting callbacks have
                // run.
                if (nextReloadRequired) adHelpMain.loadAppOpenWithDelay("app open reload, " + network);
            }
        });
        appOpenAd.show(adHelpMain.currentActivity);
        return true;
    }

    @Override
    public void preloadBanner(final int level, final Activity mActivity, boolean loadInit) {
        super.preloadBanner(level, mActivity, loadInit);
        // The banner view is built from the given activity. This method has no fallback context.
        final BaseAdView adView = newBannerView(mActivity);
        adView.setAdUnitId(AdUnitHelper.getPlacement(mActivity, network, AdHelpMain.ADTYPE_BANNER));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AdHelpMain.Log(TAG, network + " banner preloaded");
                // The view is kept only after it has loaded. A failure leaves the previous preload
                // in place and tries level+1.
                preloadedBanner = adView;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdHelpMain.Log(TAG, network + " banner preload failed, error = " + loadAdError.getMessage());
                AdHelpMain.getInstance().preloadBanner(level + 1, mActivity);
            }
        });
        adView.loadAd(newRequest());
    }

    /**
     * This is the shared native loader. The first listener gets the ad on success and the
     * AdListener gets any failure. The placement is chosen by adType under this network key.
     */
    void loadNativeAd(Activity mActivity, String adType, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener, AdListener adListener) {
        new AdLoader.Builder(mActivity, AdUnitHelper.getPlacement(mActivity, network, adType))
                .forUnifiedNativeAd(listener)
                .withAdListener(adListener)
                .build()
                .loadAd(newRequest());
    }

    @Override
    public void preloadNative(final int level, final Activity mActivity, boolean loadInit) {
        super.preloadNative(level, mActivity, loadInit);
        loadNativeAd(mActivity, AdHelpMain.ADTYPE_NATIVE, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                AdHelpMain.Log(TAG, network + " native preloaded");
                preloadedNative = unifiedNativeAd;
                nativeLoaded = true;
            }
        }, new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdHelpMain.Log(TAG, network + " native preload failed, error = " + loadAdError.getMessage());
                AdHelpMain.getInstance().preloadNative(level + 1, mActivity);
            }
        });
    }

    @Override
    public void preloadNativeBanner(final int level, final Activity mActivity, boolean loadInit) {
        super.preloadNativeBanner(level, mActivity, loadInit);
        // The flag is set before the request is sent, so a render that arrives meanwhile is queued
        // instead of passed to the next level.
        nativeBannerLoading = true;
        loadNativeAd(mActivity, AdHelpMain.ADTYPE_NATIVEBANNER, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                AdHelpMain.Log(TAG, network + " native banner preloaded");
                preloadedNativeBanner = unifiedNativeAd;
                nativeBannerLoaded = true;
                // This replays a queued render, which now finds the stored ad and shows it.
                runPendingNativeBannerRender();
            }
        }, new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdHelpMain.Log(TAG, network + " native banner preload failed, error = " + loadAdError.getMessage());
                AdHelpMain.getInstance().preloadNativeBanner(level + 1, mActivity);
                // After a failure, the replayed render finds no ad and no load running, so it
                // passes the slot to the next level.
                runPendingNativeBannerRender();
            }
        });
    }

    void runPendingNativeBannerRender() {
        // The loading flag is cleared and the pending render is taken out before it runs, so the
        // replay cannot queue itself again.
        nativeBannerLoading = false;
        Runnable render = pendingNativeBannerRender;
        pendingNativeBannerRender = null;
        if (render != null) render.run();
    }

    /**
     * Puts the native ad into the container through layout_native_ad.
     */
    void showNative(Activity mActivity, UnifiedNativeAd unifiedNativeAd, ViewGroup adContainer) {
        // The layout is inflated without being attached. Its headline, body, call-to-action and
        // icon views are registered and filled, and then it replaces the container's content.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) mActivity.getLayoutInflater().inflate(R.layout.layout_native_ad, adContainer, false);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
        // The ad is attached only after its asset views have been registered and filled.
        adView.setNativeAd(unifiedNativeAd);
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }

    @Override
    public void renderPreloadedBanner(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout containerBanner, LinearLayout adContainer, View rootView) {
        super.renderPreloadedBanner(level, mActivity, containerShimmer, containerBanner, adContainer, rootView);
        if (preloadedBanner == null) {
            onNothingPreloaded(AdHelpMain.ADTYPE_BANNER, level, mActivity, rootView);
            return;
        }
        // The preloaded view is detached from any earlier parent first, because a view that has a
        // parent cannot be added to another container.
        if (preloadedBanner.getParent() != null) ((ViewGroup) preloadedBanner.getParent()).removeView(preloadedBanner);
        adContainer.removeAllViews();
        adContainer.addView(preloadedBanner);
        preloadedBanner = null;
        onBannerAdLoaded(containerShimmer, adContainer, network + " preloaded banner");
        onPreloadedBannerShown(level, mActivity);
    }

    @Override
    public void renderPreloadedNativeBanner(final int level, final Activity mActivity, final ShimmerFrameLayout containerShimmer, final FrameLayout containerBanner, final LinearLayout adContainer, final View rootView) {
        super.renderPreloadedNativeBanner(level, mActivity, containerShimmer, containerBanner, adContainer, rootView);
        // If no ad is ready yet but a preload is running, the render is saved and replayed by
        // runPendingNativeBannerRender when that load ends, instead of falling to the next level.
        if (preloadedNativeBanner == null && nativeBannerLoading) {
            pendingNativeBannerRender = new Runnable() {
                @Override
                public void run() {
                    renderPreloadedNativeBanner(level, mActivity, containerShimmer, containerBanner, adContainer, rootView);
                }
            };
            return;
        }
        // If there is no ad and nothing is loading, the slot passes on at once.
        if (preloadedNativeBanner == null) {
            onNothingPreloaded(AdHelpMain.ADTYPE_NATIVEBANNER, level, mActivity, rootView);
            return;
        }
        showNative(mActivity, preloadedNativeBanner, adContainer);
        // The field is cleared after rendering so the same ad cannot be put into two containers.
        // onPreloadedNativeBannerShown then starts the next preload.
        preloadedNativeBanner = null;
        onBannerAdLoaded(containerShimmer, adContainer, network + " preloaded native banner");
        onPreloadedNativeBannerShown(level, mActivity);
    }

    @Override
    public void renderPreloadedNative(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout adContainer, View rootView) {
        super.renderPreloadedNative(level, mActivity, containerShimmer, adContainer, rootView);
        // Unlike the native banner, a render with no ready native never waits for a load in
        // progress; it moves straight to the next level.
        if (preloadedNative == null) {
            onNothingPreloaded(AdHelpMain.ADTYPE_NATIVE, level, mActivity, rootView);
            return;
        }
        showNative(mActivity, preloadedNative, adContainer);
        preloadedNative = null;
        onBannerAdLoaded(containerShimmer, adContainer, network + " preloaded native");
        onPreloadedNativeShown(level, mActivity);
    }

    @Override
    public void loadBanner(final Activity mActivity, final View rootView, final int level, final LinearLayout adContainerView, final ShimmerFrameLayout containerShimmer) {
        super.loadBanner(mActivity, rootView, level, adContainerView, containerShimmer);
        final BaseAdView adView = newBannerView(mActivity);
        adView.setAdUnitId(AdUnitHelper.getPlacement(mActivity, network, AdHelpMain.ADTYPE_BANNER));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onBannerAdLoaded(containerShimmer, adContainerView, network + " banner loaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdHelpMain.Log(TAG, network + " banner failed, error = " + loadAdError.getMessage());
                // The failed view is removed before the next level is tried, so the container is
                // empty for that level.
                adContainerView.removeView(adView);
                onBannerAdFailedToLoad(mActivity, rootView, level);
            }
        });
        // The view is placed in the container before its load starts. onBannerAdLoaded later stops
        // the shimmer and makes the container visible.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        adView.loadAd(newRequest());
    }

    @Override
    public void loadNative(final Activity mActivity, final View rootView, final int level, final ShimmerFrameLayout containerShimmer, final FrameLayout adContainer) {
        super.loadNative(mActivity, rootView, level, containerShimmer, adContainer);
        loadNativeAd(mActivity, AdHelpMain.ADTYPE_NATIVE, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // A native that loads directly is also stored in AdHelpMain's own fields, which a
                // preloaded native is not.
                adHelpMain.unifiedNativeAd = unifiedNativeAd;
                adHelpMain.nativeAdLoaded = true;
                showNative(mActivity, unifiedNativeAd, adContainer);
                onBannerAdLoaded(containerShimmer, adContainer, network + " native loaded");
            }
        }, new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdHelpMain.Log(TAG, network + " native failed, error = " + loadAdError.getMessage());
                onNativeAdFailedToLoad(mActivity, rootView, level);
            }
        });
    }
}
