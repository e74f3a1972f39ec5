// Stands in for InterstitialAd of the Audience Network SDK (see AudienceNetworkAds for why). A loaded
// ad shows once, in com.facebook.FacebookActivity; closing that screen reports the dismissal.
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookActivity;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AudienceNetworkAds.load(this, listener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    /**
     * Opens a placeholder screen instead of ad content; onInterstitialDisplayed is posted to the
     * main looper after the start, and dismissal comes from that screen's finish.
     */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        FacebookActivity.onClose = new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        };
        context.startActivity(new Intent(context, FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_PLACEMENT_ID, placementId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDisplayed(InterstitialAd.this);
            }
        });
        return true;
    }
}
