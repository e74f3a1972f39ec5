// Stands in for the Facebook SDK's FacebookSdk (com.facebook.android:facebook-core), which needs a
// Facebook app id and client token and calls Facebook's servers once initialised: here only the
// debug switch that AudienceNetworkInitializeHelper sets.
package com.facebook;

public final class FacebookSdk {
    private static boolean isDebugEnabled = false;

    public static void setIsDebugEnabled(boolean enabled) {
        // Only stored; the real SDK enables debug logging.
        isDebugEnabled = enabled;
    }
}
