/*
 * Shows an in-house full-screen interstitial painted with the app color, icon and title kept by
 * the AdHelpMain singleton, and reports it to AdHelpMain as shown once those views are filled. The
 * close button and the back key both go through close(), which reports the dismissal, runs the
 * callbacks waiting on the interstitial and then finishes the activity.
 */
package com.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.ads.control.R;

/**
 * House interstitial, opened by AdHelpMain when no vendor showed one. It carries the app's
 * branding; closing it ends the interstitial and releases the waiting callback.
 */
public class FakeInterActivity extends Activity {
    public static String TAG = "FakeInterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fake_inter);
        AdHelpMain adHelpMain = AdHelpMain.getInstance();
        findViewById(R.id.fake_inter_root).setBackgroundColor(adHelpMain.app_color);
        ((ImageView) findViewById(R.id.fake_inter_icon)).setImageDrawable(adHelpMain.app_icon);
        ((TextView) findViewById(R.id.fake_inter_title)).setText(adHelpMain.app_title);
        findViewById(R.id.fake_inter_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // The show is reported only after the layout and branding are set.
        adHelpMain.onInterShown();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the close button, so leaving by back still releases the
        // waiting callbacks.
        close();
    }

    void close() {
        AdHelpMain.Log(TAG, "fake inter closed");
        // AdHelpMain is told about the dismissal before the waiting callbacks run, and the
        // activity finishes last.
        AdHelpMain.getInstance().onInterDismissed();
        AdHelpMain.getInstance().runInterCB();
        finish();
    }
}
