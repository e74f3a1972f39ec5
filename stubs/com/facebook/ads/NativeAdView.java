// Stands in for NativeAdView of the Audience Network SDK (see AudienceNetworkAds for why): renders a
// loaded native or native banner ad as a plain view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class NativeAdView {
    /**
     * Gives a text line, not the real template layout.
     */
    public static View render(Context context, NativeAdBase nativeAd) {
        TextView text = new TextView(context);
        text.setText("Ad: " + nativeAd.getPlacementId());
        return text;
    }
}
