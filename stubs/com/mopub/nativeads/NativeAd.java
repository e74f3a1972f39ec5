// Stand-in for a loaded MoPub native ad (com.mopub:mopub-sdk, not resolvable here): its view comes
// from the renderer registered on the request.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private final MoPubStaticNativeAdRenderer renderer;
    private final String title;

    NativeAd(MoPubStaticNativeAdRenderer renderer, String title) {
        this.renderer = renderer;
        this.title = title;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, title);
    }
}
