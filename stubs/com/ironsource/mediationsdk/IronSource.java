// Stand-in for the IronSource mediation SDK entry point (com.ironsource.mediationsdk.IronSource): the SDK is not
// served by any Maven registry and would reach IronSource's servers. Plain ads, no network: with an empty app key
// every load fails; otherwise a load succeeds. Results arrive later on the main thread, as the SDK's do. A shown
// interstitial is the placeholder screen ControllerActivity.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.sdk.controller.ControllerActivity;

public class IronSource {
    public enum AD_UNIT {INTERSTITIAL, BANNER}

    private static String appKey = null;
    private static Context context;
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady = false;

    /**
     * The ad units are ignored here: any key makes both interstitial and banner loads succeed.
     * IronSource initializes only the units listed.
     */
    public static void init(Activity activity, String key, AD_UNIT... adUnits) {
        appKey = key;
        if (activity != null) context = activity.getApplicationContext();
    }

    /**
     * The app key the last init was given (null before any init).
     */
    public static String getAppKey() {
        return appKey;
    }

    private static boolean hasKey() {
        return appKey != null && !appKey.isEmpty();
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!hasKey()) {
                    interstitialReady = false;
                    if (interstitialListener != null) interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(508, "init failed: empty app key"));
                    return;
                }
                interstitialReady = true;
                if (interstitialListener != null) interstitialListener.onInterstitialAdReady();
            }
        });
    }

    public static void showInterstitial() {
        if (!interstitialReady || context == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (interstitialListener != null) interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "no ads to show"));
                }
            });
            return;
        }
        interstitialReady = false;
        context.startActivity(new Intent(context, ControllerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Called by ControllerActivity when its placeholder is on screen.
     */
    public static void onInterstitialScreenOpened() {
        if (interstitialListener == null) return;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
    }

    /**
     * Called by ControllerActivity when its placeholder is closed.
     */
    public static void onInterstitialScreenClosed() {
        if (interstitialListener != null) interstitialListener.onInterstitialAdClosed();
    }

    /**
     * The size is ignored, and every banner is a plain FrameLayout, unlike IronSource, where the
     * size sets the banner's dimensions.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (banner.destroyed || banner.listener == null) return;
                if (!hasKey()) {
                    banner.listener.onBannerAdLoadFailed(new IronSourceError(606, "init failed: empty app key"));
                    return;
                }
                TextView ad = new TextView(banner.getContext());
                ad.setText("IronSource banner");
                ad.setGravity(Gravity.CENTER);
                ad.setBackgroundColor(Color.LTGRAY);
                banner.removeAllViews();
                banner.addView(ad);
                banner.listener.onBannerAdLoaded();
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
        banner.removeAllViews();
    }
}
