/*
 * Immutable snapshot of one group call participant: address, display name, connection state, an
 * optional WebRTC video track, and muted, video-off and screen-share flags. Changes produce a new
 * instance. copy builds one from an existing participant plus a bit mask that picks which fields
 * to keep. equals and hashCode cover all seven fields, and the track is compared and hashed as a
 * nullable reference.
 */
package app.call;

import app.util3.CommonUtils;
import app.ui3.HashCombiner;
import org.bouncycastle.pqc.crypto.lms.a_2;
import org.webrtc.VideoTrack;

public final class GroupParticipant {
    public final String address;
    public final String name;
    public final boolean connected;
    
    /**
     * null when the participant has no video track.
     */
    public final VideoTrack videoTrack;
    public final boolean muted;
    public final boolean videoOff;
    public final boolean screen;
    public GroupParticipant(String address, String name, boolean connected, VideoTrack videoTrack, boolean muted, boolean videoOff, boolean screen) {
        CommonUtils.checkParameterNotNull(address, "addr");
        CommonUtils.checkParameterNotNull(name, "name");
        this.address = address;
        this.name = name;
        this.connected = connected;
        this.videoTrack = videoTrack;
        this.muted = muted;
        this.videoOff = videoOff;
        this.screen = screen;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupParticipant)) {
            return false;
        }
        GroupParticipant groupParticipant = (GroupParticipant) obj;
        return CommonUtils.equalsNullable(this.address, groupParticipant.address)
                && CommonUtils.equalsNullable(this.name, groupParticipant.name)
                && this.connected == groupParticipant.connected
                && CommonUtils.equalsNullable(this.videoTrack, groupParticipant.videoTrack)
                && this.muted == groupParticipant.muted
                && this.videoOff == groupParticipant.videoOff
                && this.screen == groupParticipant.screen;
    }

    @Override
    public final int hashCode() {
        int nameHash = a_2.a(this.name, this.address.hashCode() * 31, 31);
        int connectedHash = HashCombiner.hashBoolean(this.connected, nameHash, 31);
        VideoTrack track = this.videoTrack;
        // A null track contributes 0 before the running hash is multiplied by 31 for the next
        // field.
        int trackHash = (connectedHash + (track == null ? 0 : track.hashCode())) * 31;
        int mutedHash = HashCombiner.hashBoolean(this.muted, trackHash, 31);
        int videoOffHash = HashCombiner.hashBoolean(this.videoOff, mutedHash, 31);
        return videoOffHash + Boolean.hashCode(this.screen);
    }

    @Override
    public final String toString() {
        return "GroupParticipant(addr=" + this.address + ", name=" + this.name + ", connected=" + this.connected + ", videoTrack=" + this.videoTrack + ", muted=" + this.muted + ", videoOff=" + this.videoOff + ", isScreen=" + this.screen + ')';
    }

    public GroupParticipant(String address, String name, boolean connected, int mask) {
        // Bit 4 of mask forces connected to false whatever the argument says. For example, mask 4
        // with connected true gives a disconnected participant. The track is null and all three
        // flags are false.
        this(address, name, (mask & 4) != 0 ? false : connected, null, false, false, false);
    }

    // Each set bit of mask takes the matching field from source instead of the argument.
    public static GroupParticipant copy(GroupParticipant source, boolean connected, VideoTrack videoTrack, boolean muted, boolean videoOff, boolean screen, int mask) {
        String name = null;
        // address and name have no arguments here, so they come from source only when bits 1 and 2
        // are set, and are otherwise null, which the constructor's checks reject. Mask 111
        // (1+2+4+8+32+64) keeps every field except muted, so copy(p, false, null, true, false,
        // false, 111) returns p with muted true.
        String address = (mask & 1) != 0 ? source.address : name;
        if ((mask & 2) != 0) {
            name = source.name;
        }
        return new GroupParticipant(address, name, (mask & 4) != 0 ? source.connected : connected, (mask & 8) != 0 ? source.videoTrack : videoTrack, (mask & 16) != 0 ? source.muted : muted, (mask & 32) != 0 ? source.videoOff : videoOff, (mask & 64) != 0 ? source.screen : screen);
    }
}
