// Stand-in for the HMS ads request parameters (com.huawei.hms:ads-lite, not served here), with the
// error code a load without an ad id fails with.
package com.huawei.hms.ads;

public class AdParam {
    public static class ErrorCode {
        public static final int NO_AD = 3;
    }

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
