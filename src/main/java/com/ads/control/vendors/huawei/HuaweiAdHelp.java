/*
 * Adapts the HMS ads SDK to the VendorAdHelp contract through one shared instance. Interstitials
 * and splashes work in two steps: loadInter or loadSplash keeps the ad in a field and reports the
 * load result, and showInter or showSplash puts it on screen. Banners and natives use a
 * preload-then-render pair. A successful preload parks the ad in preloadedBanner or
 * preloadedNative, while a failed one asks AdHelpMain to try the next level. The render call
 * attaches the parked ad once and clears the field. init has to run first, because it starts
 * HwAds.
 */
package com.ads.control.vendors.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.ads.control.AdUnitHelper;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.BannerView;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.hms.ads.splash.SplashView;

/**
 * HMS ads adapter for VendorAdHelp: interstitial, splash (this network's app-open ad), banner and
 * native. Unit ids come from AdUnitHelper under "HUAWEI", so only stored "HUAWEI_<TYPE>" prefs
 * give one; callbacks report back through the shared instance.
 */
public class HuaweiAdHelp extends VendorAdHelp {

    public static String TAG = "HuaweiAdHelp";
    /**
     * Created on the first getInstance call; the listeners in this class call back through this
     * field rather than through this.
     */
    private static HuaweiAdHelp instance;

    public static HuaweiAdHelp getInstance() {
        if (instance == null) {
            instance = new HuaweiAdHelp();
        }
        return instance;
    }

    /**
     * Replaced by each loadInter, so only the most recent request can be shown, and showInter
     * checks isLoaded before using it.
     */
    InterstitialAd interstitialAd;
    /**
     * Set by loadSplash and attached by showSplash; a second loadSplash replaces it.
     */
    SplashView splashView;
    /**
     * Holds a banner only after its load has succeeded; renderPreloadedBanner consumes it and sets
     * it back to null.
     */
    BannerView preloadedBanner;
    /**
     * The same one-shot slot for natives: the loader callback fills it and renderPreloadedNative
     * empties it.
     */
    NativeAd preloadedNative;

    @Override
    public void init(Context context, boolean loadInit) {
        super.init(context, loadInit);
        AdHelpMain.Log(TAG, "init");
        // Runs after the base init; the ad requests below assume the SDK was started here.
        HwAds.init(context);
    }

    @Override
    public boolean loadInter(int level, String msg, boolean loadInit) {
        AdHelpMain.Log(TAG, "loadInter - Huawei");
        // When the base method returns false, the failure is reported right away with this call's
        // level and message, so a load result is always reported.
        if (!super.loadInter(level, msg, loadInit)) {
            onInterLoadFailed(level, msg, "inter loading not required - according to super");
            return false;
        }

        // A new InterstitialAd is made on every call, and the inter unit id is looked up each
        // time, so a changed placement takes effect on the next load.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdId(AdUnitHelper.getPlacement(context, AdHelpMain.NETWORK_HUAWEI, AdHelpMain.ADTYPE_INTER));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                instance.onInterLoaded("Huawei inter loaded");
            }

            @Override
            public void onAdFailed(int errorCode) {
                // level and msg are captured from this call, so the failure is reported against
                // the request that caused it.
                instance.onInterLoadFailed(level, msg, "error code = " + errorCode);
            }

            @Override
            public void onAdOpened() {
                instance.onInterDisplayed(level);
            }

