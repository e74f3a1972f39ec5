/*
 * Resolves the ad unit ID (placement) or API key to use for an ad network and ad format. Each
 * lookup first computes a default from the app's string resources, switching to test IDs when
 * AdHelpMain.DEBUG is set. It then returns the value stored through SharedPrefHelper under a key
 * built from the network name, and that stored value overrides the default when present. Both
 * methods are static and build a fresh SharedPrefHelper per call, so they share no state beyond
 * the preferences and AdHelpMain's debug flag.
 */
package com.ads.control;

import android.content.Context;
import android.util.Log;

import com.utils.SharedPrefHelper;

public class AdUnitHelper {
    public static String TAG = "AdUnitHelper";

    /**
     * Picks the resource default by unit_type ("NATIVE", "BANNER", "NATIVEBANNER", "INTER",
     * "APPOPEN") and then by network_name ("ADMOB", "ADMANAGER", "ADMANAGER_2", "ADMANAGER_3",
     * "FAN", "MOPUB"). Any other pair leaves the default as an empty string, so only a stored
     * preference can supply a value for it.
     */
    public static String getPlacement(Context context, String network_name, String unit_type) {

        Log.d(TAG, "getPlacement, network_name = " + network_name + ",unit_type = " + unit_type);
        Log.d(TAG, "getPlacement, DEBUG =" + AdHelpMain.DEBUG);

        // A null context falls back to the current activity's application context, so callers
        // passing null rely on AdHelpMain having a current activity at that moment.
        if (context == null) {
            context = AdHelpMain.getCurrentActivity().getApplicationContext();
        }
        SharedPrefHelper prefs = new SharedPrefHelper(null, context);
        String placement = "";
        // Matching is case-sensitive string equality, and a null unit_type or network_name makes
        // these switches throw NullPointerException.
        switch (unit_type) {
            case "NATIVE":
                switch (network_name) {
                    case "ADMOB":
                        placement = context.getResources().getString(R.string.google_native);
                        // AdMob switches to its test IDs on DEBUG alone, while the Ad Manager
                        // variants for native, banner, native-banner and interstitial also need
                        // the test_admanager boolean resource to be true.
                        if (AdHelpMain.DEBUG) {

                            placement = context.getString(R.string.google_test_ad_native);
                        }
                        break;
                    case "ADMANAGER":
                        placement = context.getResources().getString(R.string.admanager_native);
                        if (AdHelpMain.DEBUG && context.getResources().getBoolean(R.bool.test_admanager)) {
                            placement = context.getString(R.string.admanager_native);
                        }
                        break;
                    case "ADMANAGER_2":
                        placement = context.getResources().getString(R.string.admanager_native_2);
                        // In debug with test_admanager, the second and third Ad Manager instances
                        // use the first instance's native resource rather than their own.
                        if (AdHelpMain.DEBUG && context.getResources().getBoolean(R.bool.test_admanager)) {
                            placement = context.getString(R.string.admanager_native);
                        }
                        break;
                    case "ADMANAGER_3":
                        placement = context.getResources().getString(R.string.admanager_native_3);
                        if (AdHelpMain.DEBUG && context.getResources().getBoolean(R.bool.test_admanager)) {
                            placement = context.getString(R.string.admanager_native);
                        }
                        break;
                    // FAN and MOPUB have no debug branch, so they return their production resource
                    // in every build mode.
                    case "FAN":
                        placement = context.getResources().getString(R.string.fb_native);

                        break;
                    case "MOPUB":
                        placement = context.getResources().getString(R.string.mopub_native);
                        break;
                }
                break;
            case "BANNER":
                switch (network_name) {
                    case "ADMOB":
                        placement = context.getResources().getString(R.string.google_banner);
                        if (AdHelpMain.DEBUG) {
                            placement = context.getString(R.string.google_test_banner);
                        }
                        break;
                    case "ADMANAGER":
                        placement = context.getResources().getString(R.string.admanager_banner);
                        if (AdHelpMain.DEBUG && context.getResources().getBoolean(R.bool.test_admanager)) {
                            placement = context.getString(R.string.admanager_test_banner);
                        }
                        break;
                    case "ADMANAGER_2":
                        placement = context.getResources().getString(R.string.admanager_banner_2);
                        if (AdHelpMain.DEBUG && context.getResources().getBoolean(R.bool.test_admanager)) {
                            placement = context.getString(R.string.admanager_test_banner);
                        }
                        break;
                    case "ADMANAGER_3":
                        placement = context.getResources().getString(R.string.admanager_banner_3);
                        if (AdHelpMain.DEBUG && context.getResources().getBoolean(R.bool.test_admanager)) {
                            placement = context.getString(R.string.admanager_test_banner);
                        }
                        break;
                    case "FAN":
                        placement = context.getResources().getString(R.string.fb_banner);

                        break;
                    case "MOPUB":
                        // MOPUB banners read the mopub_native_banner resource, the same one used
                        // for MOPUB in the NATIVEBANNER case.
                        placement = context.getResources().getString(R.string.mopub_native_banner);
                        break;
                }

                break;
            case "NATIVEBANNER":
                switch (network_name) {
                    case "ADMOB":
                        placement = context.getResources().getString(R.string.google_native_banner);
                        if (AdHelpMain.DEBUG) {

                            placement = context.getString(R.string.google_test_ad_native);
                        }
                        break;
                    case "ADMANAGER":
                        placement = context.getResources().getString(R.string.admanager_native_banner);
                        if (AdHelpMain.DEBUG && context.getResources().getBoolean(R.bool.test_admanager)) {
                            placement = context.getString(R.string.admanager_native_banner);
                        }
                        break;
                    case "ADMANAGER_2":
                        placement = context.getResources().getString(R.string.admanager_native_banner_2);
                        if (AdHelpMain.DEBUG && context.getResources().getBoolean(R.bool.test_admanager)) {
                            placement = context.getString(R.string.admanager_native_banner);
                        }
                        break;
                    case "ADMANAGER_3":
                        placement = context.getResources().getString(R.string.admanager_native_banner_3);
                        if (AdHelpMain.DEBUG && context.getResources().getBoolean(R.bool.test_admanager)) {
                            placement = context.getString(R.string.admanager_native_banner);
                        }
                        break;
                    case "FAN":
                        placement = context.getResources().getString(R.string.fb_native_banner);

                        break;
                    case "MOPUB":
                        placement = context.getResources().getString(R.string.mopub_native_banner);
                        break;
                }
                break;
            case "INTER":
                switch (network_name) {
                    case "ADMOB":
                        placement = context.getResources().getString(R.string.google_inter);
                        if (AdHelpMain.DEBUG) {
                            placement = context.getString(R.string.google_test_ad_inter);
                        }
                        break;
                    case "ADMANAGER":
                        placement = context.getResources().getString(R.string.admanager_inter);
                        if (AdHelpMain.DEBUG && context.getResources().getBoolean(R.bool.test_admanager)) {
                            placement = context.getString(R.string.admanager_test_inter);
                        }
                        break;
                    case "ADMANAGER_2":
                        placement = context.getResources().getString(R.string.admanager_inter_2);
                        if (AdHelpMain.DEBUG && context.getResources().getBoolean(R.bool.test_admanager)) {
                            placement = context.getString(R.string.admanager_test_inter);
                        }
                        break;
                    case "ADMANAGER_3":
                        placement = context.getResources().getString(R.string.admanager_inter_3);
                        if (AdHelpMain.DEBUG && context.getResources().getBoolean(R.bool.test_admanager)) {
                            placement = context.getString(R.string.admanager_test_inter);
                        }
                        break;

                    case "FAN":
                        placement = context.getResources().getString(R.string.fb_inter);

                        break;
                    case "MOPUB":
                        placement = context.getResources().getString(R.string.mopub_inter);
                        break;
                }
                break;
            // App-open has no FAN or MOPUB entry, so those networks get an empty default here;
            // every Ad Manager instance switches to the shared test app-open ID on DEBUG alone,
            // without checking test_admanager.
            case "APPOPEN":
                switch (network_name) {
                    case "ADMOB":
                        placement = context.getResources().getString(R.string.admob_app_open);
                        if (AdHelpMain.DEBUG) {
                            placement = context.getString(R.string.admob_test_app_open);
                        }
                        break;
                    case "ADMANAGER":
                        placement = context.getResources().getString(R.string.admanager_app_open);
                        if (AdHelpMain.DEBUG) {

                            placement = context.getString(R.string.admanager_test_app_open);

                        }
                        break;
                    case "ADMANAGER_2":
                        placement = context.getResources().getString(R.string.admanager_app_open_2);
                        if (AdHelpMain.DEBUG) {
                            placement = context.getString(R.string.admanager_test_app_open);
                        }
                        break;
                    case "ADMANAGER_3":
                        placement = context.getResources().getString(R.string.admanager_app_open_3);
                        if (AdHelpMain.DEBUG) {
                            placement = context.getString(R.string.admanager_test_app_open);
                        }
                        break;
                }
                break;
        }
        Log.d(TAG, network_name + "_" + unit_type);
        // The preference key is network_name + "_" + unit_type, so "ADMANAGER_2" and "INTER" give
        // "ADMANAGER_2_INTER". A value stored under that key wins over the resource-derived
        // placement, including a debug test ID, which serves only as the fallback.
        return prefs.getPref().getString(network_name + "_" + unit_type, placement);
    }

    /**
     * Only "IRONSRC" has a resource default; every other network name defaults to an empty string.
     * A value stored under network_name + "_api_key", e.g. "IRONSRC_api_key", overrides that
     * default. Unlike getPlacement there is no fallback for a null context, so callers must pass
     * one.
     */
    public static String getApiKey(Context context, String network_name) {
        String placement = "";
        switch (network_name) {
            case "IRONSRC":
                placement = context.getResources().getString(R.string.ironsrc_api_key);
                break;
        }
        SharedPrefHelper prefs = new SharedPrefHelper(null, context);
        return prefs.getPref().getString(network_name + "_api_key", placement);
    }
}
