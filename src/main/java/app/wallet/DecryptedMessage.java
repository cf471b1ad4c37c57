/*
 * Immutable holder for one decrypted string with value semantics: two instances are equal when
 * their plaintexts are equal, or when both are null.
 */
package app.wallet;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/**
 * Decrypted message
 */
public final class DecryptedMessage {
    public final String plaintext;

    public DecryptedMessage(String plaintext) {
        this.plaintext = plaintext;
    }

    public final String getPlaintext() {
        return plaintext;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof DecryptedMessage)) {
            return false;
        } else {
            DecryptedMessage other = (DecryptedMessage)o;
            if (!Objects.equals(this.plaintext, other.plaintext)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Equal plaintexts give equal String hashes, so instances work as HashMap keys and in
        // HashSets.
        return this.plaintext.hashCode();
    }

    @NotNull
    @Override
    public final String toString() {
        // Prints the plaintext itself, so logging an instance exposes the decrypted text.
        return "DecryptedMessage(plaintext=" + this.plaintext + ')';
    }
}
