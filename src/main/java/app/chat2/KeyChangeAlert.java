/*
 * Immutable value object describing a detected key change for one address. It carries the new
 * P-256 key, two signatures, an optional username and a reason. Equality, hashing and the text
 * form each cover all six fields.
 */
package app.chat2;

/**
 * Alert emitted when a key change is detected for a user.
 *
 * @property ethAddress The user's Ethereum address
 * @property username The user's username, or null
 * @property newP256Key The new P-256 public key
 * @property newBindingSig The new binding signature
 * @property newServerSig The new server signature
 * @property reason The reason for the key change
 */
public final class KeyChangeAlert {
    public final String ethAddress;
    public final String username;
    public final String newP256Key;
    public final String newBindingSig;
    public final String newServerSig;
    public final KeyChangeReason reason;

    /**
     * Every argument except username is checked for null up front, so only username can be null in
     * any instance.
     */
    public KeyChangeAlert(String ethAddress, String username, String newP256Key, String newBindingSig, String newServerSig, KeyChangeReason reason) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ethAddress, "ethAddress");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newP256Key, "newP256Key");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newBindingSig, "newBindingSig");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newServerSig, "newServerSig");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reason, "reason");
        this.ethAddress = ethAddress;
        this.username = username;
        this.newP256Key = newP256Key;
        this.newBindingSig = newBindingSig;
        this.newServerSig = newServerSig;
        this.reason = reason;
    }

    /**
     * Shorthand that fills reason with KeyChangeReason.FINGERPRINT, so two alerts built this way
     * from equal strings are equal.
     */
    public KeyChangeAlert(String ethAddress, String username, String newP256Key,
                           String newBindingSig, String newServerSig) {
        this(ethAddress, username, newP256Key, newBindingSig, newServerSig, KeyChangeReason.FINGERPRINT);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof KeyChangeAlert)) return false;
        KeyChangeAlert that = (KeyChangeAlert) other;
        // areEqual handles null, which matters only for username; the other fields are non-null by
        // construction.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.ethAddress, that.ethAddress)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.username, that.username)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.newP256Key, that.newP256Key)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.newBindingSig, that.newBindingSig)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.newServerSig, that.newServerSig)) return false;
        // reason is compared with ==, so two alerts match only when they hold the same reason
        // instance.
        return this.reason == that.reason;
    }

    @Override
    public final int hashCode() {
        // Fields are combined in declaration order with a multiplier of 31, and a null username
        // counts as 0. This keeps the hash defined and in agreement with equals over the same six
        // fields.
        int result = ethAddress.hashCode();
        result = 31 * result + (username == null ? 0 : username.hashCode());
        result = 31 * result + newP256Key.hashCode();
        result = 31 * result + newBindingSig.hashCode();
        result = 31 * result + newServerSig.hashCode();
        result = 31 * result + reason.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // Renders all six fields on one line, including the key and both signatures.
        return String.format("KeyChangeAlert(ethAddress=%s, username=%s, newP256Key=%s, newBindingSig=%s, newServerSig=%s, reason=%s)",
            ethAddress, username, newP256Key, newBindingSig, newServerSig, reason);
    }
}
