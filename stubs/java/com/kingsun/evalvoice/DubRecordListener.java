// Stand-in for the Kingsun evalvoice SDK's DubRecordListener (speech scoring): not the real SDK.
// DubRecordManager calls it on the main thread.
package com.kingsun.evalvoice;

import com.kingsun.evalvoice.entity.LineResult;
import com.unisound.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.unisound.edu.oraleval.sdk.sep15.SDKError;

public interface DubRecordListener {

    /** The recording could not be made or scored; userdata is what recording() was given. */
    void onError(SDKError error, Object userdata);

    /**
     * The recording was scored. speakLevel is the loudness heard (0 for silence) and audioURL
     * points at the recorded file.
     */
    void onSuccess(LineResult line, Object userdata, int speakLevel, String audioURL,
                   IOralEvalSDK.EndReason reason);
}
