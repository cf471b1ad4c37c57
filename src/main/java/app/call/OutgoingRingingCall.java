/*
 * Immutable snapshot of a one-to-one call that this side has started ringing: the call and peer
 * identifiers, media and the moment ringing began. equals and hashCode cover all five fields.
 */
package app.call;

import app.util3.CommonUtils;

public final class OutgoingRingingCall extends CallState {
    public final String callId;
    public final CallMedia media;
    public final String peerAddr;
    public final String peerName;
    public final long startedAt;

    /**
     * callId, peerAddr and peerName must be non-null; media is not checked, and hashCode counts a
     * null media as 0.
     */
    public OutgoingRingingCall(String callId, String peerAddr, String peerName, CallMedia media) {
        CommonUtils.checkParameterNotNull(callId, "callId");
        CommonUtils.checkParameterNotNull(peerAddr, "peerAddr");
        CommonUtils.checkParameterNotNull(peerName, "peerName");
        this.callId = callId;
        this.peerAddr = peerAddr;
        this.peerName = peerName;
        this.media = media;
        // startedAt is read from the clock here rather than passed in, so two instances built from
        // the same arguments in different milliseconds are not equal.
        this.startedAt = System.currentTimeMillis();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OutgoingRingingCall)) {
            return false;
        }
        OutgoingRingingCall outgoingRingingCall = (OutgoingRingingCall) obj;
        if (!CommonUtils.equalsNullable(this.callId, outgoingRingingCall.callId)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.peerAddr, outgoingRingingCall.peerAddr)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.peerName, outgoingRingingCall.peerName)) {
            return false;
        }
        if (this.media != outgoingRingingCall.media) {
            return false;
        }
        return this.startedAt == outgoingRingingCall.startedAt;
    }

    @Override
    public final int hashCode() {
        // Folds callId, peerAddr, peerName and media with multiplier 31, then adds
        // Long.hashCode(startedAt), which is (int)(startedAt ^ (startedAt >>> 32)).
        int hashCode = this.callId.hashCode() * 31;
        return Long.hashCode(this.startedAt) + (((this.media == null ? 0 : this.media.hashCode()) + org.bouncycastle.pqc.crypto.lms.a_2.a(this.peerName, org.bouncycastle.pqc.crypto.lms.a_2.a(this.peerAddr, hashCode, 31), 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("OutgoingRinging(callId=");
        sb.append(this.callId);
        sb.append(", peerAddr=");
        sb.append(this.peerAddr);
        sb.append(", peerName=");
        sb.append(this.peerName);
        sb.append(", media=");
        sb.append(this.media);
        sb.append(", startedAt=");
        sb.append(this.startedAt);
        sb.append(')');
        return sb.toString();
    }
}
