/*
 * A DeviceState carrying an error message. Equality and the hash code both come from that message
 * alone, so two errors with the same text compare equal.
 */
package app.chat2;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorState implements DeviceState {
    public final String message;

    public ErrorState(String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ErrorState)) {
            return false;
        }
        ErrorState other = (ErrorState) o;

        if (!Intrinsics.areEqual(this.message, other.message)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        // Passes a builder already holding "Error(message=", the message and a closing parenthesis
        // to a helper, and returns its string.
        return org.bouncycastle.pqc.crypto.lms.a_2.f(new StringBuilder("Error(message="), this.message, ')');
    }
}
