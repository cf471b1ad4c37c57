/*
 * Immutable ICE candidate message for a one-to-one call, made of the call id, peer, candidate
 * string and a backup flag. Unlike the offer and answer messages, the constructor also requires
 * the candidate string to be non-null. That lets hashCode use callId directly.
 */
package app.call;

import app.util3.CommonUtils;
import org.bouncycastle.pqc.crypto.lms.a_2;

public final class IceMessage {
    public final String callId;
    public final String peer;
    public final String candidate;
    public final boolean backup;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IceMessage)) {
            return false;
        }
        IceMessage iceMessage = (IceMessage) obj;
        return CommonUtils.equalsNullable(this.callId, iceMessage.callId) && CommonUtils.equalsNullable(this.peer, iceMessage.peer) && CommonUtils.equalsNullable(this.candidate, iceMessage.candidate) && this.backup == iceMessage.backup;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.backup) + a_2.a(this.candidate, a_2.a(this.peer, this.callId.hashCode() * 31, 31), 31);
    }

    @Override
    public final String toString() {
        // Labelled IceOut rather than by the class name, matching OfferOut and AnswerOut.
        return "IceOut(callId=" + this.callId + ", peer=" + this.peer + ", candidate=" + this.candidate + ", backup=" + this.backup + ')';
    }

    public IceMessage(String callId, String peer, String candidate, boolean backup) {
        CommonUtils.checkParameterNotNull(callId, "callId");
        CommonUtils.checkParameterNotNull(peer, "peer");
        CommonUtils.checkParameterNotNull(candidate, "candidate");
        this.callId = callId;
        this.peer = peer;
        this.candidate = candidate;
        this.backup = backup;
    }
}
