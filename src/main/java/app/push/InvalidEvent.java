/*
 * Immutable message event holding only a reason string, with equality, hash and string form built
 * from that one field.
 */
package app.push;

import app.core.MessageEvent;

public final class InvalidEvent extends MessageEvent {
    public final String reason;

    public InvalidEvent(String reason) {
        this.reason = reason;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InvalidEvent)) {
            return false;
        }
        InvalidEvent invalidEvent = (InvalidEvent) other;
        // Comparison is null-safe, so two events with null reasons are equal.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.reason, invalidEvent.reason)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Unlike equals, this dereferences reason and throws NullPointerException when it is null.
        return this.reason.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder invalidEvent = new StringBuilder("Invalid(reason=");
        return org.bouncycastle.pqc.crypto.lms.a_2.f(invalidEvent, this.reason, ')');
    }
}
