// Stand-in for MoPub's init listener (com.mopub:mopub-sdk, not resolvable here).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
