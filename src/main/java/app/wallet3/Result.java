/*
 * Outcome value pairing a success flag with a data string; equality needs the same flag and
 * null-aware equal data.
 */
package app.wallet3;

import app.util3.CommonUtils;

public final class Result {
    public final boolean success;
    public final String data;

    public Result(boolean z, String str) { this.success = z; this.data = str; }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Result)) return false;
        Result o = (Result)other;
        return this.success == o.success && CommonUtils.equalsNullable(this.data, o.data);
    }

    /**
     * Computed as 31 * Boolean.hashCode(success) + data hash.
     */
    @Override public final int hashCode() { return this.data.hashCode() + (Boolean.hashCode(this.success) * 31); }

    @Override public final String toString() { return org.bouncycastle.pqc.crypto.lms.a_2.f(new StringBuilder("Result(success=").append(this.success).append(", data="), this.data, ')'); }
}
