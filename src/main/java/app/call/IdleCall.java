/*
 * Stateless call state with one shared instance; any two IdleCall objects are equal, share one
 * constant hash and print as Idle.
 */
package app.call;

public final class IdleCall extends CallState {

    public static final IdleCall instance = new IdleCall();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof IdleCall;
    }

    @Override
    public final int hashCode() {
        return 185960852;
    }

    @Override
    public final String toString() {
        return "Idle";
    }
}
