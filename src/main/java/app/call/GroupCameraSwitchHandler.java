/*
 * Receives WebRTC camera-switch results for a group call: a finished switch passes the
 * front-camera flag to the GROUP callback without a null check, and a failure is logged under the
 * GroupCallTransport tag.
 */
package app.call;

import android.util.Log;

import kotlin.jvm.functions.Function1;
import org.webrtc.CameraVideoCapturer;

public final class GroupCameraSwitchHandler implements CameraVideoCapturer.CameraSwitchHandler {
    public final Function1 callback = CallFilterLambda.GROUP;

    @Override
    public final void onCameraSwitchDone(boolean isFrontCamera) {
        this.callback.invoke(Boolean.valueOf(isFrontCamera));
    }

    @Override
    public final void onCameraSwitchError(String error) {
        Log.w("GroupCallTransport", "switchCamera failed: " + error);
    }
}
