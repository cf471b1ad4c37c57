/*
 * Immutable snapshot of a connected one-to-one call: the call and peer identifiers, media kind,
 * direction, connection time and four toggles for mute, speaker, front camera and screen sharing.
 * New values come either from the constructors or from copy, which rebuilds an instance by
 * choosing each field from an existing snapshot or from new toggle values. equals, hashCode and
 * toString all cover the same ten fields in the same order, so two snapshots that differ in any
 * one toggle are different values.
 */
package app.call;

import app.ui3.HashCombiner;
import app.util3.CommonUtils;

public final class ActiveCall extends CallState {
    public final String callId;
    public final boolean cameraFront;
    public final long connectedAt;
    public final CallDirection direction;
    public final CallMedia media;
    public final boolean muted;
    public final String peerAddr;
    public final String peerName;
    public final boolean screenSharing;
    public final boolean speakerOn;

    /**
     * callId, peerAddr, peerName and media must be non-null; direction is not checked here, and
     * hashCode counts a null direction as 0.
     */
    public ActiveCall(String callId, String peerAddr, String peerName, CallMedia media, CallDirection direction, long connectedAt, boolean muted, boolean speakerOn, boolean cameraFront, boolean screenSharing) {
        CommonUtils.checkParameterNotNull(callId, "callId");
        CommonUtils.checkParameterNotNull(peerAddr, "peerAddr");
        CommonUtils.checkParameterNotNull(peerName, "peerName");
        CommonUtils.checkParameterNotNull(media, "media");
        this.callId = callId;
        this.peerAddr = peerAddr;
        this.peerName = peerName;
        this.media = media;
        this.direction = direction;
        this.connectedAt = connectedAt;
        this.muted = muted;
        this.speakerOn = speakerOn;
        this.cameraFront = cameraFront;
        this.screenSharing = screenSharing;
    }

    /**
     * Starts a fresh call: connectedAt is the current wall-clock time in milliseconds, the
     * microphone is unmuted, the speaker is off, the front camera is selected and screen sharing
     * is off.
     */
    public ActiveCall(String callId, String peerAddr, String peerName, CallMedia media, CallDirection direction) {
        this(callId, peerAddr, peerName, media, direction, System.currentTimeMillis(), false, false, true, false);
    }

    // Each field whose bit is set in mask is taken from source; the others come from the arguments.
    public static ActiveCall copy(ActiveCall source, boolean newMuted, boolean newSpeakerOn, boolean newCameraFront, boolean newScreenSharing, int mask) {
        // Bits 1, 2, 4, 8 and 0x10 select callId, peerAddr, peerName, media and direction, 0x20
        // selects connectedAt, and 0x40 through 0x200 select the four toggles in parameter order.
        // Example: mask 767 is 0x2FF, which sets every bit except 0x100, so only cameraFront comes
        // from newCameraFront and everything else is copied.
        String callId = (mask & 1) != 0 ? source.callId : null;
        String peerAddr = (mask & 2) != 0 ? source.peerAddr : null;
        String peerName = (mask & 4) != 0 ? source.peerName : null;
        CallMedia media = (mask & 8) != 0 ? source.media : null;
        CallDirection direction = (mask & 0x10) != 0 ? source.direction : null;
        // connectedAt has no replacement argument, so clearing bit 0x20 resets it to 0, not to the
        // current time.
        long connectedAt = (mask & 0x20) != 0 ? source.connectedAt : 0L;
        boolean muted = (mask & 0x40) != 0 ? source.muted : newMuted;
        boolean speakerOn = (mask & 0x80) != 0 ? source.speakerOn : newSpeakerOn;
        boolean cameraFront = (mask & 0x100) != 0 ? source.cameraFront : newCameraFront;
        boolean screenSharing = (mask & 0x200) != 0 ? source.screenSharing : newScreenSharing;
        // The identity fields and direction have no replacement argument, so a cleared bit among
        // the low five leaves that field null when it reaches these checks; unlike the
        // constructor, copy also checks direction.
        CommonUtils.checkParameterNotNull(callId, "callId");
        CommonUtils.checkParameterNotNull(peerAddr, "peerAddr");
        CommonUtils.checkParameterNotNull(peerName, "peerName");
        CommonUtils.checkParameterNotNull(media, "media");
        CommonUtils.checkParameterNotNull(direction, "direction");
        return new ActiveCall(callId, peerAddr, peerName, media, direction, connectedAt, muted, speakerOn, cameraFront, screenSharing);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActiveCall)) {
            return false;
        }
        ActiveCall activeCall = (ActiveCall) obj;
        if (!CommonUtils.equalsNullable(this.callId, activeCall.callId)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.peerAddr, activeCall.peerAddr)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.peerName, activeCall.peerName)) {
            return false;
        }
        // media and direction are compared by identity with !=, not with equals.
        if (this.media != activeCall.media) {
            return false;
        }
        if (this.direction != activeCall.direction) {
            return false;
        }
        if (this.connectedAt != activeCall.connectedAt) {
            return false;
        }
        if (this.muted != activeCall.muted) {
            return false;
        }
        if (this.speakerOn != activeCall.speakerOn) {
            return false;
        }
        if (this.cameraFront != activeCall.cameraFront) {
            return false;
        }
        return this.screenSharing == activeCall.screenSharing;
    }

    @Override
    public final int hashCode() {
        // Starts from callId and folds in every field that equals compares, in the same order,
        // multiplying by 31 at each step, with screenSharing added last. callId and media are
        // dereferenced directly and rely on the constructor's null checks, while a null direction
        // contributes 0.
        int hashCode = this.callId.hashCode() * 31;
        int peerAddrHash = org.bouncycastle.pqc.crypto.lms.a_2.a(this.peerAddr, hashCode, 31);
        return Boolean.hashCode(this.screenSharing) + HashCombiner.hashBoolean(this.cameraFront, HashCombiner.hashBoolean(this.speakerOn, HashCombiner.hashBoolean(this.muted, HashCombiner.hashLong(this.connectedAt, ((this.direction == null ? 0 : this.direction.hashCode()) + ((this.media.hashCode() + org.bouncycastle.pqc.crypto.lms.a_2.a(this.peerName, peerAddrHash, 31)) * 31)) * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // ActiveGroupCall.toString uses the same Active( prefix, so the first field name is what
        // tells the two apart in the output.
        StringBuilder sb = new StringBuilder("Active(callId=");
        sb.append(this.callId);
        sb.append(", peerAddr=");
        sb.append(this.peerAddr);
        sb.append(", peerName=");
        sb.append(this.peerName);
        sb.append(", media=");
        sb.append(this.media);
        sb.append(", direction=");
        sb.append(this.direction);
        sb.append(", connectedAt=");
        sb.append(this.connectedAt);
        sb.append(", muted=");
        sb.append(this.muted);
        sb.append(", speakerOn=");
        sb.append(this.speakerOn);
        sb.append(", cameraFront=");
        sb.append(this.cameraFront);
        sb.append(", screenSharing=");
        sb.append(this.screenSharing);
        sb.append(')');
        return sb.toString();
    }
}
