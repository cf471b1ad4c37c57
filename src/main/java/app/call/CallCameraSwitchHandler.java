/*
 * Receives WebRTC camera-switch results for a one-to-one call: a finished switch passes the new
 * front-camera flag to the CALL callback if it is non-null, and a failure is only logged under the
 * CallTransport tag.
 */
package app.call;

import android.util.Log;

import kotlin.jvm.functions.Function1;
import org.webrtc.CameraVideoCapturer;

public final class CallCameraSwitchHandler implements CameraVideoCapturer.CameraSwitchHandler {
    public final Function1 callback = CallFilterLambda.CALL;

    @Override
    public final void onCameraSwitchDone(boolean isFrontCamera) {
        Function1 function1 = this.callback;
        if (function1 != null) {
            function1.invoke(Boolean.valueOf(isFrontCamera));
        }
    }

    @Override
    public final void onCameraSwitchError(String error) {
        Log.w("CallTransport", "switchCamera failed: " + error);
    }
}
