/*
 * Adapts the IronSource mediation SDK to the shared VendorAdHelp contract for interstitial and
 * banner ads. A lazily created singleton carries the state. init sets up the SDK for both ad
 * units; then loadInter and showInter pass the base-class gates before calling the SDK, and
 * loadBanner builds a fresh banner view in a container the caller supplies. SDK callbacks go back
 * through the singleton's base-class hooks, the banner ones on the UI thread. onActivityDestroyed
 * releases the one banner the class keeps.
 */
package com.ads.control.vendors.ironsrc;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ads.control.AdHelpMain;
import com.ads.control.AdUnitHelper;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSourceAdHelp  extends VendorAdHelp {

    public static  String TAG ="IronSourceAdHelp";
    /**
     * Single shared instance; the SDK listeners below report through it rather than through the
     * object that registered them.
     */
    private static IronSourceAdHelp instance;
    public static IronSourceAdHelp getInstance() {
        if (instance == null) {
            instance = new IronSourceAdHelp();
        }
        return instance;
    }

    /**
     * IronSource app key read from AdUnitHelper in init; empty until then.
     */
    String appKey = "";

    /**
     * The only banner this helper tracks; loadBanner destroys it before creating a replacement,
     * and onActivityDestroyed releases it.
     */
    IronSourceBannerLayout banner;

    @Override
    public void init(Context context, boolean loadInit) {
        super.init(context,loadInit);
        AdHelpMain.Log(TAG,"init");

        appKey = AdUnitHelper.getApiKey(context,AdHelpMain.NETWORK_IRONSRC);
        // Both ad units are set up in one call, using the activity held by adHelpMain rather than
        // the context passed in.
        IronSource.init(adHelpMain.currentActivity, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);
    }

    @Override
    public boolean isInitialized(Context context) {
        return false;
    }

    @Override
    public boolean isInterLoaded() {
        return IronSource.isInterstitialReady();
    }

    @Override
    public boolean loadInter(int level, String msg, boolean loadInit) {
        AdHelpMain.Log(TAG,"loadInter - IS");
        // A false from the base class is reported as a load failure with a fixed reason, so
        // callers get the same failure path as for an SDK error.
        if (!super.loadInter(level,msg,loadInit)){
            onInterLoadFailed(level,msg, "inter loading not required - according to super");
            return false;
        }

        // A new listener is registered on every load and captures this call's level and msg, so
        // later failure and display reports carry the values of the most recent load.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                // called after an ad has been successfully loaded
                AdHelpMain.Log(TAG,"onInterstitialAdReady");
                instance.onInterLoaded("IronSrc inter loaded");
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                // called after a loadInterstitial call has failed to load an ad
                Log.d(TAG, "onInterstitialAdLoadFailed, error = " + ironSourceError.getErrorMessage());
                AdHelpMain.Log(TAG,"onInterstitialAdLoadFailed, error = " + ironSourceError.getErrorMessage()+", code ="+ironSourceError.getErrorCode());
                instance.onInterLoadFailed(level,msg,ironSourceError.getErrorMessage());
            }

            @Override
            public void onInterstitialAdOpened() {
                // called after the interstitial ad has opened

            }

            @Override
            public void onInterstitialAdClosed() {
                // called after the interstitial ad has closed

                AdHelpMain.Log(TAG,"onInterstitialAdClosed");
                instance.onInterDismissed();
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                // called after the a showInterstitial call has failed to show an ad

                AdHelpMain.Log(TAG,"onInterstitialAdShowFailed");
                instance.onInterFailedToShow(level,"",false);
            }

            @Override
            public void onInterstitialAdClicked() {
                // called after the user interacted with the interstitial ad
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                // called after the interstitial ad opened successfully
                AdHelpMain.Log(TAG,"onInterstitialAdShowSucceeded");
                instance.onInterDisplayed(level);
            }
        });
        IronSource.loadInterstitial();

        // True only means a load was requested; readiness arrives later through
        // onInterstitialAdReady.
        return true;
    }

    @Override
    public boolean showInter(int level,String msg, boolean loadInit) {
        AdHelpMain.Log(TAG,"showInterstitial - ironSRC");
        // Two gates, the base-class check and SDK readiness, fail the same way: the failure hook
        // gets the caller's arguments and false is returned.
        if (!super.showInter(level,msg,loadInit)){
            onInterFailedToShow(level,msg,loadInit);
            return false;
        }

        if (!IronSource.isInterstitialReady()){
            onInterFailedToShow(level,msg,loadInit);
            return false;
        }

        // Display, dismissal and show failure are reported only through the listener registered in
        // loadInter.
        IronSource.showInterstitial();
        return true;
    }
    @Override
    public void preloadBanner(int level,Activity mActivity,boolean loadInit) {
        // Only the base-class bookkeeping runs here; the IronSource banner is created and loaded
        // when renderPreloadedBanner calls loadBanner.
        super.preloadBanner(level,mActivity,loadInit);

    }

    @Override
    public void renderPreloadedBanner(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout containerBanner, LinearLayout adContainer, View rootView) {
        super.renderPreloadedBanner(level,mActivity,containerShimmer,containerBanner,adContainer,rootView);
        loadBanner(mActivity,rootView, level, adContainer, containerShimmer);

    }
    @Override
    public void loadBanner(Activity mActivity,View rootView, int level, LinearLayout adContainerView, ShimmerFrameLayout containerShimmer) {

        super.loadBanner(mActivity,rootView, level, adContainerView, containerShimmer);

        AdHelpMain.Log(TAG,"loadBanner");
        // Destroying the previous banner first keeps a single live banner, since the field can
        // hold only one.
        if(banner != null){
            IronSource.destroyBanner(banner);
        }

        banner = IronSource.createBanner(adHelpMain.currentActivity, ISBannerSize.SMART);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // Inserted as the container's first child, full width and wrapped height.
        adContainerView.addView(banner, 0, layoutParams);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                // Each reporting callback moves to the UI thread through runOnUiThread before the
                // base-class hooks touch the shimmer and container views.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdHelpMain.Log(TAG,"onBannerAdLoaded");
                        instance.onBannerAdLoaded(containerShimmer,adContainerView,"");
                    }
                });
                // Called after an ad has been successfully loaded
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdHelpMain.Log(TAG,"onBannerAdLoadFailed, error = "+error.getErrorMessage());
                        // The failure is handed to the base class together with the activity, root
                        // view and level of this request.
                        instance.onBannerAdFailedToLoad(mActivity,rootView, level);                    }
                });
                // Called after a bannerAdView has attempted to load an ad but failed.
            }

            @Override
            public void onBannerAdClicked() {
                // Called after a banner has been clicked.
            }

            @Override
            public void onBannerAdScreenPresented() {
                // Called when a banner is about to present a full screen content.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Full-screen content presented from the banner is reported as the
                        // preloaded banner being shown for this level.
                        instance.onPreloadedBannerShown(level, mActivity);
                    }
                });
            }

            @Override
            public void onBannerAdScreenDismissed() {
                // Called after a full screen content has been dismissed
            }

            @Override
            public void onBannerAdLeftApplication() {
                // Called when a user would be taken out of the application context.
            }

        });

        // The listener is attached before the load starts, so the load result reaches it.
        IronSource.loadBanner(banner);
    }

    public void onActivityDestroyed() {
        // Releases the tracked banner; any exception from destroyBanner is logged rather than
        // thrown.
        try {
            if (banner != null) {
                IronSource.destroyBanner(banner);
            }

        }catch(Exception e){
            Log.e(TAG,"msg = "+e.getMessage());
        }
    }

}
