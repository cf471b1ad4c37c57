/*
 * Immutable call event holding only a reason string, with equality, hash and string form built
 * from that single field.
 */
package app.push;

import app.core.CallEvent;

public final class RejectEvent extends CallEvent {
    public final String reason;

    public RejectEvent(String reason) {
        this.reason = reason;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RejectEvent)) {
            return false;
        }
        RejectEvent rejectEvent = (RejectEvent) other;
        // Comparison is null-safe, so two null reasons count as equal.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.reason, rejectEvent.reason)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // reason is dereferenced here, so hashing an event with a null reason throws
        // NullPointerException.
        return this.reason.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder rejectEvent = new StringBuilder("Reject(reason=");
        return org.bouncycastle.pqc.crypto.lms.a_2.f(rejectEvent, this.reason, ')');
    }
}
