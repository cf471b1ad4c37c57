/*
 * ResultBase variant carrying a required name and an address that may be null. equals matches both
 * fields with null-tolerant comparison, and hashCode is name.hashCode() * 31 plus the address
 * hash, with a null address adding 0, so two instances with the same name and no address are equal
 * and hash alike.
 */
package app.chat3;

import app.core.ResultBase;
import kotlin.jvm.internal.Intrinsics;

public final class LooksLike extends ResultBase {
    public final String name;
    public final String address;

    public LooksLike(String name, String address) {
        super();
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.address = address;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LooksLike)) {
            return false;
        }
        LooksLike other = (LooksLike) o;
        if (!Intrinsics.areEqual(name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(address, other.address)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = name.hashCode() * 31;
        return (address == null ? 0 : address.hashCode()) + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("LooksLike(name=").append(name).append(", address=").append(address).append(')')
                .toString();
    }
}
