// Stand-in for the HMS native ad loader (com.huawei.hms:ads-lite, not served here): an ad id loads a
// plain native ad, an empty one fails. Callbacks come later on the main thread.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {
    private final Builder builder;

    private NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty ad id gives a native ad here without a network request, unlike the
                // HMS SDK, which fetches ads from its servers and can fail for other reasons.
                if (builder.adId == null || builder.adId.isEmpty()) {
                    if (builder.adListener != null) builder.adListener.onAdFailed(AdParam.ErrorCode.NO_AD);
                } else if (builder.loadedListener != null) {
                    builder.loadedListener.onNativeAdLoaded(new NativeAd("HUAWEI native " + builder.adId));
                }
            }
        });
    }

    public static class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
