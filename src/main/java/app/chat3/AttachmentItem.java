/*
 * Immutable value holding an attachment's raw bytes, MIME type, file name and a thumbnail string
 * that may be null. equals compares the fields in declaration order and stops at the first
 * difference. hashCode folds the same fields in the same order, hashing the byte array by its
 * contents through Arrays.hashCode rather than by identity.
 */
package app.chat3;

import java.util.Arrays;
import org.bouncycastle.pqc.crypto.lms.a_2;
import app.util3.e_2;

public final class AttachmentItem {

    public final byte[] bytes;

    public final String mime;

    public final String filename;

    public final String thumbB64;

    /**
     * Only bytes, mime and filename are passed to e_2.k with their names; thumbB64 is stored
     * without that step, which is why hashCode maps a null thumbnail to 0.
     */
    public AttachmentItem(String mime, byte[] bytes, String filename, String thumbB64) {
        e_2.k(bytes, "bytes");
        e_2.k(mime, "mime");
        e_2.k(filename, "filename");
        this.bytes = bytes;
        this.mime = mime;
        this.filename = filename;
        this.thumbB64 = thumbB64;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AttachmentItem)) {
            return false;
        }
        AttachmentItem attachmentItem = (AttachmentItem) o;
        byte[] bytes = attachmentItem.bytes;
        byte[] bytes2 = this.bytes;
        if (!e_2.f(bytes2, bytes)) {
            return false;
        }
        String mime = attachmentItem.mime;
        String mime2 = this.mime;
        if (!e_2.f(mime2, mime)) {
            return false;
        }
        String filename = attachmentItem.filename;
        String filename2 = this.filename;
        if (!e_2.f(filename2, filename)) {
            return false;
        }
        String thumbB64 = attachmentItem.thumbB64;
        String thumbB642 = this.thumbB64;
        if (!e_2.f(thumbB642, thumbB64)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        byte[] bytes = this.bytes;
        int hash = Arrays.hashCode(bytes) * 31;
        String mime = this.mime;
        int hashedMime = a_2.a(mime, hash, 31);
        String filename = this.filename;
        int filename2 = a_2.a(filename, hashedMime, 31);
        String thumbB64 = this.thumbB64;
        int thumbB642;
        if (thumbB64 == null) {
            thumbB642 = 0;
        } else {
            thumbB642 = thumbB64.hashCode();
        }
        return filename2 + thumbB642;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder0 = new StringBuilder("AttachmentItem(bytes=");
        byte[] bytes = this.bytes;
        // Arrays.toString prints every byte, so the text grows with the attachment's size.
        stringBuilder0.append(Arrays.toString(bytes));
        stringBuilder0.append(", mime=");
        String mime = this.mime;
        stringBuilder0.append(mime);
        stringBuilder0.append(", filename=");
        String filename = this.filename;
        stringBuilder0.append(filename);
        stringBuilder0.append(", thumbB64=");
        String thumbB64 = this.thumbB64;
        return a_2.f(stringBuilder0, thumbB64, ')');
    }
}
