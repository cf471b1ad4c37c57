/*
 * Immutable description of a file waiting to upload. It holds a key, name, MIME type, size in
 * bytes, an optional thumbnail, a count, an optional Float progress and a sending flag. The short
 * constructor builds a fresh upload with null progress and sending false. copy$default clones one
 * while taking new progress and sending values from the caller. equals, hashCode and toString
 * cover all eight fields in declaration order.
 */
package app.chat3;

import app.ui3.HashCombiner;
import org.bouncycastle.pqc.crypto.lms.a_2;
import app.util3.e_2;

public final class PendingUpload {

    public final int count;

    public final String key;

    public final String mime;

    public final String name;

    public final boolean sending;

    public final long sizeBytes;

    public final String thumbB64;

    /**
     * Null until a copy supplies a value; the short constructor always starts it at null.
     */
    public final Float progress;

    /**
     * name and mime go through e_2.k; key, thumbB64 and progress are stored as given.
     */
    public PendingUpload(String key, String name, String mime, long sizeBytes, String thumbB64, int count, Float progress, boolean sending) {
        e_2.k(name, "name");
        e_2.k(mime, "mime");
        this.key = key;
        this.name = name;
        this.mime = mime;
        this.sizeBytes = sizeBytes;
        this.thumbB64 = thumbB64;
        this.count = count;
        this.progress = progress;
        this.sending = sending;
    }

    /**
     * A set bit picks a default. 0x10 forces thumbB64 to null and 0x20 forces count to 1; no other
     * bit has an effect. Example: mask 0x30 gives an upload with no thumbnail and count 1,
     * whatever thumbB64 and count were passed.
     */
    public PendingUpload(String key, String name, String mime, long sizeBytes, String thumbB64, int count, int mask) {
        this(key, name, mime, sizeBytes, (mask & 0x10) != 0 ? null : thumbB64, (mask & 0x20) != 0 ? 1 : count, null, false);
    }

    // Set bits in mask keep the upload's own values; cleared bits take the given value or an empty default.
    public static PendingUpload copy$default(PendingUpload pendingUpload, Float progress, boolean sending, int mask) {
        // Bits 0x1 through 0x20 keep the original field or fall back to null or 0. Only progress
        // (0x40) and sending (0x80) can take caller values.
        String key3 = (mask & 1) != 0 ? pendingUpload.key : null;
        String name3 = (mask & 2) != 0 ? pendingUpload.name : null;
        String mime3 = (mask & 4) != 0 ? pendingUpload.mime : null;
        long sizeBytes3 = (mask & 8) != 0 ? pendingUpload.sizeBytes : 0L;
        String thumbB643 = (mask & 16) != 0 ? pendingUpload.thumbB64 : null;
        int count3 = (mask & 0x20) != 0 ? pendingUpload.count : 0;
        // Example: mask 0x3F keeps the first six fields and takes both progress and sending from
        // the arguments, so a call with 0.5f and true yields the same upload with those two values
        // replaced.
        Float progress2 = (mask & 0x40) != 0 ? pendingUpload.progress : progress;
        boolean sending2 = (mask & 0x80) != 0 ? pendingUpload.sending : sending;
        // Runs after selection, so if bit 0x1, 0x2 or 0x4 is clear, the null chosen above is what
        // e_2.k receives.
        e_2.k(key3, "key");
        e_2.k(name3, "name");
        e_2.k(mime3, "mime");
        return new PendingUpload(key3, name3, mime3, sizeBytes3, thumbB643, count3, progress2, sending2);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PendingUpload)) {
            return false;
        }
        PendingUpload pendingUpload = (PendingUpload) o;
        String key = pendingUpload.key;
        String key2 = this.key;
        if (!e_2.f(key2, key)) {
            return false;
        }
        String name = pendingUpload.name;
        String name2 = this.name;
        if (!e_2.f(name2, name)) {
            return false;
        }
        String mime = pendingUpload.mime;
        String mime2 = this.mime;
        if (!e_2.f(mime2, mime)) {
            return false;
        }
        long sizeBytes = pendingUpload.sizeBytes;
        long sizeBytes2 = this.sizeBytes;
        if (sizeBytes2 != sizeBytes) {
            return false;
        }
        String thumbB64 = pendingUpload.thumbB64;
        String thumbB642 = this.thumbB64;
        if (!e_2.f(thumbB642, thumbB64)) {
            return false;
        }
        int count = pendingUpload.count;
        int count2 = this.count;
        if (count2 != count) {
            return false;
        }
        Float progress = pendingUpload.progress;
        Float progress2 = this.progress;
        if (!e_2.f(progress2, progress)) {
            return false;
        }
        boolean sending = pendingUpload.sending;
        boolean sending2 = this.sending;
        return sending2 == sending;
    }

    @Override
    public final int hashCode() {
        String key = this.key;
        int hash = key.hashCode() * 31;
        String name = this.name;
        int hashedName = a_2.a(name, hash, 31);
        String mime = this.mime;
        int hashedMime = a_2.a(mime, hashedName, 31);
        long sizeBytes = this.sizeBytes;
        int bytes = HashCombiner.combineLong(sizeBytes, hashedMime, 31);
        String thumbB64 = this.thumbB64;
        int hashedThumbB64;
        if (thumbB64 == null) {
            hashedThumbB64 = 0;
        } else {
            hashedThumbB64 = thumbB64.hashCode();
        }
        int hashedThumbB642 = (bytes + hashedThumbB64) * 31;
        int count = this.count;
        int count2 = HashCombiner.combineInt(count, hashedThumbB642, 31);
        Float progress = this.progress;
        int hashedProgress;
        if (progress == null) {
            hashedProgress = 0;
        } else {
            hashedProgress = progress.hashCode();
        }
        int hashedProgress2 = (count2 + hashedProgress) * 31;
        boolean sending = this.sending;
        int sending2 = Boolean.hashCode(sending);
        return hashedProgress2 + sending2;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder0 = new StringBuilder("PendingUpload(key=");
        String key = this.key;
        stringBuilder0.append(key);
        stringBuilder0.append(", name=");
        String name = this.name;
        stringBuilder0.append(name);
        stringBuilder0.append(", mime=");
        String mime = this.mime;
        stringBuilder0.append(mime);
        stringBuilder0.append(", sizeBytes=");
        long sizeBytes = this.sizeBytes;
        stringBuilder0.append(sizeBytes);
        stringBuilder0.append(", thumbB64=");
        String thumbB64 = this.thumbB64;
        stringBuilder0.append(thumbB64);
        stringBuilder0.append(", count=");
        int count = this.count;
        stringBuilder0.append(count);
        stringBuilder0.append(", progress=");
        Float progress = this.progress;
        stringBuilder0.append(progress);
        stringBuilder0.append(", sending=");
        boolean sending = this.sending;
        return HashCombiner.appendAndClose(stringBuilder0, sending, ')');
    }
}
