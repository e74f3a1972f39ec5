// Stand-in for MoPub's banner view (com.mopub:mopub-sdk, not resolvable here): an ad unit id loads a
// plain banner into the view, an empty one fails. Callbacks come later on the main thread.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {
    /**
     * MoPub's BannerAdListener also declares onBannerClicked, onBannerExpanded and
     * onBannerCollapsed; this stub has only the load and fail callbacks.
     */
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
    }

    private String adUnitId;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    if (listener != null) listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
                    return;
                }
                removeAllViews();
                TextView ad = new TextView(getContext());
                ad.setText("MoPub banner " + adUnitId);
                addView(ad);
                if (listener != null) listener.onBannerLoaded(MoPubView.this);
            }
        });
    }
}
