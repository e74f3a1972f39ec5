// Stand-in for MoPub's full-screen ad activity (com.mopub:mopub-sdk, not resolvable here): a plain
// placeholder for the interstitial being shown; tapping it closes it, and closing reports the dismissal.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * Shows only a fixed text that closes when tapped, unlike MoPub's full-screen activity, which
 * renders the loaded ad's content.
 */
public class MoPubFullscreenActivity extends Activity {
    private MoPubInterstitial interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitial = MoPubInterstitial.showing;
        TextView ad = new TextView(this);
        ad.setText("MoPub ad (tap to close)");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(ad);
        final MoPubInterstitial shown = interstitial;
        if (shown != null) post(new Runnable() {
            @Override
            public void run() {
                shown.onShown();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        final MoPubInterstitial closed = interstitial;
        interstitial = null;
        if (closed != null) post(new Runnable() {
            @Override
            public void run() {
                closed.onDismissed();
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
