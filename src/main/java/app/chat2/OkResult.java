/*
 * A UiResult that wraps one n_2 value. Its equality, hash code and text all come from that value.
 */
package app.chat2;

import app.core.UiResult;
import fh.n_2;
import kotlin.jvm.internal.Intrinsics;

public final class OkResult extends UiResult {
    public final n_2 value;

    public OkResult(n_2 result) {
        super();
        // Null is refused at construction, which lets hashCode and toString use value directly
        // without a check.
        Intrinsics.checkNotNullParameter(result, "result");
        this.value = result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OkResult)) {
            return false;
        }
        OkResult other = (OkResult) o;

        if (!Intrinsics.areEqual(this.value, other.value)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        // The text depends on the wrapped value's own toString.
        return "Ok(result=" + this.value + ")";
    }
}
