/*
 * The DeviceState for the case with no device, kept as one shared INSTANCE that carries no fields.
 */
package app.chat2;

public final class NoDevice implements DeviceState {
    public static final NoDevice INSTANCE = new NoDevice();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NoDevice)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Every NoDevice is equal to every other, so one fixed hash code fits them all.
        return -900054470;
    }

    @Override
    public final String toString() {
        return "NoDevice";
    }
}
