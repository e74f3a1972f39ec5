// Stands in for the Audience Network SDK (com.facebook.android:audience-network-sdk), whose code is a
// dex inside its assets and can't run on the JVM. Plain ads: a load with a placement id fills, one
// with an empty id fails with no fill; every answer comes later on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    /**
     * The application the SDK was initialised in (once per process).
     */
    private static Context initializedIn = null;

    public static boolean isInitialized(Context context) {
        return initializedIn == context.getApplicationContext();
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder(context);
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        private final String message;

        InitResult(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class InitSettingsBuilder {
        private final Context context;
        private InitListener listener;

        InitSettingsBuilder(Context context) {
            this.context = context;
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Never contacts a server and always reports success, but only once the main looper runs
         * the post; until then isInitialized stays false.
         */
        public void initialize() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initializedIn = context.getApplicationContext();
                    if (listener != null) listener.onInitialized(new InitResult("Success"));
                }
            });
        }
    }

    /**
     * Answers a load later on the main thread; filled runs first when the ad fills.
     */
    static void load(final Ad ad, final AdListener listener, final Runnable filled) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad.getPlacementId() == null || ad.getPlacementId().isEmpty()) {
                    listener.onError(ad, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                } else {
                    if (filled != null) filled.run();
                    listener.onAdLoaded(ad);
                }
            }
        });
    }
}
