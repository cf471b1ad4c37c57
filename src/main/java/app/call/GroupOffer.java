/*
 * An immutable value holding a group call offer for one peer. The group call id and peer are
 * required, but the SDP may be null, and equality treats two null SDPs as equal.
 */
package app.call;

import org.bouncycastle.pqc.crypto.lms.a_2;

import app.util3.CommonUtils;

public final class GroupOffer {
    public final String groupCallId;
    public final String peer;
    public final String sdp;

    /**
     * sdp is not checked, so an offer without a description can be built.
     */
    public GroupOffer(String groupCallId2, String peer2, String sdp2) {
        CommonUtils.checkParameterNotNull(groupCallId2, "groupCallId");
        CommonUtils.checkParameterNotNull(peer2, "peer");
        this.groupCallId = groupCallId2;
        this.peer = peer2;
        this.sdp = sdp2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupOffer)) {
            return false;
        }
        GroupOffer groupOffer = (GroupOffer) obj;
        if (!CommonUtils.equalsNullable(this.groupCallId, groupOffer.groupCallId)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.peer, groupOffer.peer)) {
            return false;
        }
        return CommonUtils.equalsNullable(this.sdp, groupOffer.sdp);
    }

    @Override
    public int hashCode() {
        // A null sdp counts as 0, so hashing never fails on an offer without a description.
        return (this.sdp == null ? 0 : this.sdp.hashCode()) + a_2.a(this.peer, this.groupCallId.hashCode() * 31, 31);
    }

    @Override
    public String toString() {
        return a_2.f(new StringBuilder("GOffer(groupCallId=").append(this.groupCallId)
                .append(", peer=").append(this.peer).append(", sdp="), this.sdp, ')');
    }
}
