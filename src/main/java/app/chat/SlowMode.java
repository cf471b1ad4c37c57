/*
 * Group action carrying a slow-mode interval for one group. groupId is checked non-null on
 * construction, while seconds is stored as given, so zero or negative values are accepted here.
 */
package app.chat;

import app.util3.CommonUtils;

/**
 * Slow-mode setting of a group, with its interval in {@code seconds}.
 */
public final class SlowMode extends GroupAction {
    public final String groupId;
    public final int seconds;

    public SlowMode(String groupId, int seconds) {
        CommonUtils.checkParameterNotNull(groupId, "groupId");
        this.groupId = groupId;
        this.seconds = seconds;
    }

    public final String getGroupId() {
        return this.groupId;
    }

    public final int getSeconds() {
        return this.seconds;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SlowMode)) {
            return false;
        }
        SlowMode slowMode = (SlowMode) obj;
        // Equal only for the same group and the same interval, e.g. (g, 30) differs from (g, 60).
        return CommonUtils.equalsNullable(this.groupId, slowMode.groupId) && this.seconds == slowMode.seconds;
    }

    public int hashCode() {
        // The groupId hash times 31 plus the seconds hash, consistent with equals.
        return (this.groupId.hashCode() * 31) + Integer.hashCode(this.seconds);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("Slow(groupId=");
        sb.append(this.groupId);
        sb.append(", seconds=");
        return sb.append(this.seconds).append(')').toString();
    }
}
