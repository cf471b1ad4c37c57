/*
 * A DeviceState that holds a non-null address string and is compared only by that address.
 */
package app.chat2;

import kotlin.jvm.internal.Intrinsics;

public final class PairedState implements DeviceState {
    public final String address;

    public PairedState(String address) {
        // Rejecting null here is what allows hashCode to call address.hashCode() without a check.
        Intrinsics.checkNotNullParameter(address, "address");
        this.address = address;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PairedState)) {
            return false;
        }
        PairedState other = (PairedState) o;

        if (!Intrinsics.areEqual(this.address, other.address)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return this.address.hashCode();
    }

    @Override
    public final String toString() {
        // Passes a builder already holding "Paired(address=", the address and a closing
        // parenthesis to a helper, and returns that helper's string.
        return org.bouncycastle.pqc.crypto.lms.a_2.f(new StringBuilder("Paired(address="), this.address, ')');
    }
}
