/*
 * Immutable value whose equals compares all three fields and whose hashCode folds the same three,
 * so equal schedules hash alike.
 */
package app.chat;

/** Night schedule: an enabled flag and start/end given as minutes of the day. */
public final class Schedule {
    public final boolean enabled;

    /**
     * Minutes past midnight, e.g. 1260 for 21:00; the constructor accepts any int without a range
     * check.
     */
    public final int startMinutes;

    public final int endMinutes;

    public Schedule(boolean enabled, int startMinutes, int endMinutes) {
        this.enabled = enabled;
        this.startMinutes = startMinutes;
        this.endMinutes = endMinutes;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Schedule)) {
            return false;
        }
        Schedule schedule = (Schedule) obj;
        // Two schedules with the same times but different enabled flags are not equal.
        return this.enabled == schedule.enabled && this.startMinutes == schedule.startMinutes && this.endMinutes == schedule.endMinutes;
    }

    public int hashCode() {
        // Folds enabled, then startMinutes, then adds the endMinutes hash, matching the fields
        // that equals reads.
        return app.ui3.HashCombiner.combineInt(this.startMinutes, Boolean.hashCode(this.enabled) * 31, 31) + Integer.hashCode(this.endMinutes);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("Schedule(enabled=");
        sb.append(this.enabled);
        sb.append(", startMinutes=");
        sb.append(this.startMinutes);
        sb.append(", endMinutes=");
        return sb.append(this.endMinutes).append(')').toString();
    }
}
