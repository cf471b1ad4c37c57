/*
 * Immutable value describing an active helper: how many people it serves and a byte count for the
 * month. Two instances are equal exactly when both numbers match, and the hash code mixes both
 * numbers the same way.
 */
package app.volunteer;

public final class ActiveStatus
extends HelperStatus {
    public final int people;
    public final long monthBytes;

    public ActiveStatus(int n, long l) {
        this.people = n;
        this.monthBytes = l;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ActiveStatus)) {
            return false;
        }
        object = (ActiveStatus) object;
        if (this.people != ((ActiveStatus) object).people) {
            return false;
        }
        return this.monthBytes == ((ActiveStatus) object).monthBytes;
    }

    @Override
    public final int hashCode() {
        // The people hash is multiplied by 31 before the byte hash is added, so swapping the two
        // values usually changes the result.
        int n = Integer.hashCode(this.people) * 31;
        return n + Long.hashCode(this.monthBytes);
    }

    @Override
    public final String toString() {
        // With people 3 and monthBytes 1024 this produces "Active(people=3, monthBytes=1024)".
        StringBuilder stringBuilder = new StringBuilder("Active(people=").append(this.people).append(", monthBytes=");
        stringBuilder.append(this.monthBytes);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
