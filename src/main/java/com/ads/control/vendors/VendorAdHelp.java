/*
 * Supplies the default behaviour that each ad network adapter overrides: ready flags per ad kind,
 * a per-network interstitial cap read from shared preferences, and failure callbacks that pass a
 * slot to the next level through AdHelpMain. The adapters call super first in their load and show
 * methods and treat a false result as a failure at that level. Success and dismissal callbacks
 * record state and hand control back to AdHelpMain, which then runs the waiting interstitial
 * callbacks. The preload and render hooks only log here, so a network with no override adds
 * nothing to those slots.
 */
package com.ads.control.vendors;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ads.control.AdHelpMain;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.utils.SharedPrefHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of every ad network helper. A level is an index into AdHelpMain.ordering; the callbacks
 * below report a result for that level and hand the waterfall on to level+1 when it failed.
 */
public class VendorAdHelp {
    public static String TAG = "VendorAdHelp";

    /**
     * Set by init. The base isInitialized reports false until init has run.
     */
    public AdHelpMain adHelpMain;
    public Context context;

    /**
     * These flags are set by the load callbacks and cleared when the ad is displayed or its load
     * fails. The adapters' show and render methods test them before they use an ad.
     */
    protected boolean interLoaded = false;
    protected boolean appOpenLoaded = false;
    protected boolean nativeLoaded = false;
    protected boolean nativeBannerLoaded = false;

    /**
     * Show times of the interstitials, per network key (ADMANAGER_2 apart from ADMANAGER).
     */
    static Map<String, List<Long>> interTimings = new HashMap<>();

    public void init(Context context, boolean loadInit) {
        this.context = context;
        adHelpMain = AdHelpMain.getInstance();
    }

    /**
     * This is the base check: it is true once init has stored the AdHelpMain instance. The context
     * argument is not used here.
     */
    public boolean isInitialized(Context context) {
        return adHelpMain != null;
    }

    public boolean isInterLoaded() {
        return interLoaded;
    }

    public boolean isAppOpenLoaded() {
        return appOpenLoaded;
    }

    public boolean isNativeLoaded() {
        return nativeLoaded;
    }

    public boolean isNativeBannerLoaded() {
        return nativeBannerLoaded;
    }

    /**
     * The list is created on first lookup, so callers can append to the result without a null
     * check. The map is static, so every adapter shares the same lists.
     */
    public List<Long> getInterTimings(String network) {
        if (!interTimings.containsKey(network)) interTimings.put(network, new ArrayList<Long>());
        return interTimings.get(network);
    }

    /**
     * The network's cap: at most "<network>_limit" interstitials within "<network>_limit_duration"
     * ms, as remote config stored them. 0 for either means no cap.
     */
    public boolean isCapped(String network) {
        // When this adapter has no context of its own yet, the context is taken from AdHelpMain.
        SharedPrefHelper prefs = new SharedPrefHelper(null, context != null ? context : adHelpMain.context);
        int limit = prefs.getPref().getInt(network + "_limit", 0);
        long duration = prefs.getPref().getLong(network + "_limit_duration", 0);
        // Example: with a limit of 3 and a duration of 60000, only shows from the last minute are
        // counted. Three such shows cap the network until the oldest one leaves the window.
        if (limit <= 0 || duration <= 0) return false;
        int shown = 0;
        // A show is counted when its timestamp is at or after now minus the window, so the lower
        // bound is inclusive.
        long since = System.currentTimeMillis() - duration;
        for (Long time : getInterTimings(network)) {
            if (time >= since) shown++;
        }
        AdHelpMain.Log(TAG, network + " inter shown " + shown + " of " + limit + " in " + duration + " ms");
        // The network is capped once the count reaches the limit. A limit of 1 therefore blocks a
        // second show inside the window.
        return shown >= limit;
    }

    /**
     * False when the network at this level may not take another interstitial now.
     */
    public boolean loadInter(int level, String msg, boolean loadInit) {
        // The level's network name is the key under which the cap settings and the show timings
        // are stored.
        return !isCapped(AdHelpMain.getNetworkName(level));
    }

