/*
 * Application startup that restricts the ad network ordering to the single ad-manager network
 * before the inherited startup runs.
 */
package com.evbetia.hotmail;

import com.ads.control.AdHelpMain;
import com.dalvonex.lib_nativeemail.MailBoxApplication;

import java.util.Arrays;

public class LiteMailApplication extends MailBoxApplication {

    @Override
    public void onCreate() {
        AdHelpMain.ordering = Arrays.asList(AdHelpMain.NETWORK_ADMANAGER);
        super.onCreate();
    }
}
