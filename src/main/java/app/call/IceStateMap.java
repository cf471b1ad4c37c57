/*
 * Maps each WebRTC ICE connection state ordinal to a small case number for switch statements.
 * CONNECTED, COMPLETED, FAILED, DISCONNECTED and CLOSED map to 1 to 5, and every other state stays
 * 0, which lands on a switch's default branch.
 */
package app.call;

import org.webrtc.PeerConnection;

/* Ordinal table for switching over ICE connection states. */
public abstract class IceStateMap {
    public static final int[] $SwitchMap$org$webrtc$PeerConnection$IceConnectionState;

    static {
        int[] map = new int[PeerConnection.IceConnectionState.values().length];
        // Catching NoSuchFieldError lets the table be built even if the runtime library lacks this
        // state; that entry then stays 0.
        try {
            map[PeerConnection.IceConnectionState.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeerConnection.IceConnectionState.COMPLETED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeerConnection.IceConnectionState.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeerConnection.IceConnectionState.DISCONNECTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeerConnection.IceConnectionState.CLOSED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$org$webrtc$PeerConnection$IceConnectionState = map;
    }
}
