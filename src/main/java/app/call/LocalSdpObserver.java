/*
 * Handles SDP callbacks for a group call peer connection; the id picks what to do. For ids 0 to 2
 * a new local description is filtered, set on the connection and handed on to a job. Id 3 reacts
 * to a successful set by starting answer creation.
 */
package app.call;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import app.core.ta_2;
import app.util3.CommonUtils;

public final class LocalSdpObserver extends SdpCallbacks {
    public final int id;
    public final String $callId;
    public final PeerConnection $pc;
    public final String $peer;

    /**
     * Ids 0 to 2 are expected here. Any other id falls back to the parent's create behaviour.
     */
    public LocalSdpObserver(PeerConnection peerConnection, String callId, String peer, int i) {
        super(1);
        this.id = i;
        this.$pc = peerConnection;
        this.$callId = callId;
        this.$peer = peer;
    }

    @Override
    public final void onCreateSuccess(SessionDescription sessionDescription) {
        switch (this.id) {
            case 0:
                CommonUtils.checkParameterNotNull(sessionDescription, "sdp");
                // Filters before the set and then passes that same filtered description on, so the
                // description sent to the peer matches the local one. The three cases differ only
                // in the job passed to ta_2.F: GroupStartJob, SessionDescriptionEmitter or
                // SessionDescriptionSender.
                SessionDescription filterDescription = GroupCallTransport.filterDescription(sessionDescription);
                this.$pc.setLocalDescription(new SdpCallbacks(1), filterDescription);
                ta_2.F(GroupCallTransport.scope, null, 0, new GroupStartJob(this.$callId, this.$peer, filterDescription), 3);
                return;
            case 1:
                CommonUtils.checkParameterNotNull(sessionDescription, "sdp");
                SessionDescription filterDescription2 = GroupCallTransport.filterDescription(sessionDescription);
                this.$pc.setLocalDescription(new SdpCallbacks(1), filterDescription2);
                ta_2.F(GroupCallTransport.scope, null, 0, new SessionDescriptionEmitter(this.$callId, this.$peer, filterDescription2), 3);
                return;
            case 2:
                CommonUtils.checkParameterNotNull(sessionDescription, "sdp");
                SessionDescription filterDescription3 = GroupCallTransport.filterDescription(sessionDescription);
                this.$pc.setLocalDescription(new SdpCallbacks(1), filterDescription3);
                ta_2.F(GroupCallTransport.scope, null, 0, new SessionDescriptionSender(this.$callId, this.$peer, filterDescription3), 3);
                return;
            default:
                super.onCreateSuccess(sessionDescription);
                return;
        }
    }

    @Override
    public final void onSetSuccess() {
        // Only id 3 acts on a successful set: it hands a CreateAnswerCoroutine for this call,
        // connection and peer to ta_2.F. Every other id ignores this callback.
        switch (this.id) {
            case 3:
                ta_2.F(GroupCallTransport.scope, null, 0, new CreateAnswerCoroutine(this.$callId, this.$pc, this.$peer, null), 3);
                return;
            default:
                return;
        }
    }

    /**
     * Always uses id 3. Note that its parameter order (callId, peer, connection) differs from the
     * other constructor.
     */
    public LocalSdpObserver(String callId, String peer, PeerConnection peerConnection) {
        super(1);
        this.id = 3;
        this.$callId = callId;
        this.$pc = peerConnection;
        this.$peer = peer;
    }
}
