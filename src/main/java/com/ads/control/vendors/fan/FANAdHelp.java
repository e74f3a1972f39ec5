/*
 * Connects Audience Network interstitial, banner, native and native-banner ads to the VendorAdHelp
 * waterfall. Interstitials load into one field and are shown later once the cap and the ready flag
 * allow it. Banners and natives either load straight into a container or are preloaded into fields
 * that a later render takes and then refills. Every failure is sent to the base callbacks, which
 * move the slot to the next level. Success callbacks report through the static instance.
 */
package com.ads.control.vendors.fan;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ads.control.AdHelpMain;
import com.ads.control.AdUnitHelper;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Audience Network adapter for VendorAdHelp: interstitial, banner, native and native banner.
 * Preloads keep one ad of each kind until a render shows it; callbacks report back through the
 * shared instance.
 */
public class FANAdHelp extends VendorAdHelp {

    public static  String TAG ="FANAdHelp";
    private static FANAdHelp instance;
    /**
     * This is a lazy singleton. The listeners below report through the static instance, which is
     * this object when the adapter was obtained from getInstance.
     */
    public static FANAdHelp getInstance() {
        if (instance == null) {
            instance = new FANAdHelp();
        }
        return instance;
    }

    /**
     * This holds the latest interstitial. Each loadInter replaces it, so only the newest load can
     * be shown.
     */
    InterstitialAd interstitialAd;
    /**
     * This holds a loaded banner until a render takes it. Null means no banner is ready.
     */
    AdView preloadedBanner;
    /**
     * These hold the native ads kept for rendering. Whether they are ready is read from
     * nativeLoaded and nativeBannerLoaded, not from a null check.
     */
    NativeAd nativeAd;
    NativeBannerAd nativeBannerAd;

    @Override
    public void init(Context context, boolean loadInit) {
        super.init(context,loadInit);
        AdHelpMain.Log(TAG,"init");
        AudienceNetworkInitializeHelper.initialize(context,loadInit);
    }

    @Override
    public boolean isInitialized(Context context) {
        // The SDK itself is asked, so the result reflects Audience Network's own start-up state
        // and not just whether init was called.
        return AudienceNetworkAds.isInitialized(context);
    }

    public void onInitialized(int level) {
        AdHelpMain.Log(TAG,"onInitialized, level = "+level);
    }

    /**
     * A preload made at app start has no activity yet, so it uses the application context.
     */
    Context preloadContext(Activity mActivity) {
        return mActivity != null ? mActivity : AdHelpMain.getInstance().context;
    }

