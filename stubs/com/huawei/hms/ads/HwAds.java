// Stand-in for the HMS ads SDK's entry point (com.huawei.hms:ads-lite): not served here, and an ad
// service. Only the members the app calls.
package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

public class HwAds {
    public static void init(Context context) {
        Log.d("HwAds", "init " + context.getPackageName());
    }
}
