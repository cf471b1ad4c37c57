/*
 * Invitation to a group call from a host, one of the CallInvite kinds alongside Ringing. It
 * records the group call id, the host's address and name, the media type, the other participants
 * and the creation time. equals and hashCode include that timestamp, so two invitations with the
 * same contents built in different milliseconds are not equal.
 */
package app.call;

import app.util3.CommonUtils;
import app.ui3.HashCombiner;
import org.bouncycastle.pqc.crypto.lms.a_2;

import java.util.ArrayList;
import java.util.List;

public final class IncomingCall extends CallInvite {
    public final String groupCallId;
    public final String hostAddr;
    public final String hostName;
    public final CallMedia media;
    public final List<String> coParticipants;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis at construction, not a value passed
     * in.
     */
    public final long invitedAt;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IncomingCall)) {
            return false;
        }
        IncomingCall incomingCall = (IncomingCall) obj;
        return CommonUtils.equalsNullable(this.groupCallId, incomingCall.groupCallId) && CommonUtils.equalsNullable(this.hostAddr, incomingCall.hostAddr) && CommonUtils.equalsNullable(this.hostName, incomingCall.hostName) && this.media == incomingCall.media && CommonUtils.equalsNullable(this.coParticipants, incomingCall.coParticipants) && this.invitedAt == incomingCall.invitedAt;
    }

    @Override
    public final int hashCode() {
        return HashCombiner.hashList(this.coParticipants, (this.media.hashCode() + a_2.a(this.hostName, a_2.a(this.hostAddr, this.groupCallId.hashCode() * 31, 31), 31)) * 31, 31) + Long.hashCode(this.invitedAt);
    }

    @Override
    public final String toString() {
        return "Incoming(groupCallId=" + this.groupCallId + ", hostAddr=" + this.hostAddr + ", hostName=" + this.hostName + ", media=" + this.media + ", coParticipants=" + this.coParticipants + ", invitedAt=" + this.invitedAt + ')';
    }

    public IncomingCall(String groupCallId, String hostAddr, String hostName, CallMedia media, ArrayList coParticipants) {
        this.groupCallId = groupCallId;
        this.hostAddr = hostAddr;
        this.hostName = hostName;
        this.media = media;
        // The list is stored as given, without a copy, so later changes to the caller's list show
        // up in equals, hashCode and toString.
        this.coParticipants = coParticipants;
        this.invitedAt = System.currentTimeMillis();
    }
}
