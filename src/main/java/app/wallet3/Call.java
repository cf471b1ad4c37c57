/*
 * Immutable pair of a target and its data, both required non-null by the constructor, with value
 * equality over both fields.
 */
package app.wallet3;

import app.util3.CommonUtils;

public final class Call {
    public final String target;
    public final String data;

    public Call(String str, String str2) {
        CommonUtils.checkParameterNotNull(str, "target");
        CommonUtils.checkParameterNotNull(str2, "data");
        this.target = str;
        this.data = str2;
    }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Call)) return false;
        Call call = (Call) other;
        return CommonUtils.equalsNullable(this.target, call.target) && CommonUtils.equalsNullable(this.data, call.data);
    }

    /**
     * Computed as 31 * target hash + data hash, so swapping target and data usually changes the
     * result.
     */
    @Override public final int hashCode() { return this.data.hashCode() + (this.target.hashCode() * 31); }

    @Override public final String toString() { return org.bouncycastle.pqc.crypto.lms.a_2.f(new StringBuilder("Call(target=").append(this.target).append(", data="), this.data, ')'); }
}
