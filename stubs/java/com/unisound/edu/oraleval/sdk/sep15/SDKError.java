// Stand-in for the Unisound oral-evaluation SDK's SDKError (speech scoring): not the real SDK.
// The error the stand-in recorder (com.kingsun.evalvoice.DubRecordManager) reports when it cannot
// record.
package com.unisound.edu.oraleval.sdk.sep15;

public class SDKError {

    public final String message;
    public final Throwable cause;

    public SDKError(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "SDKError: " + message + (cause != null ? " (" + cause + ")" : "");
    }
}
