/*
 * Value pair of a peer address and a display name, both required non-null at construction. Two
 * candidates are equal when both strings match, and hashCode combines them as
 * peerAddress.hashCode() * 31 + displayName.hashCode(), so equal candidates hash alike and can
 * serve as set members or map keys; toString prints both fields.
 */
package app.chat3;

import kotlin.jvm.internal.Intrinsics;

/** A forward destination. */
public final class ForwardCandidate {
    public final String peerAddress;
    public final String displayName;

    public ForwardCandidate(String peerAddress, String displayName) {
        super();
        Intrinsics.checkNotNullParameter(peerAddress, "peerAddress");
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        this.peerAddress = peerAddress;
        this.displayName = displayName;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ForwardCandidate)) {
            return false;
        }
        ForwardCandidate other = (ForwardCandidate) o;
        if (!Intrinsics.areEqual(peerAddress, other.peerAddress)) {
            return false;
        }
        if (!Intrinsics.areEqual(displayName, other.displayName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = peerAddress.hashCode() * 31;
        return displayName.hashCode() + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ForwardCandidate(peerAddress=").append(peerAddress).append(", displayName=")
                .append(displayName).append(')').toString();
    }
}
