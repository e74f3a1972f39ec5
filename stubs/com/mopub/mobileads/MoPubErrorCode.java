// Stand-in for MoPub's ad error codes (com.mopub:mopub-sdk, not resolvable here).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * MoPub's MoPubErrorCode has many more values; NO_FILL is the only one here.
     */
    NO_FILL
}
