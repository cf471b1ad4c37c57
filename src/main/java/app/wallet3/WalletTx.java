/*
 * Immutable record of one wallet transaction: hash, time in milliseconds, token, amount,
 * direction, counterparty, status and an optional fee. Equality and hashing span all eight fields,
 * so two records with the same hash still differ when any other field, such as status, differs.
 */
package app.wallet3;

import app.util3.CommonUtils;

import java.math.BigInteger;

import app.ui3.HashCombiner;

public final class WalletTx {
    public final String hash;
    public final long timeMs;
    public final KeyPairHolder token;
    public final BigInteger amount;
    public final Direction direction;
    public final String counterparty;
    public final TxStatus status;
    public final BigInteger feeWei;

    public WalletTx(String str, long j, KeyPairHolder keyPairHolder, BigInteger bigInteger, Direction direction, String str2, TxStatus txStatus, BigInteger bigInteger2) {
        // Only token is checked for null here; every other reference is stored as given.
        CommonUtils.checkParameterNotNull(keyPairHolder, "token");
        this.hash = str;
        this.timeMs = j;
        this.token = keyPairHolder;
        this.amount = bigInteger;
        this.direction = direction;
        this.counterparty = str2;
        this.status = txStatus;
        this.feeWei = bigInteger2;
    }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WalletTx)) return false;
        WalletTx o = (WalletTx)other;
        // direction and status are compared with ==, and the remaining reference fields with
        // null-aware equals.
        return CommonUtils.equalsNullable(this.hash, o.hash) && this.timeMs == o.timeMs && CommonUtils.equalsNullable(this.token, o.token) && CommonUtils.equalsNullable(this.amount, o.amount) && this.direction == o.direction && CommonUtils.equalsNullable(this.counterparty, o.counterparty) && this.status == o.status && CommonUtils.equalsNullable(this.feeWei, o.feeWei);
    }

    @Override public final int hashCode() {
        int hashCode = this.hash.hashCode();
        int m = HashCombiner.hashLong(this.timeMs, hashCode * 31, 31);
        int hashCode2 = this.amount.hashCode();
        int hashCode3 = (this.status.hashCode() + org.bouncycastle.pqc.crypto.lms.a_2.a(this.counterparty, (this.direction.hashCode() + ((hashCode2 + ((this.token.hashCode() + m) * 31)) * 31)) * 31, 31)) * 31;
        // feeWei is the only field hashed null-safely, contributing 0 when absent; the other
        // fields are hashed by calling hashCode on them directly.
        BigInteger bigInteger = this.feeWei;
        return hashCode3 + (bigInteger == null ? 0 : bigInteger.hashCode());
    }

    @Override public final String toString() { return "WalletTx(hash=" + this.hash + ", timeMs=" + this.timeMs + ", token=" + this.token + ", amount=" + ((Object)this.amount) + ", direction=" + ((Object)this.direction) + ", counterparty=" + this.counterparty + ", status=" + ((Object)this.status) + ", feeWei=" + this.feeWei + ')'; }
}
