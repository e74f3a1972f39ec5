// Stand-in for the HMS banner sizes (com.huawei.hms:ads-lite, not served here), in dp.
package com.huawei.hms.ads;

public class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_320_50 = new BannerAdSize(320, 50);

    final int width;
    final int height;

    public BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
