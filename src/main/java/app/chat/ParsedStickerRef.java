/*
 * Holds a pack id and a sticker id as one value, equal to another only when both ids match.
 */
package app.chat;

import app.util3.CommonUtils;

/** Parsed sticker reference. */
public final class ParsedStickerRef {
    public final java.lang.String packId;

    public final java.lang.String stickerId;

    public ParsedStickerRef(java.lang.String packId, java.lang.String stickerId) {
        this.packId = packId;
        this.stickerId = stickerId;
    }

    public final java.lang.String getPackId(){
        return this.packId;
    }

    public final java.lang.String getStickerId() {
        return this.stickerId;
    }

    public boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        } else {
            if (!(other instanceof ParsedStickerRef)) {
                return false;
            } else {
                ParsedStickerRef ref = (ParsedStickerRef) other;
                // The comparison handles null: (p, s) equals (p, s) but not (p, t), and two null
                // pack ids count as equal.
                if (!CommonUtils.equalsNullable(this.packId, ref.packId)) {
                    return false;
                } else {
                    return CommonUtils.equalsNullable(this.stickerId, ref.stickerId);
                }
            }
        }
    }

    public int hashCode(){
        // Calls hashCode on both ids, so a ref used in a set or as a map key needs both ids
        // non-null. The result is the packId hash times 31 plus the stickerId hash.
        return (this.packId.hashCode() * 31 + this.stickerId.hashCode());
    }

    public java.lang.String toString() {
        StringBuilder sb = (new StringBuilder()).append("Parsed(packId=").append(this.packId).append(", stickerId=");
        return org.bouncycastle.pqc.crypto.lms.a_2.f(sb, this.stickerId, ')');
    }
}
