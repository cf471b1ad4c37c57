/*
 * Value holder for one wallet row: a token holder, a raw BigInteger amount and a BigDecimal USD
 * value. The constructor checks nothing, but hashCode calls token.hashCode() and units.hashCode()
 * directly, so both must be non-null before the object is hashed; usd may be null and then adds 0.
 */
package app.chat3;

import java.math.BigDecimal;
import java.math.BigInteger;

import app.wallet3.KeyPairHolder;
import kotlin.jvm.internal.Intrinsics;

/** One row of the wallet screen: a token, the user's units, its USD value. */
public final class WalletAsset {
    public final KeyPairHolder token;
    public final BigInteger units;
    public final BigDecimal usd;

    public WalletAsset(KeyPairHolder token, BigInteger units, BigDecimal usd) {
        super();
        this.token = token;
        this.units = units;
        this.usd = usd;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WalletAsset)) {
            return false;
        }
        WalletAsset other = (WalletAsset) o;
        // equals compares all three fields with Intrinsics.areEqual, which accepts nulls on either
        // side.
        if (!Intrinsics.areEqual(token, other.token)) {
            return false;
        }
        if (!Intrinsics.areEqual(units, other.units)) {
            return false;
        }
        if (!Intrinsics.areEqual(usd, other.usd)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = token.hashCode() * 31;
        int h1 = (units.hashCode() + result) * 31;
        BigDecimal usd = this.usd;
        return h1 + (usd == null ? 0 : usd.hashCode());
    }

    @Override
    public final String toString() {
        return "WalletAsset(token=" + token + ", units=" + units + ", usd=" + usd + ")";
    }
}
