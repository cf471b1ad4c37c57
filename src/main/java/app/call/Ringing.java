/*
 * A CallInvite kind for a group call, holding the group call id, the group id, the media type and
 * the list of invited entries. Value equality covers all four fields, and the list is compared
 * element by element through its own equals.
 */
package app.call;

import java.util.List;

import app.util3.CommonUtils;
import org.bouncycastle.pqc.crypto.lms.a_2;

public final class Ringing extends CallInvite {
    public final String groupCallId;
    public final String groupId;
    public final CallMedia media;
    public final List<String> invited;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Ringing)) {
            return false;
        }
        Ringing ringing = (Ringing) obj;
        return CommonUtils.equalsNullable(this.groupCallId, ringing.groupCallId) && CommonUtils.equalsNullable(this.groupId, ringing.groupId) && this.media == ringing.media && CommonUtils.equalsNullable(this.invited, ringing.invited);
    }

    @Override
    public final int hashCode() {
        // invited and media are dereferenced directly, so both must be non-null even though the
        // constructor checks only groupId.
        return this.invited.hashCode() + ((this.media.hashCode() + a_2.a(this.groupId, this.groupCallId.hashCode() * 31, 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Ringing(groupCallId=" + this.groupCallId + ", groupId=" + this.groupId + ", media=" + this.media + ", invited=" + this.invited + ')';
    }

    public Ringing(String groupCallId, String groupId, CallMedia media, List invited) {
        CommonUtils.checkParameterNotNull(groupId, "groupId");
        this.groupCallId = groupCallId;
        this.groupId = groupId;
        this.media = media;
        this.invited = invited;
    }
}
