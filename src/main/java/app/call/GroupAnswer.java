/*
 * Immutable SDP answer within a group call, identified by group call id and peer. Unlike
 * AnswerMessage it has no backup flag. sdp is the only field allowed to be null, and equals and
 * hashCode both handle that case.
 */
package app.call;

import app.util3.CommonUtils;
import org.bouncycastle.pqc.crypto.lms.a_2;

public final class GroupAnswer {
    public final String groupCallId;
    public final String peer;
    public final String sdp;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupAnswer)) {
            return false;
        }
        GroupAnswer groupAnswer = (GroupAnswer) obj;
        return CommonUtils.equalsNullable(this.groupCallId, groupAnswer.groupCallId) && CommonUtils.equalsNullable(this.peer, groupAnswer.peer) && CommonUtils.equalsNullable(this.sdp, groupAnswer.sdp);
    }

    @Override
    public final int hashCode() {
        // A null sdp adds 0 to the hash, while groupCallId and peer are used directly because the
        // constructor rejects null for both.
        return (this.sdp == null ? 0 : this.sdp.hashCode()) + a_2.a(this.peer, this.groupCallId.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        return "GAnswer(groupCallId=" + this.groupCallId + ", peer=" + this.peer + ", sdp=" + this.sdp + ')';
    }

    public GroupAnswer(String groupCallId, String peer, String sdp) {
        CommonUtils.checkParameterNotNull(groupCallId, "groupCallId");
        CommonUtils.checkParameterNotNull(peer, "peer");
        this.groupCallId = groupCallId;
        this.peer = peer;
        this.sdp = sdp;
    }
}
