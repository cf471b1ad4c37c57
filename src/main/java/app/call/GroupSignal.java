/*
 * Immutable signalling message for a group call: a type string, the peer, the group call id and an
 * optional payload. The constructor checks only peer and groupCallId for null. equals tolerates
 * null in every field, and hashCode counts a null payload as 0.
 */
package app.call;

import app.util3.CommonUtils;
import org.bouncycastle.pqc.crypto.lms.a_2;

public final class GroupSignal {
    public final String type;
    public final String peer;
    public final String groupCallId;
    public final String payload;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupSignal)) {
            return false;
        }
        GroupSignal groupSignal = (GroupSignal) obj;
        return CommonUtils.equalsNullable(this.type, groupSignal.type) && CommonUtils.equalsNullable(this.peer, groupSignal.peer) && CommonUtils.equalsNullable(this.groupCallId, groupSignal.groupCallId) && CommonUtils.equalsNullable(this.payload, groupSignal.payload);
    }

    @Override
    public final int hashCode() {
        // type, peer and groupCallId are folded in the same order that equals compares them,
        // before the payload is added.
        int hash = a_2.a(this.groupCallId, a_2.a(this.peer, this.type.hashCode() * 31, 31), 31);
        String str = this.payload;
        return hash + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        // The label reads Signal, the same as the one-to-one Signal class, so only the groupCallId
        // field tells the two apart in logs.
        return "Signal(type=" + this.type + ", peer=" + this.peer + ", groupCallId=" + this.groupCallId + ", payload=" + this.payload + ')';
    }

    public GroupSignal(String type, String peer, String groupCallId, String payload) {
        CommonUtils.checkParameterNotNull(peer, "peer");
        CommonUtils.checkParameterNotNull(groupCallId, "groupCallId");
        this.type = type;
        this.peer = peer;
        this.groupCallId = groupCallId;
        this.payload = payload;
    }
}
