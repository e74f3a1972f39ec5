/*
 * Adapts the MoPub SDK to VendorAdHelp through one shared instance. init starts the SDK with the
 * first configured placement, and isInitialized reports the SDK's own state. Interstitials load
 * into a field and are shown later. Banners, natives and native banners are either preloaded into
 * one-shot fields that a render call consumes, or loaded straight into a container. Preload
 * failures ask AdHelpMain to go on at level + 1, while direct-load failures go to the inherited
 * failure handlers. All native types share requestNative for the request and showNative for
 * drawing into a container.
 */
package com.ads.control.vendors.mopub;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ads.control.AdHelpMain;
import com.ads.control.AdUnitHelper;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

/**
 * MoPub adapter for VendorAdHelp: interstitial, banner, native and native banner. Unit ids come
 * from AdUnitHelper under "MOPUB"; callbacks report back through the shared instance.
 */
public class MopubAdHelp extends VendorAdHelp {

    public static String TAG = "MopubAdHelp";
    private static MopubAdHelp instance;

    public static MopubAdHelp getInstance() {
        if (instance == null) {
            instance = new MopubAdHelp();
        }
        return instance;
    }

    /**
     * Rebuilt by each loadInter and tied to the activity that was current at that time.
     */
    MoPubInterstitial interstitial;
    /**
     * Filled only by a successful preload and emptied when rendered.
     */
    MoPubView preloadedBanner;
    NativeAd preloadedNative;
    /**
     * Kept apart from preloadedNative, so the two preload types never overwrite each other.
     */
    NativeAd preloadedNativeBanner;

