// Stand-in for the HMS ads full-screen activity (com.huawei.hms:ads-lite, not served here): a plain
// placeholder for the interstitial being shown; tapping it closes it, and closing reports the dismissal.
package com.huawei.hms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * Shows only a fixed text that closes when tapped, unlike the HMS SDK, whose ad activity renders
 * the loaded ad's content.
 */
public class InterstitialAdActivity extends Activity {
    private AdListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = InterstitialAd.showing != null ? InterstitialAd.showing.getAdListener() : null;
        TextView ad = new TextView(this);
        ad.setText("HUAWEI ad (tap to close)");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(ad);
        final AdListener opened = listener;
        if (opened != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                opened.onAdOpened();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        final AdListener closed = listener;
        listener = null;
        if (closed != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                closed.onAdClosed();
            }
        });
    }
}
