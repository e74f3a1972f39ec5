// Stand-in for MoPub's native error codes (com.mopub:mopub-sdk, not resolvable here).
package com.mopub.nativeads;

public enum NativeErrorCode {
    /**
     * MoPub's NativeErrorCode has many more values; EMPTY_AD_RESPONSE is the only one here.
     */
    EMPTY_AD_RESPONSE
}
