/*
 * An immutable event saying which video track now belongs to a group participant and whether that
 * track is a screen share. The address is required, and the track may be null.
 */
package app.call;

import org.webrtc.VideoTrack;

import app.util3.CommonUtils;

public final class ParticipantVideo {
    public final String addr;
    public final boolean isScreen;
    public final VideoTrack track;

    public ParticipantVideo(String addr2, VideoTrack videoTrack, boolean isScreen2) {
        CommonUtils.checkParameterNotNull(addr2, "addr");
        this.addr = addr2;
        this.track = videoTrack;
        this.isScreen = isScreen2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParticipantVideo)) {
            return false;
        }
        ParticipantVideo participantVideo = (ParticipantVideo) obj;
        if (!CommonUtils.equalsNullable(this.addr, participantVideo.addr)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.track, participantVideo.track)) {
            return false;
        }
        return this.isScreen == participantVideo.isScreen;
    }

    @Override
    public int hashCode() {
        int hashCode = this.addr.hashCode() * 31;
        VideoTrack videoTrack = this.track;
        // The hash is computed as (addr hash × 31 + track hash, or 0 if there is no track) × 31 +
        // Boolean.hashCode(isScreen). Boolean.hashCode gives 1231 for true and 1237 for false, so
        // the same track has different hashes as camera and as screen.
        return Boolean.hashCode(this.isScreen) + ((hashCode + (videoTrack == null ? 0 : videoTrack.hashCode())) * 31);
    }

    @Override
    public String toString() {
        StringBuilder h = new StringBuilder("ParticipantVideo(addr=");
        h.append(this.addr);
        h.append(", track=");
        h.append(this.track);
        h.append(", isScreen=");
        return h.append(this.isScreen).append(')').toString();
    }
}
