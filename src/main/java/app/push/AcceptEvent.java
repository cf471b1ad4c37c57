/*
 * Immutable call event carrying a call id, a caller, an optional media string and a signed flag.
 * Its equality, hash and string form are built from all four fields, so two events made from equal
 * values compare equal and hash alike.
 */
package app.push;

import app.core.CallEvent;

public final class AcceptEvent extends CallEvent {
    public final String callId;
    public final String from;
    public final String media;
    public final boolean signed;

    public AcceptEvent(String callId, String from, String media, boolean signed) {
        this.callId = callId;
        this.from = from;
        this.media = media;
        this.signed = signed;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AcceptEvent)) {
            return false;
        }
        AcceptEvent acceptEvent = (AcceptEvent) other;
        // Comparison is null-tolerant, so two null values count as equal here.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.callId, acceptEvent.callId)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.from, acceptEvent.from)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.media, acceptEvent.media)) return false;
        return this.signed == acceptEvent.signed;
    }

    @Override
    public int hashCode() {
        // callId is dereferenced directly, so hashing an event built with a null callId throws
        // NullPointerException, while media is null-guarded below.
        int result = this.callId.hashCode() * 31;
        result = org.bouncycastle.pqc.crypto.lms.a_2.a(this.from, result, 31);
        result = (result + (this.media == null ? 0 : this.media.hashCode())) * 31;
        // Each field's hash is folded in with a multiplier of 31 before the next one is added, and
        // the signed flag comes last.
        return Boolean.hashCode(this.signed) + result;
    }

    @Override
    public String toString() {
        StringBuilder acceptEvent = new StringBuilder("Accept(callId=").append(this.callId);
        acceptEvent.append(", from=").append(this.from);
        acceptEvent.append(", media=").append(this.media);
        acceptEvent.append(", signed=");
        return acceptEvent.append(this.signed).append(')').toString();
    }
}
