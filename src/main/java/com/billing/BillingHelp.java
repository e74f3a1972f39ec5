/*
 * Answers whether billing is switched on for the app, through a boolean resource, and whether the
 * user is premium, and opens the premium explainer screen. isPremium reads a flag from private
 * preferences through the context that AdHelpMain's shared instance holds. The single instance is
 * created on its first request.
 */
package com.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ads.control.AdHelpMain;
import com.evbetia.hotmail.R;

/**
 * Billing front. Nothing is sold here: the purchase state is only read, so the app answers
 * unpaid unless the stored state says otherwise.
 */
public class BillingHelp {
    public static String TAG = "BillingHelp";
    /**
     * Preferences file and key of the stored purchase state. The app never writes them.
     */
    public static final String PREFS_BILLING = "billing";
    public static final String KEY_PREMIUM = "premium";

    private static BillingHelp instance = null;

    public static BillingHelp getInstance() {
        if (instance == null) instance = new BillingHelp();
        return instance;
    }

    public static boolean isBillingEnabledForApp(Context context) {
        return context.getResources().getBoolean(R.bool.billing_enabled);
    }

    public boolean isPremium() {
        Context context = AdHelpMain.getInstance().context;
        // With no context set yet, or no stored flag, the answer is false, so the app behaves as
        // unpaid.
        return context != null && context.getSharedPreferences(PREFS_BILLING, Context.MODE_PRIVATE).getBoolean(KEY_PREMIUM, false);
    }

    public void openFeatureExplainer(Activity activity) {
        activity.startActivity(new Intent(activity, FeatureExplainerBillingActivityNative.class));
    }
}
