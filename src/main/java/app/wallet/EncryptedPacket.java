/*
 * Immutable value holding an encrypted message as three Base64 strings: an ephemeral key, the
 * ciphertext and a nonce. It only stores and compares them. Packets are equal when all three
 * strings match, and hashCode combines the same three fields, so equal packets hash alike.
 */
package app.wallet;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/**
 * Encrypted Packet: ephemeral key, ciphertext and nonce, each in Base64.
 */
public final class EncryptedPacket {
    public final String ephemeralKeyB64;
    public final String ciphertextB64;
    public final String nonceB64;

    /**
     * Strings are stored as given; nothing here checks that they are valid Base64.
     */
    public EncryptedPacket(@NonNull String ephemeralKeyB64, @NonNull String ciphertextB64, @NonNull String nonceB64) {
        this.ephemeralKeyB64 = ephemeralKeyB64;
        this.ciphertextB64 = ciphertextB64;
        this.nonceB64 = nonceB64;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof EncryptedPacket)) {
            return false;
        } else {
            EncryptedPacket other = (EncryptedPacket)o;
            if (!Objects.equals(this.ephemeralKeyB64, other.ephemeralKeyB64)) {
                return false;
            } else if (!Objects.equals(this.ciphertextB64, other.ciphertextB64)) {
                return false;
            } else if (!Objects.equals(this.nonceB64, other.nonceB64)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        int hash = this.ephemeralKeyB64.hashCode();
        // Standard 31-multiplier combination: with field hashes a, b and c the result is (a*31 +
        // b)*31 + c, wrapping silently on int overflow, so field order changes the hash.
        int combined = (hash * 31 + this.ciphertextB64.hashCode()) * 31;
        return combined + this.nonceB64.hashCode();
    }

    @NotNull
    @Override
    public final String toString() {
        return "EncryptedPacket(ephemeralKeyB64=" + this.ephemeralKeyB64 + ", ciphertextB64=" + this.ciphertextB64 + ", nonceB64=" + this.nonceB64 + ')';
    }
}
