/*
 * Adapts WebRTC SDP callbacks to Kotlin functions. A created description goes to onSuccess, and
 * failures to create or set a description are logged and passed to the optional onFailure. A
 * successful set does nothing, so a caller learns of it only because no failure arrives.
 */
package app.call;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import kotlin.jvm.functions.Function1;
import app.util3.CommonUtils;

public final class CallSdpObserver implements SdpObserver {
    public final Function1 onSuccess;
    public final Function1 onFailure;

    public CallSdpObserver(Function1 onSuccess, Function1 onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void onCreateFailure(String str) {
        Log.w("CallTransport", "create sdp fail: " + str);
        Function1 function1 = this.onFailure;
        // onFailure may be null; in that case the failure is only logged.
        if (function1 != null) {
            function1.invoke(str);
        }
    }

    @Override
    public final void onCreateSuccess(SessionDescription sessionDescription) {
        // A null description throws here, before onSuccess runs.
        CommonUtils.checkParameterNotNull(sessionDescription, "sdp");
        this.onSuccess.invoke(sessionDescription);
    }

    @Override
    public final void onSetFailure(String str) {
        Log.w("CallTransport", "set sdp fail: " + str);
        Function1 function1 = this.onFailure;
        if (function1 != null) {
            function1.invoke(str);
        }
    }

    @Override
    public final void onSetSuccess() {
    }
}