    /**
     * MoPub initialises with an ad unit, so the first configured placement (inter, banner, native,
     * native banner) is handed to it.
     */
    @Override
    public void init(Context context, boolean loadInit) {
        super.init(context, loadInit);
        AdHelpMain.Log(TAG, "init");
        // Starts out empty and is overwritten by each lookup in the loop below.
        String adUnit = "";
        for (String type : new String[]{AdHelpMain.ADTYPE_INTER, AdHelpMain.ADTYPE_BANNER, AdHelpMain.ADTYPE_NATIVE, AdHelpMain.ADTYPE_NATIVEBANNER}) {
            adUnit = AdUnitHelper.getPlacement(context, AdHelpMain.NETWORK_MOPUB, type);
            // Stops at the first non-empty id. For example, with no inter id but a banner id, the
            // banner id is used; if every lookup is empty, the last result is passed on unchanged.
            if (!adUnit.isEmpty()) break;
        }
        // Initialisation is asynchronous and the listener only logs, so readiness can only be seen
        // through isInitialized.
        MoPub.initializeSdk(context, new SdkConfiguration.Builder(adUnit).build(), new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                AdHelpMain.Log(TAG, "onInitializationFinished");
            }
        });
    }

    @Override
    public boolean isInitialized(Context context) {
        // Ignores the context and asks the SDK directly, so it becomes true only once MoPub has
        // finished initialising.
        return MoPub.isSdkInitialized();
    }

    /**
     * Forwards an activity resume to MoPub; it is not an override, and nothing in this class calls
     * it.
     */
    public void onResume(Activity activity) {
        MoPub.onResume(activity);
    }

    @Override
    public boolean loadInter(int level, String msg, boolean loadInit) {
        AdHelpMain.Log(TAG, "loadInter - MoPub");
        if (!super.loadInter(level, msg, loadInit)) {
            onInterLoadFailed(level, msg, "inter loading not required - according to super");
            return false;
        }

        // Built with AdHelpMain's current activity rather than the stored context, so the
        // interstitial belongs to the activity in front at load time.
        interstitial = new MoPubInterstitial(adHelpMain.currentActivity, AdUnitHelper.getPlacement(context, AdHelpMain.NETWORK_MOPUB, AdHelpMain.ADTYPE_INTER));
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                instance.onInterLoaded("MoPub inter loaded");
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode errorCode) {
                // The error code's text becomes the reported reason; level and msg come from this
                // call.
                instance.onInterLoadFailed(level, msg, errorCode.toString());
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                instance.onInterDisplayed(level);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                instance.onInterDismissed();
            }
        });
        interstitial.load();
        return true;
    }

    @Override
    public boolean showInter(int level, String msg, boolean loadInit) {
        AdHelpMain.Log(TAG, "showInterstitial - MoPub");
        // isReady guards against showing while the load is still running or after it has failed.
        if (!super.showInter(level, msg, loadInit) || interstitial == null || !interstitial.isReady()) {
            onInterFailedToShow(level, msg, loadInit);
            return false;
        }
        // show takes no activity; it uses the one given when the interstitial was built.
        interstitial.show();
        return true;
    }

    @Override
    public void preloadBanner(int level, Activity mActivity, boolean loadInit) {
        super.preloadBanner(level, mActivity, loadInit);
        MoPubView banner = new MoPubView(mActivity);
        banner.setAdUnitId(AdUnitHelper.getPlacement(mActivity, AdHelpMain.NETWORK_MOPUB, AdHelpMain.ADTYPE_BANNER));
        banner.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                AdHelpMain.Log(TAG, "banner preloaded");
                // The view handed to the callback is the one kept for rendering.
                preloadedBanner = moPubView;
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode) {
                AdHelpMain.Log(TAG, "banner preload failed, error = " + errorCode);
                // Failure hands the preload to AdHelpMain at level + 1, so level 2 becomes 3; this
                // network makes no retry here.
                AdHelpMain.getInstance().preloadBanner(level + 1, mActivity);
            }
        });
        banner.loadAd();
    }

    @Override
    public void renderPreloadedBanner(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout containerBanner, LinearLayout adContainer, View rootView) {
        super.renderPreloadedBanner(level, mActivity, containerShimmer, containerBanner, adContainer, rootView);
        if (preloadedBanner == null) {
            onNothingPreloaded(AdHelpMain.ADTYPE_BANNER, level, mActivity, rootView);
            return;
        }
        // A view can have only one parent, so the banner is detached from any earlier container
        // before addView, which would otherwise throw.
        if (preloadedBanner.getParent() != null) ((ViewGroup) preloadedBanner.getParent()).removeView(preloadedBanner);
        adContainer.addView(preloadedBanner);
        // Clearing the slot makes each preloaded banner show once.
        preloadedBanner = null;
        onBannerAdLoaded(containerShimmer, adContainer, "MoPub preloaded banner");
        onPreloadedBannerShown(level, mActivity);
    }

    @Override
    public void loadBanner(Activity mActivity, View rootView, int level, LinearLayout adContainerView, ShimmerFrameLayout containerShimmer) {
        // Unlike preloadBanner, this path adds the banner on success and reports failure to
        // onBannerAdFailedToLoad instead of moving to the next level itself.
        super.loadBanner(mActivity, rootView, level, adContainerView, containerShimmer);
        MoPubView banner = new MoPubView(mActivity);
        banner.setAdUnitId(AdUnitHelper.getPlacement(mActivity, AdHelpMain.NETWORK_MOPUB, AdHelpMain.ADTYPE_BANNER));
        banner.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                // The banner is attached only once it has loaded, so a failed request never leaves
                // an empty view in the container.
                adContainerView.addView(moPubView);
                instance.onBannerAdLoaded(containerShimmer, adContainerView, "MoPub banner");
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode) {
                AdHelpMain.Log(TAG, "onBannerFailed, error = " + errorCode);
                instance.onBannerAdFailedToLoad(mActivity, rootView, level);
            }
        });
        banner.loadAd();
    }

    @Override
    public void preloadNative(int level, Activity mActivity, boolean loadInit) {
        super.preloadNative(level, mActivity, loadInit);
        requestNative(mActivity, AdHelpMain.ADTYPE_NATIVE, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                preloadedNative = nativeAd;
                // Sets the inherited nativeLoaded flag, which this class never resets.
                nativeLoaded = true;
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                AdHelpMain.Log(TAG, "native preload failed, error = " + errorCode);
                AdHelpMain.getInstance().preloadNative(level + 1, mActivity);
            }
        });
    }

    @Override
    public void renderPreloadedNative(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout adContainer, View rootView) {
        super.renderPreloadedNative(level, mActivity, containerShimmer, adContainer, rootView);
        if (preloadedNative == null) {
            onNothingPreloaded(AdHelpMain.ADTYPE_NATIVE, level, mActivity, rootView);
            return;
        }
        // Drawn through showNative, which clears the container first.
        showNative(mActivity, preloadedNative, adContainer);
        preloadedNative = null;
        onBannerAdLoaded(containerShimmer, adContainer, "MoPub preloaded native");
        onPreloadedNativeShown(level, mActivity);
    }

    @Override
    public void loadNative(Activity mActivity, View rootView, int level, ShimmerFrameLayout containerShimmer, FrameLayout adContainer) {
        super.loadNative(mActivity, rootView, level, containerShimmer, adContainer);
        requestNative(mActivity, AdHelpMain.ADTYPE_NATIVE, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                // Drawn straight into adContainer when it arrives; nothing is kept for later.
                showNative(mActivity, nativeAd, adContainer);
                instance.onBannerAdLoaded(containerShimmer, adContainer, "MoPub native");
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                AdHelpMain.Log(TAG, "onNativeFail, error = " + errorCode);
                // Failure goes to the inherited onNativeAdFailedToLoad with this call's level.
                instance.onNativeAdFailedToLoad(mActivity, rootView, level);
            }
        });
    }

    @Override
    public void preloadNativeBanner(int level, Activity mActivity, boolean loadInit) {
        super.preloadNativeBanner(level, mActivity, loadInit);
        // Uses the native-banner placement but the same one-line renderer as natives.
        requestNative(mActivity, AdHelpMain.ADTYPE_NATIVEBANNER, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                preloadedNativeBanner = nativeAd;
                // nativeBannerLoaded is the inherited flag for this type.
                nativeBannerLoaded = true;
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                AdHelpMain.Log(TAG, "native banner preload failed, error = " + errorCode);
                AdHelpMain.getInstance().preloadNativeBanner(level + 1, mActivity);
            }
        });
    }

    @Override
    public void renderPreloadedNativeBanner(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout containerBanner, LinearLayout adContainer, View rootView) {
        super.renderPreloadedNativeBanner(level, mActivity, containerShimmer, containerBanner, adContainer, rootView);
        if (preloadedNativeBanner == null) {
            onNothingPreloaded(AdHelpMain.ADTYPE_NATIVEBANNER, level, mActivity, rootView);
            return;
        }
        // Drawn into adContainer; containerBanner is passed only to the base method.
        showNative(mActivity, preloadedNativeBanner, adContainer);
        preloadedNativeBanner = null;
        onBannerAdLoaded(containerShimmer, adContainer, "MoPub preloaded native banner");
        onPreloadedNativeBannerShown(level, mActivity);
    }

    /**
     * A native request drawn by MoPub's static renderer: a one-line layout with the ad's title.
     */
    void requestNative(Activity mActivity, String type, MoPubNative.MoPubNativeNetworkListener listener) {
        // Each call builds a fresh MoPubNative for the type's placement, so listeners never share
        // a request.
        MoPubNative moPubNative = new MoPubNative(mActivity, AdUnitHelper.getPlacement(mActivity, AdHelpMain.NETWORK_MOPUB, type), listener);
        // The renderer maps the title to android.R.id.text1 in the platform's simple_list_item_1
        // layout; no other asset is bound.
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(android.R.layout.simple_list_item_1)
                .titleId(android.R.id.text1)
                .build()));
        // The request is asynchronous, and its result reaches the given listener.
        moPubNative.makeRequest();
    }

    void showNative(Activity mActivity, NativeAd nativeAd, ViewGroup adContainer) {
        // Old content is removed first, so repeated renders replace the ad.
        adContainer.removeAllViews();
        // The container is passed as the parent so the inflated view gets matching layout params;
        // it is added only after renderAdView has filled it.
        View adView = nativeAd.createAdView(mActivity, adContainer);
        nativeAd.renderAdView(adView);
        adContainer.addView(adView);
    }
}
