// Stands in for IronSource's integration checker (part of the IronSource SDK, which is not served):
// validateIntegration() logs what the IronSource stand-in has, its app key and its activity in the manifest.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;

public class IntegrationHelper {
    private static final String TAG = "IntegrationHelper";

    public static void validateIntegration(Activity activity) {
        String appKey = IronSource.getAppKey();
        Log.d(TAG, "App key: " + (appKey != null && !appKey.isEmpty() ? "VERIFIED (" + appKey + ")" : "NOT VERIFIED (no init with a key)"));
        boolean hasActivity;
        try {
            activity.getPackageManager().getActivityInfo(
                    new ComponentName(activity, "com.ironsource.sdk.controller.ControllerActivity"), 0);
            hasActivity = true;
        } catch (PackageManager.NameNotFoundException e) {
            hasActivity = false;
        }
        Log.d(TAG, "ControllerActivity in manifest: " + (hasActivity ? "VERIFIED" : "NOT VERIFIED"));
    }
}
