/*
 * Immutable SDP answer for a one-to-one call, holding the call id, the peer, the SDP text and a
 * backup flag. equals, hashCode and toString all cover those four fields, so two answers with the
 * same contents compare and hash alike.
 */
package app.call;

import app.util3.CommonUtils;
import org.bouncycastle.pqc.crypto.lms.a_2;

public final class AnswerMessage {
    public final String callId;
    public final String peer;
    public final String sdp;
    public final boolean backup;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnswerMessage)) {
            return false;
        }
        AnswerMessage answerMessage = (AnswerMessage) obj;
        return CommonUtils.equalsNullable(this.callId, answerMessage.callId) && CommonUtils.equalsNullable(this.peer, answerMessage.peer) && CommonUtils.equalsNullable(this.sdp, answerMessage.sdp) && this.backup == answerMessage.backup;
    }

    @Override
    public final int hashCode() {
        // callId is dereferenced without a null test, which the constructor's check makes valid;
        // sdp is handed on as is because it may be null.
        return Boolean.hashCode(this.backup) + a_2.a(this.sdp, a_2.a(this.peer, this.callId.hashCode() * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "AnswerOut(callId=" + this.callId + ", peer=" + this.peer + ", sdp=" + this.sdp + ", backup=" + this.backup + ')';
    }

    public AnswerMessage(String callId, String peer, String sdp, boolean backup) {
        CommonUtils.checkParameterNotNull(callId, "callId");
        CommonUtils.checkParameterNotNull(peer, "peer");
        this.callId = callId;
        this.peer = peer;
        this.sdp = sdp;
        this.backup = backup;
    }
}
