// Stand-in for MoPub's consent manager (com.mopub:mopub-sdk, not resolvable here): only whether GDPR
// applies, as MoPub.initializeSdk was configured.
package com.mopub.common.privacy;

public class PersonalInfoManager {
    private final boolean gdprApplies;

    public PersonalInfoManager(boolean gdprApplies) {
        this.gdprApplies = gdprApplies;
    }

    public boolean gdprApplies() {
        return gdprApplies;
    }
}