    @Override
    public boolean loadInter(int level, String msg, boolean loadInit) {
        AdHelpMain.Log(TAG,"loadInter - FAN");
        // When the network is capped, a load failure is reported at once. This moves the waterfall
        // to the next level without sending a request.
        if (!super.loadInter(level,msg,loadInit)){
            onInterLoadFailed(level,msg, "inter loading not required - according to super");
            return false;
        }

        // The context saved by init is used here, so init must run before loadInter. The placement
        // is looked up for the FAN network and the interstitial type.
        interstitialAd = new InterstitialAd(context, AdUnitHelper.getPlacement(context,AdHelpMain.NETWORK_FAN,AdHelpMain.ADTYPE_INTER));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                AdHelpMain.Log(TAG,"onInterstitialAdLoaded");
                // A successful load only marks the interstitial as ready. Showing it needs a
                // separate call to showInter.
                instance.onInterLoaded("FAN inter loaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdHelpMain.Log(TAG,"onInterstitialAdLoadFailed, error = "+adError.getErrorMessage()+", code ="+adError.getErrorCode());
                instance.onInterLoadFailed(level,msg,adError.getErrorMessage());
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                AdHelpMain.Log(TAG,"onInterstitialDisplayed");
                // The display records a show time under this level's network name, and that is
                // what isCapped counts.
                instance.onInterDisplayed(level);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AdHelpMain.Log(TAG,"onInterstitialDismissed");
                instance.onInterDismissed();
            }
        });
        interstitialAd.loadAd();
        return true;
    }

    @Override
    public boolean showInter(int level,String msg, boolean loadInit) {
        AdHelpMain.Log(TAG,"showInterstitial - FAN");
        // The order of the checks matters: the cap is tested first, then the ready flag, and
        // show() is called only when both pass. interstitialAd is only touched after a completed
        // load, and a false result from show() is handled like any other show failure.
        if (!super.showInter(level,msg,loadInit) || !interLoaded || !interstitialAd.show()){
            onInterFailedToShow(level,msg,loadInit);
            return false;
        }
        return true;
    }

    @Override
    public void preloadBanner(int level, Activity mActivity, boolean loadInit) {
        super.preloadBanner(level,mActivity,loadInit);
        // Preloads may run before any activity exists, so the placement is read with the same
        // fallback context.
        Context c = preloadContext(mActivity);
        AdView adView = new AdView(c, AdUnitHelper.getPlacement(c,AdHelpMain.NETWORK_FAN,AdHelpMain.ADTYPE_BANNER), AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                AdHelpMain.Log(TAG,"banner preloaded");
                // The view is kept only after it has loaded, so a render never takes a banner that
                // is still loading.
                preloadedBanner = adView;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdHelpMain.Log(TAG,"banner preload failed, error = "+adError.getErrorMessage());
                // A failed preload moves on to the next level. This level keeps whatever banner it
                // held before.
                AdHelpMain.getInstance().preloadBanner(level+1,mActivity);
            }
        });
        adView.loadAd();
    }

    @Override
    public void renderPreloadedBanner(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout containerBanner, LinearLayout adContainer, View rootView) {
        super.renderPreloadedBanner(level,mActivity,containerShimmer,containerBanner,adContainer,rootView);
        // With no ready banner, the render is passed straight to level+1 instead of waiting.
        if (preloadedBanner == null){
            onNothingPreloaded(AdHelpMain.ADTYPE_BANNER, level, mActivity, rootView);
            return;
        }
        adContainer.addView(preloadedBanner);
        // The field is cleared so a later render cannot add the same view a second time. The
        // replacement comes from onPreloadedBannerShown.
        preloadedBanner = null;
        onBannerAdLoaded(containerShimmer,adContainer,"FAN preloaded banner shown");
        onPreloadedBannerShown(level,mActivity);
    }

    @Override
    public void loadBanner(Activity mActivity, View rootView, int level, LinearLayout adContainerView, ShimmerFrameLayout containerShimmer) {
        super.loadBanner(mActivity,rootView,level,adContainerView,containerShimmer);
        // A direct load uses the given activity for both the view and the placement lookup, with
        // no fallback context.
        AdView adView = new AdView(mActivity, AdUnitHelper.getPlacement(mActivity,AdHelpMain.NETWORK_FAN,AdHelpMain.ADTYPE_BANNER), AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The view joins the container only after it has loaded, so a failed banner leaves
                // nothing behind in the container.
                adContainerView.addView(adView);
                instance.onBannerAdLoaded(containerShimmer,adContainerView,"FAN banner loaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdHelpMain.Log(TAG,"onBannerAdLoadFailed, error = "+adError.getErrorMessage());
                instance.onBannerAdFailedToLoad(mActivity,rootView,level);
            }
        });
        adView.loadAd();
    }

    @Override
    public void preloadNative(int level, Activity mActivity, boolean loadInit) {
        super.preloadNative(level,mActivity,loadInit);
        Context c = preloadContext(mActivity);
        NativeAd ad = new NativeAd(c, AdUnitHelper.getPlacement(c,AdHelpMain.NETWORK_FAN,AdHelpMain.ADTYPE_NATIVE));
        ad.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad loaded) {
                AdHelpMain.Log(TAG,"native preloaded");
                // The ad is stored and flagged only on success. On failure, any earlier preload
                // stays in place and the next level is tried.
                nativeAd = ad;
                nativeLoaded = true;
            }

            @Override
            public void onError(Ad failed, AdError adError) {
                AdHelpMain.Log(TAG,"native preload failed, error = "+adError.getErrorMessage());
                AdHelpMain.getInstance().preloadNative(level+1,mActivity);
            }
        });
        ad.loadAd();
    }

    @Override
    public void renderPreloadedNative(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout adContainer, View rootView) {
        super.renderPreloadedNative(level,mActivity,containerShimmer,adContainer,rootView);
        // Readiness comes from nativeLoaded, which onPreloadedNativeShown clears after each
        // render.
        if (!nativeLoaded){
            onNothingPreloaded(AdHelpMain.ADTYPE_NATIVE, level, mActivity, rootView);
            return;
        }
        // The container is emptied first so that it holds only one native view.
        adContainer.removeAllViews();
        adContainer.addView(NativeAdView.render(mActivity,nativeAd));
        onBannerAdLoaded(containerShimmer,adContainer,"FAN preloaded native shown");
        onPreloadedNativeShown(level,mActivity);
    }

    @Override
    public void loadNative(Activity mActivity, View rootView, int level, ShimmerFrameLayout containerShimmer, FrameLayout adContainer) {
        super.loadNative(mActivity,rootView,level,containerShimmer,adContainer);
        NativeAd ad = new NativeAd(mActivity, AdUnitHelper.getPlacement(mActivity,AdHelpMain.NETWORK_FAN,AdHelpMain.ADTYPE_NATIVE));
        ad.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad loaded) {
                // A direct native load renders straight into the container and keeps nothing for a
                // later render.
                adContainer.removeAllViews();
                adContainer.addView(NativeAdView.render(mActivity,ad));
                instance.onBannerAdLoaded(containerShimmer,adContainer,"FAN native loaded");
            }

            @Override
            public void onError(Ad failed, AdError adError) {
                AdHelpMain.Log(TAG,"onNativeAdLoadFailed, error = "+adError.getErrorMessage());
                instance.onNativeAdFailedToLoad(mActivity,rootView,level);
            }
        });
        ad.loadAd();
    }

    @Override
    public void preloadNativeBanner(int level, Activity mActivity, boolean loadInit) {
        super.preloadNativeBanner(level,mActivity,loadInit);
        Context c = preloadContext(mActivity);
        NativeBannerAd ad = new NativeBannerAd(c, AdUnitHelper.getPlacement(c,AdHelpMain.NETWORK_FAN,AdHelpMain.ADTYPE_NATIVEBANNER));
        ad.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad loaded) {
                AdHelpMain.Log(TAG,"native banner preloaded");
                nativeBannerAd = ad;
                // The flag is set only together with the stored ad, so a render that sees it true
                // always has an ad to draw.
                nativeBannerLoaded = true;
            }

            @Override
            public void onError(Ad failed, AdError adError) {
                AdHelpMain.Log(TAG,"native banner preload failed, error = "+adError.getErrorMessage());
                AdHelpMain.getInstance().preloadNativeBanner(level+1,mActivity);
            }
        });
        ad.loadAd();
    }

    @Override
    public void renderPreloadedNativeBanner(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout containerBanner, LinearLayout adContainer, View rootView) {
        super.renderPreloadedNativeBanner(level,mActivity,containerShimmer,containerBanner,adContainer,rootView);
        // As with the native slot, the flag decides the outcome. If it is false, the render passes
        // to the next level.
        if (!nativeBannerLoaded){
            onNothingPreloaded(AdHelpMain.ADTYPE_NATIVEBANNER, level, mActivity, rootView);
            return;
        }
        adContainer.addView(NativeAdView.render(mActivity,nativeBannerAd));
        onBannerAdLoaded(containerShimmer,adContainer,"FAN preloaded native banner shown");
        // This clears the ready flag and starts a new native-banner preload at the same level.
        onPreloadedNativeBannerShown(level,mActivity);
    }
}
