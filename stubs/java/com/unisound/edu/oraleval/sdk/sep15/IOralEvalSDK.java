// Stand-in for the Unisound oral-evaluation SDK's IOralEvalSDK (speech scoring): not the real SDK.
// Only the end reason that the stand-in recorder (com.kingsun.evalvoice.DubRecordManager) reports.
package com.unisound.edu.oraleval.sdk.sep15;

public interface IOralEvalSDK {

    /** Why an evaluation ended. */
    enum EndReason {
        /** The caller stopped the recording. */
        UserAction
    }
}
