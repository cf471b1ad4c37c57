/*
 * Immutable key describing a network: its handle, its set of transport types and whether it is
 * validated. Equality and hashing cover all three fields, so two keys for the same network differ
 * if its transports or its validation change.
 */
package app.volunteer;

import android.net.Network;

import java.util.Objects;
import java.util.Set;

public final class NetKey {
    public final Network network;
    public final Set<Integer> transports;
    public final boolean validated;

    public NetKey(Network network, Set<Integer> set, boolean bl) {
        this.network = network;
        this.transports = set;
        this.validated = bl;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof NetKey)) {
            return false;
        }
        object = (NetKey) object;
        if (!Objects.equals(this.network, ((NetKey) object).network)) {
            return false;
        }
        // Sets compare by content, so {1, 0} equals {0, 1} no matter how each set was built or
        // ordered.
        if (!Objects.equals(this.transports, ((NetKey) object).transports)) {
            return false;
        }
        return this.validated == ((NetKey) object).validated;
    }

    @Override
    public final int hashCode() {
        // Each field hash is folded in with a factor of 31, in the same field order that equals
        // checks them, which keeps equal keys' hashes equal.
        int n = this.network.hashCode() * 31 + this.transports.hashCode();
        return n * 31 + Boolean.hashCode(this.validated);
    }

    @Override
    public final String toString() {
        StringBuilder out = new StringBuilder("NetKey(network=").append((Object) this.network).append(", transports=").append(this.transports).append(", validated=");
        out.append(this.validated);
        out.append(')');
        return out.toString();
    }
}