    /**
     * The cap is checked again at show time, because more shows may have fallen inside the window
     * since the load.
     */
    public boolean showInter(int level, String msg, boolean loadInit) {
        return !isCapped(AdHelpMain.getNetworkName(level));
    }

    public void onInterLoaded(String msg) {
        AdHelpMain.Log(TAG, "onInterLoaded, " + msg);
        interLoaded = true;
    }

    public void onInterLoadFailed(int level, String msg, String error) {
        AdHelpMain.Log(TAG, "onInterLoadFailed, level = " + level + ", error = " + error);
        // The ready flag is cleared first, and then the load moves to level+1 through AdHelpMain.
        // This is how the waterfall of networks is walked.
        interLoaded = false;
        AdHelpMain.getInstance().loadInter(level + 1, msg);
    }

    public void onInterFailedToShow(int level, String msg, boolean loadInit) {
        AdHelpMain.Log(TAG, "onInterFailedToShow, level = " + level);
        // A show failure moves to the next level with the same message and loadInit, so the
        // caller's flow goes on at the next network.
        AdHelpMain.getInstance().showInterstitial(level + 1, msg, loadInit);
    }

    public void onInterDisplayed(int level) {
        AdHelpMain.Log(TAG, "onInterDisplayed, level = " + level);
        interLoaded = false;
        // One timestamp goes both to this network's cap list and to AdHelpMain.interLastShown, so
        // the two records agree.
        long now = System.currentTimeMillis();
        getInterTimings(AdHelpMain.getNetworkName(level)).add(now);
        AdHelpMain.getInstance().interLastShown = now;
        AdHelpMain.getInstance().onInterShown();
    }

    public void onInterDismissed() {
        AdHelpMain.Log(TAG, "onInterDismissed");
        // AdHelpMain is told first and the waiting callbacks run after, in the same order as
        // FakeInterActivity.close.
        AdHelpMain.getInstance().onInterDismissed();
        AdHelpMain.getInstance().runInterCB();
    }

    /**
     * App-open ads have no cap, so the base load and show checks always pass.
     */
    public boolean loadAppOpen(int level, String reason, String msg) {
        return true;
    }

    public boolean showAppOpen(int level, String reason, boolean nextReloadRequired) {
        return true;
    }

    public void onAppOpenLoaded(String msg) {
        AdHelpMain.Log(TAG, "onAppOpenLoaded, " + msg);
        appOpenLoaded = true;
    }

    public void onAppOpenLoadFailed(int level, String reason, String error) {
        AdHelpMain.Log(TAG, "onAppOpenLoadFailed, level = " + level + ", error = " + error);
        appOpenLoaded = false;
        AdHelpMain.getInstance().loadInter(level + 1, reason);
    }

    public void onAppOpenFailedToShow(int level, String reason, boolean nextReloadRequired) {
        AdHelpMain.Log(TAG, "onAppOpenFailedToShow, level = " + level);
        AdHelpMain.getInstance().showAppOpen(level + 1, reason, nextReloadRequired);
    }

    public void onAppOpenDisplayed(int level) {
        AdHelpMain.Log(TAG, "onAppOpenDisplayed, level = " + level);
        appOpenLoaded = false;
        // An app-open display is reported to AdHelpMain as an interstitial shown. Unlike
        // onInterDisplayed, it records no timestamp, so app-open ads do not count toward a
        // network's cap.
        AdHelpMain.getInstance().onInterShown();
    }

    public void onAppOpenDismissed() {
        AdHelpMain.Log(TAG, "onAppOpenDismissed");
        AdHelpMain.getInstance().onAppOpenDismissed();
        // This ends the same way as an interstitial: AdHelpMain is told first, then the waiting
        // callbacks run.
        AdHelpMain.getInstance().runInterCB();
    }

    /**
     * The preload, render and load hooks only log here. The adapters override the kinds they
     * support and call these first.
     */
    public void preloadBanner(int level, Activity mActivity, boolean loadInit) {
        AdHelpMain.Log(TAG, "preloadBanner, level = " + level);
    }

    public void preloadNative(int level, Activity mActivity, boolean loadInit) {
        AdHelpMain.Log(TAG, "preloadNative, level = " + level);
    }

