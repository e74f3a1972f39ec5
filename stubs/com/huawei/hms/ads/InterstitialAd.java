// Stand-in for the HMS interstitial (com.huawei.hms:ads-lite, not served here): an ad id loads a plain
// ad, an empty one fails; show() opens InterstitialAdActivity. Callbacks come later on the main thread.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /**
     * The interstitial InterstitialAdActivity shows.
     */
    static InterstitialAd showing;

    private String adId;
    private AdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = adId != null && !adId.isEmpty();
                if (listener == null) return;
                if (loaded) listener.onAdLoaded();
                else listener.onAdFailed(AdParam.ErrorCode.NO_AD);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        if (!loaded) return;
        loaded = false;
        showing = this;
        activity.startActivity(new Intent(activity, InterstitialAdActivity.class));
    }

    AdListener getAdListener() {
        return listener;
    }
}