            @Override
            public void onAdClosed() {
                instance.onInterDismissed();
            }
        });
        // Loading is asynchronous: returning true only means a request was sent, and the outcome
        // arrives through the listener above.
        interstitialAd.loadAd(new AdParam.Builder().build());
        return true;
    }

    @Override
    public boolean showInter(int level, String msg, boolean loadInit) {
        AdHelpMain.Log(TAG, "showInterstitial - Huawei");
        // Three checks in order: the base method allows showing, a load was started, and the SDK
        // reports the ad ready. Any miss is reported as a failed show instead of throwing.
        if (!super.showInter(level, msg, loadInit) || interstitialAd == null || !interstitialAd.isLoaded()) {
            onInterFailedToShow(level, msg, loadInit);
            return false;
        }
        // Shown on the activity that AdHelpMain currently tracks, not on the context used to build
        // the ad.
        interstitialAd.show(adHelpMain.currentActivity);
        return true;
    }

    /**
     * The splash is this network's app-open ad: it loads now and goes on screen in showSplash.
     */
    public void loadSplash(int level, String reason, boolean loadInit) {
        AdHelpMain.Log(TAG, "loadSplash");
        splashView = new SplashView(context);
        splashView.load(AdUnitHelper.getPlacement(context, AdHelpMain.NETWORK_HUAWEI, AdHelpMain.ADTYPE_APP_OPEN),
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, new AdParam.Builder().build(), new SplashView.SplashAdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        instance.onAppOpenLoaded("Huawei splash loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        instance.onAppOpenLoadFailed(level, reason, "error code = " + errorCode);
                    }

                    @Override
                    public void onAdDismissed() {
                        instance.onAppOpenDismissed();
                    }
                });
    }

    /**
     * Puts the loaded splash over the current activity's content.
     */
    public void showSplash(int level) {
        AdHelpMain.Log(TAG, "showSplash");
        // appOpenLoaded is the inherited flag, not a check on splashView itself; when it is false,
        // the show fails with REASON_APP_OPEN and false.
        if (!appOpenLoaded) {
            onAppOpenFailedToShow(level, AdHelpMain.REASON_APP_OPEN, false);
            return;
        }
        // addContentView layers the splash over what the activity already shows, filling both
        // width and height.
        adHelpMain.currentActivity.addContentView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Display is reported as soon as the view is attached, without waiting for an SDK
        // callback.
        onAppOpenDisplayed(level);
    }

    @Override
    public void preloadBanner(int level, Activity mActivity, boolean loadInit) {
        super.preloadBanner(level, mActivity, loadInit);
        BannerView banner = new BannerView(mActivity);
        banner.setAdId(AdUnitHelper.getPlacement(mActivity, AdHelpMain.NETWORK_HUAWEI, AdHelpMain.ADTYPE_BANNER));
        // The size is fixed at 320x50 whatever the container's size.
        banner.setBannerAdSize(BannerAdSize.BANNER_SIZE_320_50);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AdHelpMain.Log(TAG, "banner preloaded");
                // The banner is parked only on success, so the slot never holds a view that failed
                // to load.
                preloadedBanner = banner;
            }

            @Override
            public void onAdFailed(int errorCode) {
                AdHelpMain.Log(TAG, "banner preload failed, error code = " + errorCode);
                // On failure the preload moves up a level through AdHelpMain; for example, a
                // failed level-0 preload asks for level 1. loadInit is not passed on.
                AdHelpMain.getInstance().preloadBanner(level + 1, mActivity);
            }
        });
        banner.loadAd(new AdParam.Builder().build());
    }

    @Override
    public void renderPreloadedBanner(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout containerBanner, LinearLayout adContainer, View rootView) {
        super.renderPreloadedBanner(level, mActivity, containerShimmer, containerBanner, adContainer, rootView);
        if (preloadedBanner == null) {
            onNothingPreloaded(AdHelpMain.ADTYPE_BANNER, level, mActivity, rootView);
            return;
        }
        // A View can have only one parent, so a banner still attached elsewhere is detached first;
        // otherwise addView would throw IllegalStateException.
        if (preloadedBanner.getParent() != null) ((ViewGroup) preloadedBanner.getParent()).removeView(preloadedBanner);
        adContainer.addView(preloadedBanner);
        // Clearing the slot makes each preloaded banner render once; later calls reach
        // onNothingPreloaded until another preload succeeds.
        preloadedBanner = null;
        onBannerAdLoaded(containerShimmer, adContainer, "Huawei preloaded banner");
        onPreloadedBannerShown(level, mActivity);
    }

    @Override
    public void preloadNative(int level, Activity mActivity, boolean loadInit) {
        super.preloadNative(level, mActivity, loadInit);
        new NativeAdLoader.Builder(mActivity, AdUnitHelper.getPlacement(mActivity, AdHelpMain.NETWORK_HUAWEI, AdHelpMain.ADTYPE_NATIVE))
                .setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        preloadedNative = nativeAd;
                        // nativeLoaded is the inherited flag; this class sets it here and never
                        // clears it.
                        nativeLoaded = true;
                    }
                })
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdFailed(int errorCode) {
                        AdHelpMain.Log(TAG, "native preload failed, error code = " + errorCode);
                        // The same level + 1 hand-over as the banner preload.
                        AdHelpMain.getInstance().preloadNative(level + 1, mActivity);
                    }
                })
                .build()
                .loadAd(new AdParam.Builder().build());
    }

    @Override
    public void renderPreloadedNative(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout adContainer, View rootView) {
        super.renderPreloadedNative(level, mActivity, containerShimmer, adContainer, rootView);
        if (preloadedNative == null) {
            onNothingPreloaded(AdHelpMain.ADTYPE_NATIVE, level, mActivity, rootView);
            return;
        }
        NativeView nativeView = new NativeView(mActivity);
        // The native view binds only a title: one TextView is registered as the title view before
        // the ad is attached.
        TextView title = new TextView(mActivity);
        nativeView.addView(title);
        nativeView.setTitleView(title);
        nativeView.setNativeAd(preloadedNative);
        // Clears the container, so an earlier native is replaced rather than stacked.
        adContainer.removeAllViews();
        adContainer.addView(nativeView);
        // One-shot like the banner slot: the next render needs a new successful preload.
        preloadedNative = null;
        onBannerAdLoaded(containerShimmer, adContainer, "Huawei preloaded native");
        onPreloadedNativeShown(level, mActivity);
    }

    /**
     * AdHelpMain renders no Huawei native banner, so the preload goes on at the next level.
     */
    @Override
    public void preloadNativeBanner(int level, Activity mActivity, boolean loadInit) {
        super.preloadNativeBanner(level, mActivity, loadInit);
        AdHelpMain.getInstance().preloadNativeBanner(level + 1, mActivity);
    }
}
