/*
 * Wraps a single tx string; two values are equal exactly when their tx strings are equal,
 * null-aware, and the hash is the tx hash.
 */
package app.wallet3;

import app.util3.CommonUtils;

public final class Proof {
    public final String tx;

    public Proof(String str) { this.tx = str; }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Proof)) return false;
        return CommonUtils.equalsNullable(this.tx, ((Proof)other).tx);
    }

    @Override public final int hashCode() { return this.tx.hashCode(); }

    @Override public final String toString() { return org.bouncycastle.pqc.crypto.lms.a_2.f(new StringBuilder("Proof(tx="), this.tx, ')'); }
}
