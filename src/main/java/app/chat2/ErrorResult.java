/*
 * A UiResult carrying an error message. Two instances are equal exactly when their messages are
 * equal under Intrinsics.areEqual, and the hash code comes from the message.
 */
package app.chat2;

import app.core.UiResult;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorResult extends UiResult {
    public final String message;

    public ErrorResult(String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ErrorResult)) {
            return false;
        }
        ErrorResult other = (ErrorResult) o;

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
        // Passes a builder already holding "Err(message=", the message and a closing parenthesis
        // to a helper, and returns that helper's string.
        return org.bouncycastle.pqc.crypto.lms.a_2.f(new StringBuilder("Err(message="), this.message, ')');
    }
}
