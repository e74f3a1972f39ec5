// Stand-in for IronSource's error object (com.ironsource.mediationsdk.logger.IronSourceError): the IronSource
// mediation SDK is not served by any Maven registry, so the stand-in SDK in stubs/ reports its failures with this.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
