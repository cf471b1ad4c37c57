/*
 * Immutable snapshot of a one-to-one call ringing on this side: the call and peer identifiers,
 * media, the time ringing began and an accepting flag. All six fields take part in equals and
 * hashCode in the same order, so flipping accepting produces a different value.
 */
package app.call;

import app.ui3.HashCombiner;
import app.util3.CommonUtils;

public final class IncomingRingingCall extends CallState {
    public final boolean accepting;
    public final String callId;
    public final CallMedia media;
    public final String peerAddr;
    public final String peerName;
    public final long startedAt;

    /**
     * callId, peerAddr and peerName must be non-null. media, startedAt and accepting are stored as
     * passed, and startedAt comes from the caller rather than from the clock.
     */
    public IncomingRingingCall(String callId, String peerAddr, String peerName, CallMedia media, long startedAt, boolean accepting) {
        CommonUtils.checkParameterNotNull(callId, "callId");
        CommonUtils.checkParameterNotNull(peerAddr, "peerAddr");
        CommonUtils.checkParameterNotNull(peerName, "peerName");
        this.callId = callId;
        this.peerAddr = peerAddr;
        this.peerName = peerName;
        this.media = media;
        this.startedAt = startedAt;
        this.accepting = accepting;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IncomingRingingCall)) {
            return false;
        }
        IncomingRingingCall incomingRingingCall = (IncomingRingingCall) obj;
        if (!CommonUtils.equalsNullable(this.callId, incomingRingingCall.callId)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.peerAddr, incomingRingingCall.peerAddr)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.peerName, incomingRingingCall.peerName)) {
            return false;
        }
        if (this.media != incomingRingingCall.media) {
            return false;
        }
        if (this.startedAt != incomingRingingCall.startedAt) {
            return false;
        }
        return this.accepting == incomingRingingCall.accepting;
    }

    @Override
    public final int hashCode() {
        // Folds callId, peerAddr, peerName, media and startedAt with multiplier 31, then adds
        // Boolean.hashCode(accepting) last; media is dereferenced directly.
        int hashCode = this.callId.hashCode() * 31;
        return Boolean.hashCode(this.accepting) + HashCombiner.hashLong(this.startedAt, (this.media.hashCode() + org.bouncycastle.pqc.crypto.lms.a_2.a(this.peerName, org.bouncycastle.pqc.crypto.lms.a_2.a(this.peerAddr, hashCode, 31), 31)) * 31, 31);
    }

    @Override
    public final String toString() {
        // Output starts with IncomingRinging( and lists the fields in constructor order, ending
        // with accepting.
        StringBuilder sb = new StringBuilder("IncomingRinging(callId=");
        sb.append(this.callId);
        sb.append(", peerAddr=");
        sb.append(this.peerAddr);
        sb.append(", peerName=");
        sb.append(this.peerName);
        sb.append(", media=");
        sb.append(this.media);
        sb.append(", startedAt=");
        sb.append(this.startedAt);
        sb.append(", accepting=");
        return sb.append(this.accepting).append(')').toString();
    }
}
