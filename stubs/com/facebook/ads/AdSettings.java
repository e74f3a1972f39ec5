// Stands in for AdSettings of the Audience Network SDK (see AudienceNetworkAds for why).
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceIdHash) {
        // Only recorded; nothing here serves test ads.
        testDevices.add(deviceIdHash);
    }
}
