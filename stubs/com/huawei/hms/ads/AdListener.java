// Stand-in for the HMS ads listener (com.huawei.hms:ads-lite, not served here): callers override what
// they need.
package com.huawei.hms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
