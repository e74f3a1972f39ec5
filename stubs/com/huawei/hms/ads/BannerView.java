// Stand-in for the HMS banner view (com.huawei.hms:ads-lite, not served here): an ad id loads a plain
// banner of the set size into the view, an empty one fails. Callbacks come later on the main thread.
package com.huawei.hms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerView extends FrameLayout {
    private String adId;
    private BannerAdSize size = BannerAdSize.BANNER_SIZE_320_50;
    private AdListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize size) {
        this.size = size;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adId == null || adId.isEmpty()) {
                    if (listener != null) listener.onAdFailed(AdParam.ErrorCode.NO_AD);
                    return;
                }
                removeAllViews();
                TextView ad = new TextView(getContext());
                ad.setText("HUAWEI banner " + adId);
                ad.setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
                addView(ad);
                if (listener != null) listener.onAdLoaded();
            }
        });
    }
}
