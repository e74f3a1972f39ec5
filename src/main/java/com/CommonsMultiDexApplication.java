/*
 * Keeps the ad helper pointed at the app's current screen and passes every activity's resume,
 * pause and destroy events on to it, while a process-wide lifecycle observer tracks whether the
 * app is in the foreground. onCreate registers the class both for per-activity callbacks and with
 * ProcessLifecycleOwner, so the two streams run side by side: activity callbacks arrive once per
 * screen, and the process ON_START and ON_STOP events flip isForeground for the whole app.
 */
package com;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.ads.control.AdHelpMain;
import com.facebook.FacebookActivity;
import com.google.android.gms.ads.AdActivity;
import com.ironsource.sdk.controller.ControllerActivity;

public class CommonsMultiDexApplication  extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public static String TAG = CommonsMultiDexApplication.class.getSimpleName();

    /**
     * Starts true and changes only on the process ON_STOP and ON_START events, so it reads true
     * before the first process event arrives.
     */
    public boolean isForeground = true;

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
        // Registering here, before any activity exists, ensures that every activity created later
        // reaches the callbacks below.
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        Log.d(TAG, "onActivityCreated, activity class =" + activity.getClass().getSimpleName());
        // Ad screens from these three SDKs are skipped, so opening a full-screen ad leaves
        // currentActivity on the app screen underneath rather than on the ad's own activity.
        if(activity instanceof AdActivity || activity instanceof ControllerActivity || activity instanceof FacebookActivity){

        }else{
            AdHelpMain.getInstance().currentActivity = activity;
        }


    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Log.d(TAG, "onActivityStarted");

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Log.d(TAG, "onActivityResumed, class = " + activity.getClass().getSimpleName());
        // Unlike creation, resume, pause and destroy are forwarded for every activity, ad
        // activities included.
        AdHelpMain.getInstance().onActivityResumed();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Log.d(TAG, "onActivityPaused");
        AdHelpMain.getInstance().onActivityPaused();
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Log.d(TAG, "onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Log.d(TAG, "onActivityDestroyed, class = " + activity.getClass().getSimpleName());
        AdHelpMain.getInstance().onActivityDestroyed();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        // Fires once for the whole process when the app as a whole stops, not when a single
        // activity stops.
        isForeground = false;
    }

    // app comes from background
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded()  {
        isForeground = true;
    }

}
