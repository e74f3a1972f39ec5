/*
 * Sends named events, with optional string parameters, to Firebase Analytics and writes each one
 * to Logcat. init must run before events reach Firebase; until then, logEvent and logException
 * only write to the log.
 */
package com.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * App analytics: events go to Firebase Analytics (and to Logcat under TAG).
 */
public class AnalyticsHelp {
    public static String TAG = "AnalyticsHelp";

    public static final String EVENT_AD_MODULE_INIT_START = "ad_module_init_start";
    public static final String EVENT_INSTALLER_IDENTIFIED = "installer_identified";
    public static final String EVENT_INTER_SHOWN = "inter_shown";
    public static final String EVENT_INTER_CLOSED = "inter_closed";
    public static final String EVENT_APPOPEN_CLOSED = "appopen_closed";
    public static final String TAP_REMOVE_ADS = "tap_remove_ads";

    private static AnalyticsHelp instance = null;

    public static AnalyticsHelp getInstance() {
        if (instance == null) instance = new AnalyticsHelp();
        return instance;
    }

    FirebaseAnalytics firebaseAnalytics;

    /**
     * launcherActivity and debug are only logged; launcherActivity must not be null, because its
     * name is read.
     */
    public void init(Context context, Class launcherActivity, boolean debug) {
        Log.d(TAG, "init, launcher = " + launcherActivity.getSimpleName() + ", debug = " + debug);
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(String name, Map<String, String> params) {
        Log.d(TAG, "event " + name + (params != null ? " " + params : ""));
        // A null map gives an empty bundle; otherwise each value is stored as a string under its
        // key.
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                bundle.putString(param.getKey(), param.getValue());
            }
        }
        if (firebaseAnalytics != null) firebaseAnalytics.logEvent(name, bundle);
    }

    public void logException(String where, Exception e) {
        Log.e(TAG, "exception at " + where + ": " + e, e);
        Bundle bundle = new Bundle();
        bundle.putString("where", where);
        // String.valueOf turns a null exception into the text "null" instead of throwing.
        bundle.putString("exception", String.valueOf(e));
        if (firebaseAnalytics != null) firebaseAnalytics.logEvent("app_exception", bundle);
    }
}
