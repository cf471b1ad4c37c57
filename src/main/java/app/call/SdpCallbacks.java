/*
 * SdpObserver whose behaviour is chosen by a variant number. Nonzero variants log create and set
 * failures under the GroupCallTransport tag and check that a created description is non-null. The
 * class is not final and only the failure handlers are final, so subclasses can override
 * onCreateSuccess and onSetSuccess to act on results.
 */
package app.call;

import android.util.Log;

import app.util3.CommonUtils;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class SdpCallbacks implements SdpObserver {
    // Variant 0 ignores every callback; any other variant logs failures.
    public final int variant;

    public SdpCallbacks(int variant) {
        this.variant = variant;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        switch (this.variant) {
            case 0:
                return;
            default:
                CommonUtils.checkParameterNotNull(sessionDescription, "sdp");
                return;
        }
    }

    /**
     * Does nothing for any variant.
     */
    @Override
    public void onSetSuccess() {
    }

    @Override
    public final void onCreateFailure(String error) {
        switch (this.variant) {
            case 0:
                return;
            default:
                Log.w("GroupCallTransport", "create SDP failure: " + error);
                return;
        }
    }

    @Override
    public final void onSetFailure(String error) {
        switch (this.variant) {
            case 0:
                return;
            default:
                Log.w("GroupCallTransport", "set SDP failure: " + error);
                return;
        }
    }
}
