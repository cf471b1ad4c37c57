/*
 * Pairs an encrypted byte blob with the base64 text of the key used for it, as a value object.
 * Equality compares both fields through CommonUtils.equalsNullable, and the hash combines the
 * blob's content hash with the key string's hash.
 */
package app.wallet;

import java.util.Arrays;

import app.util3.CommonUtils;

/**
 * An encrypted attachment blob together with the base64 of the
 * 32-byte key it was encrypted with.
 */
public /* data */ final class EncryptedAttachment {
    public final byte[] blob;
    public final String keyB64;

    public EncryptedAttachment(byte[] blob, String keyB64) {
        this.blob = blob;
        this.keyB64 = keyB64;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EncryptedAttachment)) return false;
        EncryptedAttachment that = (EncryptedAttachment) other;
        if (!CommonUtils.equalsNullable(this.blob, that.blob)) return false;
        if (!CommonUtils.equalsNullable(this.keyB64, that.keyB64)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is built from the array contents, then folded with the key's hash by the usual
        // multiply-by-31 step.
        int result = java.util.Arrays.hashCode(blob);
        result = 31 * result + keyB64.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "EncryptedAttachment(blob="
                + Arrays.toString(blob) + ", keyB64=" + keyB64 + ')';
    }
}
