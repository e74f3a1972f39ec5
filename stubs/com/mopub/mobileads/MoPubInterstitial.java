// Stand-in for MoPub's interstitial (com.mopub:mopub-sdk, not resolvable here): an ad unit id loads a
// plain ad, an empty one fails; show() opens MoPubFullscreenActivity. Callbacks come later on the main thread.
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    /**
     * MoPub's InterstitialAdListener also declares onInterstitialClicked; this stub has no such
     * callback and never reports a click.
     */
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    /**
     * The interstitial MoPubFullscreenActivity shows.
     */
    static MoPubInterstitial showing;

    private final Activity activity;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready = false;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = adUnitId != null && !adUnitId.isEmpty();
                if (listener == null) return;
                if (ready) listener.onInterstitialLoaded(MoPubInterstitial.this);
                else listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        if (!ready) return false;
        ready = false;
        showing = this;
        activity.startActivity(new Intent(activity, MoPubFullscreenActivity.class));
        return true;
    }

    void onShown() {
        if (listener != null) listener.onInterstitialShown(this);
    }

    void onDismissed() {
        if (listener != null) listener.onInterstitialDismissed(this);
    }
}
