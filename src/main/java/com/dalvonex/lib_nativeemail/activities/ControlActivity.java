/*
 * Sets up the main screen: it sets the layout and toolbar, initialises the ad helper, then builds
 * the inherited navigation and tool sections and registers the alarm and the messaging trigger. Ad
 * preloading and the native banner render wait one second on the main looper. Back presses go
 * through a persisted counter that chooses between a rating dialog and an exit dialog, and each
 * resume may request an interstitial.
 */
package com.dalvonex.lib_nativeemail.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;

import com.ads.control.AdHelpMain;
import com.belrivio.FireBaseMessagingHelper;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.RestartBroadcastReceiver;
import com.telsazo.AppRatingHelper;
import com.xpromo.XpromoHelper;

import java.util.concurrent.Callable;

public class ControlActivity extends BaseSectionsActivity {
    public static String TAG = "ControlActivity";

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls here and in the inherited Render
        // methods.
        setContentView(R.layout.layout_control_activity);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_short_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.orange));
        // initialize the ad helper
        AdHelpMain.getInstance().init(getApplicationContext(), false, TAG);

        // preload ads and render the native banner after a delay of 1 second
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to run after onCreate returns, one second later; it issues the slot 0 preloads
        // and then renders the native banner into rootAdView.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdHelpMain.getInstance().preloadBanner(0, ControlActivity.this);
                AdHelpMain.getInstance().preloadNative(0, ControlActivity.this);
                AdHelpMain.getInstance().preloadNativeBanner(0, ControlActivity.this);
                AdHelpMain.getInstance().loadInter(0, TAG);

                AdHelpMain.getInstance().renderPreloadedNativeBanner(0, ControlActivity.this, findViewById(R.id.rootAdView));
            }
        }, 1000);

        // Only navigation and tools are rendered here; FetchTopApps is not called, so this screen
        // does not fill the quick-app grid.
        RenderNavigation();
        RenderTools();
        AppRatingHelper.app_launched(this, findViewById(R.id.rating_container), getString(R.string.app_name), getPackageName(), "rating");

        XpromoHelper.getInstance().getRemoteXpromoJson(this, findViewById(R.id.xpromoContainer), 1);

        // Runs on every onCreate, so recreating the activity, for example on rotation, repeats the
        // alarm registration and the messaging trigger.
        RestartBroadcastReceiver.registerAlarm(ControlActivity.this);
        FireBaseMessagingHelper.getInstance().handleInAppMessaging("control_open", TAG, this);
    }

    @Override
    public void onBackPressed() {
        // While dontshowagain is false, each back press raises launch_count_exit before it is
        // checked: presses one and two show the exit dialog, and the third and every later press
        // show the rating dialog. Once the flag is true, only the exit dialog appears.
        SharedPreferences prf = getSharedPreferences("apprating", MODE_PRIVATE);
        if (!prf.getBoolean("dontshowagain", false)) {
            // app rating is still active, so we can use it
            SharedPreferences.Editor editor = prf.edit();
            long launch_count = prf.getLong("launch_count_exit", 0);
            launch_count++;
            editor.putLong("launch_count_exit", launch_count);
            // apply writes to disk in the background but updates the in-memory value at once, so
            // the next press reads the new count.
            editor.apply();
            if (launch_count >= 3) {
                AdHelpMain.getInstance().showDialogWithRating(
                        ControlActivity.this,
                        getResources().getString(R.string.app_name),
                        getPackageName());
            } else {
                // The activity finishes only if the dialog invokes this Callable, because
                // super.onBackPressed is never called.
                AdHelpMain.getInstance().showExitDialog(ControlActivity.this, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        ControlActivity.this.finish();
                        return null;
                    }
                });
            }
        } else {
            // we will show exit dialog
            // if user clicks exit, we will finish this activity normally
            // or else we will not do anything.
            AdHelpMain.getInstance().showExitDialog(ControlActivity.this, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    ControlActivity.this.finish();
                    return null;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Show interstitial if ADMOB is not in the ad ordering.
        if (!AdHelpMain.ordering.contains(AdHelpMain.NETWORK_ADMOB)) {
            Log.d(TAG, "showing inter");
            // With a no-op callback the request only shows an ad; it fires on every resume,
            // including the first one right after onCreate, whenever the checked network constant
            // is missing from AdHelpMain.ordering.
            AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    return null;
                }
            }, true, TAG + "_onResume");
        }
    }
}
