package app.call

import org.webrtc.VideoTrack

// Kotlin callers copy the Java call states by field name; each copy keeps the identity fields and
// takes the named ones, through the class's own copy where it has one.

fun ActiveCall.copy(
    muted: Boolean = this.muted,
    speakerOn: Boolean = this.speakerOn,
    cameraFront: Boolean = this.cameraFront,
    screenSharing: Boolean = this.screenSharing,
): ActiveCall = ActiveCall.copy(this, muted, speakerOn, cameraFront, screenSharing, 0x3F)

fun IncomingRingingCall.copy(accepting: Boolean = this.accepting): IncomingRingingCall =
    IncomingRingingCall(callId, peerAddr, peerName, media, startedAt, accepting)

fun ActiveGroupCall.copy(
    participants: List<*> = this.participants,
    screenSharing: Boolean = this.screenSharing,
    frontCamera: Boolean = this.frontCamera,
): ActiveGroupCall = ActiveGroupCall.copy(this, ArrayList(participants), screenSharing, frontCamera, 0x37)

fun GroupParticipant.copy(
    connected: Boolean = this.connected,
    videoTrack: VideoTrack? = this.videoTrack,
    muted: Boolean = this.muted,
    videoOff: Boolean = this.videoOff,
    screen: Boolean = this.screen,
): GroupParticipant = GroupParticipant.copy(this, connected, videoTrack, muted, videoOff, screen, 3)
