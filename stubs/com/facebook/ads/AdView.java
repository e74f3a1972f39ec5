// Stands in for AdView (the banner) of the Audience Network SDK (see AudienceNetworkAds for why): a
// plain view that shows its ad once it fills.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends LinearLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No server call; a fill only adds a text naming the placement, at least the size's height in
     * dp.
     */
    public void loadAd() {
        AudienceNetworkAds.load(this, listener, new Runnable() {
            @Override
            public void run() {
                TextView text = new TextView(getContext());
                text.setText("Ad: " + placementId);
                text.setMinHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
                addView(text);
            }
        });
    }
}
