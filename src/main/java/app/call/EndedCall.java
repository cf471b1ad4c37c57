/*
 * Immutable record of an ended one-to-one call: the call and peer identifiers, media, direction,
 * an outcome and the duration in seconds. equals, hashCode and toString all cover the same seven
 * fields in the same order.
 */
package app.call;

import app.util3.CommonUtils;

public final class EndedCall extends CallState {
    public final String callId;
    public final CallDirection direction;
    public final long durationSec;
    public final CallMedia media;
    public final String peerAddr;
    public final String peerName;
    public final CallResult result;

    /**
     * callId, peerAddr, peerName, media and direction must be non-null. result is not checked and
     * may be null; equals then matches it only against another null result, and hashCode counts it
     * as 0.
     */
    public EndedCall(String callId, String peerAddr, String peerName, CallMedia media, CallDirection direction, CallResult result, long durationSec) {
        CommonUtils.checkParameterNotNull(callId, "callId");
        CommonUtils.checkParameterNotNull(peerAddr, "peerAddr");
        CommonUtils.checkParameterNotNull(peerName, "peerName");
        CommonUtils.checkParameterNotNull(media, "media");
        CommonUtils.checkParameterNotNull(direction, "direction");
        this.callId = callId;
        this.peerAddr = peerAddr;
        this.peerName = peerName;
        this.media = media;
        this.direction = direction;
        this.result = result;
        this.durationSec = durationSec;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EndedCall)) {
            return false;
        }
        EndedCall endedCall = (EndedCall) obj;
        if (!CommonUtils.equalsNullable(this.callId, endedCall.callId)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.peerAddr, endedCall.peerAddr)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.peerName, endedCall.peerName)) {
            return false;
        }
        if (this.media != endedCall.media) {
            return false;
        }
        if (this.direction != endedCall.direction) {
            return false;
        }
        if (this.result != endedCall.result) {
            return false;
        }
        return this.durationSec == endedCall.durationSec;
    }

    @Override
    public final int hashCode() {
        // Starts from callId times 31 and folds in peerAddr, peerName, media, direction, result
        // and finally durationSec, multiplying by 31 at each step. Only result has a null guard;
        // the other reference fields rely on the constructor checks.
        int hashCode = this.callId.hashCode() * 31;
        return Long.hashCode(this.durationSec) + (((this.result == null ? 0 : this.result.hashCode()) + ((this.direction.hashCode() + ((this.media.hashCode() + org.bouncycastle.pqc.crypto.lms.a_2.a(this.peerName, org.bouncycastle.pqc.crypto.lms.a_2.a(this.peerAddr, hashCode, 31), 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Output begins with Ended( and lists the fields in constructor order.
        StringBuilder sb = new StringBuilder("Ended(callId=");
        sb.append(this.callId);
        sb.append(", peerAddr=");
        sb.append(this.peerAddr);
        sb.append(", peerName=");
        sb.append(this.peerName);
        sb.append(", media=");
        sb.append(this.media);
        sb.append(", direction=");
        sb.append(this.direction);
        sb.append(", result=");
        sb.append(this.result);
        sb.append(", durationSec=");
        sb.append(this.durationSec);
        sb.append(')');
        return sb.toString();
    }
}
