/*
 * Immutable snapshot of a connected group call: the call and group identifiers, media kind,
 * participant list, connection time, the viaRelay flag, and the screen-sharing and front-camera
 * toggles. Instances come from the constructors or from copy, which takes each field either from
 * an existing snapshot or from a new value. equals and hashCode cover all eight fields in the same
 * order, and the participants list takes part through its own equality, so a changed member list
 * gives a different value.
 */
package app.call;

import app.ui3.HashCombiner;
import app.util3.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class ActiveGroupCall extends CallInvite {
    public final long connectedAt;
    public final boolean frontCamera;
    public final String groupCallId;
    public final String groupId;
    public final CallMedia media;
    public final List<GroupParticipant> participants;
    public final boolean screenSharing;
    public final boolean viaRelay;

    /**
     * groupCallId, groupId and media must be non-null. participants is not checked here, and its
     * reference is stored as given, so later changes to that list show through this snapshot,
     * including in equals and hashCode.
     */
    public ActiveGroupCall(String groupCallId, String groupId, CallMedia media, List participants, long connectedAt, boolean viaRelay, boolean screenSharing, boolean frontCamera) {
        CommonUtils.checkParameterNotNull(groupCallId, "groupCallId");
        CommonUtils.checkParameterNotNull(groupId, "groupId");
        CommonUtils.checkParameterNotNull(media, "media");
        this.groupCallId = groupCallId;
        this.groupId = groupId;
        this.media = media;
        this.participants = participants;
        this.connectedAt = connectedAt;
        this.viaRelay = viaRelay;
        this.screenSharing = screenSharing;
        this.frontCamera = frontCamera;
    }

    /**
     * Starts a fresh call: connectedAt is the current time in milliseconds, screen sharing is off
     * and the front camera is on; viaRelay is passed through unchanged.
     */
    public ActiveGroupCall(String groupCallId, String groupId, CallMedia media, ArrayList participants, boolean viaRelay) {
        this(groupCallId, groupId, media, participants, System.currentTimeMillis(), viaRelay, false, true);
    }

    // Each field whose bit is set in mask is taken from source; the others come from the arguments.
    public static ActiveGroupCall copy(ActiveGroupCall source, ArrayList newParticipants, boolean newScreenSharing, boolean newFrontCamera, int mask) {
        // Bits: 1 groupCallId, 2 groupId, 4 media, 8 participants, 0x10 connectedAt, 0x20
        // viaRelay, 0x40 screenSharing, 0x80 frontCamera. Example: mask 247 is 0xF7, which sets
        // every bit except 8, so only the participant list is replaced, by newParticipants.
        String groupCallId = (mask & 1) != 0 ? source.groupCallId : null;
        String groupId = (mask & 2) != 0 ? source.groupId : null;
        CallMedia media = (mask & 4) != 0 ? source.media : null;
        List participants = (mask & 8) != 0 ? source.participants : newParticipants;
        // connectedAt and viaRelay have no replacement argument, so a cleared bit gives 0 and
        // false.
        long connectedAt = (mask & 0x10) != 0 ? source.connectedAt : 0L;
        boolean viaRelay = (mask & 0x20) != 0 ? source.viaRelay : false;
        boolean screenSharing = (mask & 0x40) != 0 ? source.screenSharing : newScreenSharing;
        boolean frontCamera = (mask & 0x80) != 0 ? source.frontCamera : newFrontCamera;
        // A cleared bit for either identifier or for media leaves that field null when it reaches
        // these checks. participants is checked too, so with bit 8 cleared a null newParticipants
        // reaches its check here.
        CommonUtils.checkParameterNotNull(groupCallId, "groupCallId");
        CommonUtils.checkParameterNotNull(groupId, "groupId");
        CommonUtils.checkParameterNotNull(media, "media");
        CommonUtils.checkParameterNotNull(participants, "participants");
        return new ActiveGroupCall(groupCallId, groupId, media, participants, connectedAt, viaRelay, screenSharing, frontCamera);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActiveGroupCall)) {
            return false;
        }
        ActiveGroupCall activeGroupCall = (ActiveGroupCall) obj;
        if (!CommonUtils.equalsNullable(this.groupCallId, activeGroupCall.groupCallId)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.groupId, activeGroupCall.groupId)) {
            return false;
        }
        if (this.media != activeGroupCall.media) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.participants, activeGroupCall.participants)) {
            return false;
        }
        if (this.connectedAt != activeGroupCall.connectedAt) {
            return false;
        }
        if (this.viaRelay != activeGroupCall.viaRelay) {
            return false;
        }
        if (this.screenSharing != activeGroupCall.screenSharing) {
            return false;
        }
        return this.frontCamera == activeGroupCall.frontCamera;
    }

    @Override
    public final int hashCode() {
        // Folds groupCallId, groupId, media, participants, connectedAt, viaRelay, screenSharing
        // and frontCamera in the order equals uses, multiplying by 31 at each step; groupCallId
        // and media are dereferenced directly.
        int hashCode = this.groupCallId.hashCode() * 31;
        int groupIdHash = org.bouncycastle.pqc.crypto.lms.a_2.a(this.groupId, hashCode, 31);
        return Boolean.hashCode(this.frontCamera) + HashCombiner.hashBoolean(this.screenSharing, HashCombiner.hashBoolean(this.viaRelay, HashCombiner.hashLong(this.connectedAt, HashCombiner.hashObject(this.participants, (this.media.hashCode() + groupIdHash) * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Active(groupCallId=");
        sb.append(this.groupCallId);
        sb.append(", groupId=");
        sb.append(this.groupId);
        sb.append(", media=");
        sb.append(this.media);
        sb.append(", participants=");
        sb.append(this.participants);
        sb.append(", connectedAt=");
        sb.append(this.connectedAt);
        sb.append(", viaRelay=");
        sb.append(this.viaRelay);
        sb.append(", screenSharing=");
        sb.append(this.screenSharing);
        sb.append(", frontCamera=");
        return sb.append(this.frontCamera).append(')').toString();
    }
}
