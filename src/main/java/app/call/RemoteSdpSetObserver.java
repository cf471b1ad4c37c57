/*
 * Waits for a remote description to be set on a group call peer connection, then starts
 * SetRemoteDescriptionTask. That task sends any ICE candidates already queued for that peer to the
 * connection.
 */
package app.call;

import org.webrtc.PeerConnection;

import app.core.ta_2;

public final class RemoteSdpSetObserver extends SdpCallbacks {
    public final String $peer;
    public final PeerConnection $pc;

    public RemoteSdpSetObserver(String peer, PeerConnection peerConnection) {
        super(1);
        this.$peer = peer;
        this.$pc = peerConnection;
    }

    @Override
    public final void onSetSuccess() {
        // Runs only on success. After a failed set, queued candidates are not drained here.
        ta_2.F(GroupCallTransport.scope, null, 0, new SetRemoteDescriptionTask(this.$peer, this.$pc, null), 3);
    }
}
