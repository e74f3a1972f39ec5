// Stand-in for the HMS native ad container (com.huawei.hms:ads-lite, not served here): binds the ad's
// title to the title view it was given.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeView extends FrameLayout {
    private View titleView;

    public NativeView(Context context) {
        super(context);
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public void setNativeAd(NativeAd nativeAd) {
        if (titleView instanceof TextView) ((TextView) titleView).setText(nativeAd.title);
    }
}
