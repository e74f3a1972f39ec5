// Stand-in for IronSource's banner view (com.ironsource.mediationsdk.IronSourceBannerLayout): the IronSource SDK is
// not served by any Maven registry. A FrameLayout that IronSource.loadBanner fills with a plain banner.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;
    boolean destroyed = false;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
