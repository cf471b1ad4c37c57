/*
 * An immutable value holding one ICE candidate string sent to a peer in a group call, identified
 * by the group call id. All three fields are required, and equality compares all three.
 */
package app.call;

import org.bouncycastle.pqc.crypto.lms.a_2;

import app.util3.CommonUtils;

public final class GroupIceCandidate {
    public final String candidate;
    public final String groupCallId;
    public final String peer;

    /**
     * Each argument is checked for null before it is stored, so no field is ever null afterwards.
     */
    public GroupIceCandidate(String groupCallId, String peer, String candidate) {
        CommonUtils.checkParameterNotNull(groupCallId, "groupCallId");
        CommonUtils.checkParameterNotNull(peer, "peer");
        CommonUtils.checkParameterNotNull(candidate, "candidate");
        this.groupCallId = groupCallId;
        this.peer = peer;
        this.candidate = candidate;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupIceCandidate)) {
            return false;
        }
        GroupIceCandidate groupIceCandidate = (GroupIceCandidate) obj;
        if (!CommonUtils.equalsNullable(this.groupCallId, groupIceCandidate.groupCallId)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.peer, groupIceCandidate.peer)) {
            return false;
        }
        return CommonUtils.equalsNullable(this.candidate, groupIceCandidate.candidate);
    }

    @Override
    public int hashCode() {
        // Adds the candidate hash to a value built from peer and 31 times the groupCallId hash.
        // Equal objects have equal fields and therefore equal hashes.
        return this.candidate.hashCode() + a_2.a(this.peer, this.groupCallId.hashCode() * 31, 31);
    }

    @Override
    public String toString() {
        // Prints with the short "GIce" prefix, showing the three fields in the same order as the
        // constructor.
        return a_2.f(new StringBuilder("GIce(groupCallId=").append(this.groupCallId).append(", peer=")
                .append(this.peer).append(", candidate="), this.candidate, ')');
    }
}