    public void preloadNativeBanner(int level, Activity mActivity, boolean loadInit) {
        AdHelpMain.Log(TAG, "preloadNativeBanner, level = " + level);
    }

    public void renderPreloadedBanner(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout containerBanner, LinearLayout adContainer, View rootView) {
        AdHelpMain.Log(TAG, "renderPreloadedBanner, level = " + level);
    }

    public void renderPreloadedNativeBanner(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout containerBanner, LinearLayout adContainer, View rootView) {
        AdHelpMain.Log(TAG, "renderPreloadedNativeBanner, level = " + level);
    }

    public void renderPreloadedNative(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout adContainer, View rootView) {
        AdHelpMain.Log(TAG, "renderPreloadedNative, level = " + level);
    }

    public void loadBanner(Activity mActivity, View rootView, int level, LinearLayout adContainerView, ShimmerFrameLayout containerShimmer) {
        AdHelpMain.Log(TAG, "loadBanner, level = " + level);
    }

    public void loadNative(Activity mActivity, View rootView, int level, ShimmerFrameLayout containerShimmer, FrameLayout adContainer) {
        AdHelpMain.Log(TAG, "loadNative, level = " + level);
    }

    /**
     * An ad is in its container: the shimmer stops and hides, the container shows. Serves the
     * banner, native and native-banner slots alike.
     */
    public void onBannerAdLoaded(ShimmerFrameLayout containerShimmer, ViewGroup adContainer, String msg) {
        AdHelpMain.Log(TAG, "onBannerAdLoaded, " + msg);
        // The shimmer is optional. The ad container must not be null, because its visibility is
        // set without a check.
        if (containerShimmer != null) {
            containerShimmer.stopShimmer();
            containerShimmer.setVisibility(View.GONE);
        }
        adContainer.setVisibility(View.VISIBLE);
    }

    public void onBannerAdFailedToLoad(Activity mActivity, View rootView, int level) {
        AdHelpMain.Log(TAG, "onBannerAdFailedToLoad, level = " + level);
        // The banner slot is retried at level+1 with the same activity and root view.
        AdHelpMain.getInstance().loadBanner(mActivity, rootView, level + 1);
    }

    public void onNativeAdFailedToLoad(Activity mActivity, View rootView, int level) {
        AdHelpMain.Log(TAG, "onNativeAdFailedToLoad, level = " + level);
        // The native ready flag is cleared before the slot passes to level+1.
        nativeLoaded = false;
        AdHelpMain.getInstance().loadNative(mActivity, rootView, level + 1);
    }

    /**
     * Nothing was preloaded at this level: the render goes on at the next one.
     */
    public void onNothingPreloaded(String slot, int level, Activity mActivity, View rootView) {
        AdHelpMain.Log(TAG, "nothing preloaded (" + slot + "), level = " + level);
        // Any slot name other than banner or native banner is treated as native, so an unknown
        // name goes to the native render.
        switch (slot) {
            case AdHelpMain.ADTYPE_BANNER:
                AdHelpMain.getInstance().renderPreloadedBanner(level + 1, mActivity, rootView);
                break;
            case AdHelpMain.ADTYPE_NATIVEBANNER:
                AdHelpMain.getInstance().renderPreloadedNativeBanner(level + 1, mActivity, rootView);
                break;
            default:
                AdHelpMain.getInstance().renderPreloadedNative(level + 1, mActivity, rootView);
                break;
        }
    }

    public void onPreloadedBannerShown(int level, Activity mActivity) {
        // After a preloaded banner is put on screen, the same level preloads a replacement with
        // loadInit set to true.
        preloadBanner(level, mActivity, true);
    }

    public void onPreloadedNativeShown(int level, Activity mActivity) {
        // The ready flag is cleared before the replacement preload starts. A render made before
        // that load ends finds nothing at this level and moves on to the next one.
        nativeLoaded = false;
        preloadNative(level, mActivity, true);
    }

    public void onPreloadedNativeBannerShown(int level, Activity mActivity) {
        nativeBannerLoaded = false;
        preloadNativeBanner(level, mActivity, true);
    }
}
