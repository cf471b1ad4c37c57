/*
 * Immutable record of a one-to-one offer: call id, sender, media type and SDP text. The
 * constructor rejects null for all four fields, which lets hashCode dereference each of them
 * directly.
 */
package app.call;

import app.util3.CommonUtils;
import org.bouncycastle.pqc.crypto.lms.a_2;

public final class PendingOffer {
    public final String callId;
    public final String from;
    public final CallMedia media;
    public final String sdp;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingOffer)) {
            return false;
        }
        PendingOffer pendingOffer = (PendingOffer) obj;
        return CommonUtils.equalsNullable(this.callId, pendingOffer.callId) && CommonUtils.equalsNullable(this.from, pendingOffer.from) && this.media == pendingOffer.media && CommonUtils.equalsNullable(this.sdp, pendingOffer.sdp);
    }

    @Override
    public final int hashCode() {
        return this.sdp.hashCode() + ((this.media.hashCode() + a_2.a(this.from, this.callId.hashCode() * 31, 31)) * 31);
    }

    @Override
    public final String toString() {
        return "PendingOffer(callId=" + this.callId + ", from=" + this.from + ", media=" + this.media + ", sdp=" + this.sdp + ')';
    }

    /**
     * Parameters start with media although the fields start with callId, so callers must write new
     * PendingOffer(media, callId, from, sdp).
     */
    public PendingOffer(CallMedia media, String callId, String from, String sdp) {
        CommonUtils.checkParameterNotNull(callId, "callId");
        CommonUtils.checkParameterNotNull(from, "from");
        CommonUtils.checkParameterNotNull(media, "media");
        CommonUtils.checkParameterNotNull(sdp, "sdp");
        this.callId = callId;
        this.from = from;
        this.media = media;
        this.sdp = sdp;
    }
}
