// Stand-in for the HMS splash ad view (com.huawei.hms:ads-lite, not served here): an ad id loads a plain
// full-screen splash into the view, an empty one fails; tapping the shown splash removes it and reports
// the dismissal. Callbacks come later on the main thread.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;

public class SplashView extends FrameLayout {
    public static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }

    public SplashView(Context context) {
        super(context);
    }

    /**
     * The orientation and AdParam are ignored here, while HMS uses the orientation to lay out the
     * splash in portrait or landscape.
     */
    public void load(final String adId, int orientation, AdParam adParam, final SplashAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adId == null || adId.isEmpty()) {
                    listener.onAdFailedToLoad(AdParam.ErrorCode.NO_AD);
                    return;
                }
                removeAllViews();
                TextView ad = new TextView(getContext());
                ad.setText("HUAWEI splash " + adId + " (tap to skip)");
                addView(ad);
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getParent() != null) ((ViewGroup) getParent()).removeView(SplashView.this);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdDismissed();
                            }
                        });
                    }
                });
                listener.onAdLoaded();
            }
        });
    }
}
