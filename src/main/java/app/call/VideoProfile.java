/*
 * An immutable set of video limits: bitrate in kbps, frame size and frame rate. Two profiles are
 * equal only when all four numbers match. No range is checked, so any int is stored as given.
 */
package app.call;

import app.ui3.HashCombiner;

public final class VideoProfile {
    public final int fps;
    public final int height;
    public final int kbps;
    public final int width;

    public VideoProfile(int kbps2, int width2, int height2, int fps2) {
        this.kbps = kbps2;
        this.width = width2;
        this.height = height2;
        this.fps = fps2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoProfile)) {
            return false;
        }
        VideoProfile videoProfile = (VideoProfile) obj;
        if (this.kbps != videoProfile.kbps) {
            return false;
        }
        if (this.width != videoProfile.width) {
            return false;
        }
        if (this.height != videoProfile.height) {
            return false;
        }
        return this.fps == videoProfile.fps;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the order kbps, width, height, fps, each step using 31, so the
        // same numbers in a different order usually hash differently.
        return Integer.hashCode(this.fps) + HashCombiner.combine(this.height, HashCombiner.combine(this.width, Integer.hashCode(this.kbps) * 31, 31), 31);
    }

    @Override
    public String toString() {
        StringBuilder h = new StringBuilder("VideoProfile(kbps=");
        h.append(this.kbps);
        h.append(", width=");
        h.append(this.width);
        h.append(", height=");
        h.append(this.height);
        h.append(", fps=");
        return h.append(this.fps).append(')').toString();
    }
}
