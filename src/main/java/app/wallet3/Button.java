/*
 * Immutable keyboard button holding a label plus optional data and url, with equality and hashing
 * over all three fields.
 */
package app.wallet3;

import app.util3.CommonUtils;

public final class Button {
    public final String label;
    public final String data;
    public final String url;

    /**
     * The int is a mask of omitted arguments: bit 2 forces data to null and bit 4 forces url to
     * null, whatever was passed. Mask 6 gives a label-only button, and mask 0 keeps both values.
     */
    public Button(String str, String str2, String str3, int i) {
        String str4 = (i & 2) != 0 ? null : str2;
        str3 = (i & 4) != 0 ? null : str3;
        this.label = str;
        this.data = str4;
        this.url = str3;
    }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Button)) return false;
        Button o = (Button)other;
        return CommonUtils.equalsNullable(this.label, o.label) && CommonUtils.equalsNullable(this.data, o.data) && CommonUtils.equalsNullable(this.url, o.url);
    }

    @Override public final int hashCode() {
        int hashCode = this.label.hashCode() * 31;
        String str = this.data;
        // Null data or url contributes 0 to the hash, matching the null-aware equals.
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.url;
        return hashCode2 + (str2 != null ? str2.hashCode() : 0);
    }

    @Override public final String toString() { return org.bouncycastle.pqc.crypto.lms.a_2.f(new StringBuilder("Button(label=").append(this.label).append(", data=").append(this.data).append(", url="), this.url, ')'); }
}
