// Stand-in for MoPub's static native renderer (com.mopub:mopub-sdk, not resolvable here): inflates the
// ViewBinder's layout and puts the ad's title into its title view.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MoPubStaticNativeAdRenderer {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    void renderAdView(View view, String title) {
        ((TextView) view.findViewById(viewBinder.titleId)).setText(title);
    }
}
