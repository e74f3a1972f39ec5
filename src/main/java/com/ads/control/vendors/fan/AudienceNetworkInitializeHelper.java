/*
 * Starts the Audience Network SDK once and, when startup finishes, hands control to the FAN ad
 * helper. initialize skips setup if the SDK already reports itself initialized; in debug mode it
 * first registers a test device and enables SDK debug logging. onInitialized then finds the
 * network's slot in the shared ordering and, if there is one, requests interstitial, banner and
 * native loads.
 */
package com.ads.control.vendors.fan;

import android.content.Context;
import android.util.Log;

import com.ads.control.AdHelpMain;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

public class AudienceNetworkInitializeHelper implements AudienceNetworkAds.InitListener {
    public static  String TAG ="FANAdHelp" + "-" + "AudienceNetworkInitializeHelper";


    public static void initialize(Context context,boolean isDebug) {
        AdHelpMain.Log(TAG,"initialize");

        if (!AudienceNetworkAds.isInitialized(context)) {
            if (isDebug) {
                AdSettings.addTestDevice("D6E8B0341D508303826117E6CBB19F2D");
                FacebookSdk.setIsDebugEnabled(true);
            }
            AudienceNetworkAds.buildInitSettings(context)
                    .withInitListener(new AudienceNetworkInitializeHelper())
                    .initialize();
        } else {
            Log.e(TAG, "already initialized");
        }
    }


    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        Log.d(TAG, "onInitialized, msg = " + result.getMessage());
        // indexOf gives -1 when FAN is not in the ordering. The helper is told either way, but the
        // loads below run only for a real slot.
        int index= AdHelpMain.ordering.indexOf(AdHelpMain.NETWORK_FAN);
        FANAdHelp.getInstance().onInitialized(index);
        if (index >= 0){
            FANAdHelp.getInstance().loadInter(index,"Facebook SDK initialized",false);
            FANAdHelp.getInstance().preloadBanner(index,AdHelpMain.getCurrentActivity(),false);
            FANAdHelp.getInstance().preloadNative(index,AdHelpMain.getCurrentActivity(),false);

        }
    }
}
