/*
 * Immutable sticker value compared on id, glyph and label together, so two stickers that share an
 * id but differ in label are not equal.
 */
package app.chat;

import app.util3.CommonUtils;

/** A single sticker: stable id plus a glyph/label pair. */
public final class Sticker {
    /**
     * StickerCatalog.find matches on this field and returns the first sticker whose id matches.
     */
    public final java.lang.String id;

    public final java.lang.String glyph;

    public final java.lang.String label;

    public Sticker(java.lang.String id, java.lang.String glyph, java.lang.String label) {
        this.id = id;
        this.glyph = glyph;
        this.label = label;
    }

    public final java.lang.String getGlyph() {
        return this.glyph;
    }

    public boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        } else {
            if (!(other instanceof Sticker)) {
                return false;
            } else {
                Sticker sticker = (Sticker)other;
                // Compares field by field, handling null, in the order id, glyph, label; the first
                // mismatch returns false.
                if (!CommonUtils.equalsNullable(this.id, sticker.id)) {
                    return false;
                } else if (!CommonUtils.equalsNullable(this.glyph, sticker.glyph)) {
                    return false;
                } else {
                    return CommonUtils.equalsNullable(this.label, sticker.label);
                }
            }
        }
    }

    public int hashCode(){
        // Calls hashCode on id and label directly, so both must be non-null for a sticker to be
        // hashed.
        return (org.bouncycastle.pqc.crypto.lms.a_2.a(this.glyph, this.id.hashCode() * 31, 31) + this.label.hashCode());
    }

    public java.lang.String toString() {
        StringBuilder sb = (new StringBuilder()).append("Sticker(id=").append(this.id).append(", glyph=").append(this.glyph).append(", label=");
        return org.bouncycastle.pqc.crypto.lms.a_2.f(sb, this.label, ')');
    }
}
