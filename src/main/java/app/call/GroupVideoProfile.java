/*
 * An immutable set of video limits for a group call: bitrate cap in kbps, frame size and frame
 * rate. Two profiles are equal only when all four numbers match. No range is checked, so zero or
 * negative values are kept as given.
 */
package app.call;

import app.ui3.HashCombiner;

public final class GroupVideoProfile {
    public final int fps;
    public final int height;
    public final int maxKbps;
    public final int width;

    public GroupVideoProfile(int maxKbps2, int width2, int height2, int fps2) {
        this.maxKbps = maxKbps2;
        this.width = width2;
        this.height = height2;
        this.fps = fps2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupVideoProfile)) {
            return false;
        }
        GroupVideoProfile groupVideoProfile = (GroupVideoProfile) obj;
        if (this.maxKbps != groupVideoProfile.maxKbps) {
            return false;
        }
        if (this.width != groupVideoProfile.width) {
            return false;
        }
        if (this.height != groupVideoProfile.height) {
            return false;
        }
        return this.fps == groupVideoProfile.fps;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the order maxKbps, width, height, fps, each step using 31.
        // Swapping width and height therefore usually gives a different hash.
        return Integer.hashCode(this.fps) + HashCombiner.combine(this.height, HashCombiner.combine(this.width, Integer.hashCode(this.maxKbps) * 31, 31), 31);
    }

    @Override
    public String toString() {
        // The printed field order matches the constructor's parameter order.
        StringBuilder h = new StringBuilder("GroupVideoProfile(maxKbps=");
        h.append(this.maxKbps);
        h.append(", width=");
        h.append(this.width);
        h.append(", height=");
        h.append(this.height);
        h.append(", fps=");
        return h.append(this.fps).append(')').toString();
    }
}
