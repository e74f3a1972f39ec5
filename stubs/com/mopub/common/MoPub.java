// Stand-in for the MoPub SDK's entry point (com.mopub:mopub-sdk): the served artifact's dependencies
// can't be resolved here. Only the members the app calls; init needs an ad unit id, as MoPub's does.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {
    private static boolean initialized = false;
    private static PersonalInfoManager personalInfoManager;

    /**
     * Whether GDPR applies comes from the system property "mopub.gdpr" (true/false), read here.
     */
    public static void initializeSdk(Context context, SdkConfiguration config, final SdkInitializationListener listener) {
        if (config.getAdUnitId() == null || config.getAdUnitId().isEmpty()) {
            Log.e("MoPub", "initializeSdk needs an ad unit id");
            return;
        }
        personalInfoManager = new PersonalInfoManager(Boolean.getBoolean("mopub.gdpr"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (listener != null) listener.onInitializationFinished();
            }
        });
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }

    /**
     * This stub only logs. MoPub's onResume passes the resume on to its lifecycle listeners.
     */
    public static void onResume(Activity activity) {
        Log.d("MoPub", "onResume " + activity.getClass().getName());
    }

    /**
     * Null until initializeSdk was called.
     */
    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }
}
