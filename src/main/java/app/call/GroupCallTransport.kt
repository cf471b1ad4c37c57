package app.call

import android.content.Context
import android.util.Log
import app.wallet.Identity
import com.bratenor.messenger.network.TransportSelector
import com.bratenor.messenger.network.WebRtcTransport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.webrtc.AudioSource
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.RtpSender
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoSource
import org.webrtc.VideoTrack


/**
 * GroupCallTransport.
 *
 * One local mic + one local camera feed to N peers, with an independent
 * PeerConnection per remote address. Reuses [CallTransport] for factory +
 * EGL setup.
 *
 * Mesh setup rule ("deterministic offerer"): for each pair of peers, the
 * side whose device id is lexicographically smaller creates the offer, so
 * both sides never offer at the same time.
 */

internal object GroupCallTransport {

    private const val TAG = "GroupCallTransport"

    @JvmField
    var statsJob: Job? = null
    @JvmField
    var stepLimit = 0
    @JvmField
    var stepCount = 0

    /** Index into [profiles]; raised as the mesh grows. */
    @JvmField
    @Volatile
    internal var qualityTier = 0

    @JvmField
    internal var audioSource: AudioSource? = null
    @JvmField
    internal var cameraSource: VideoSource? = null
    @JvmField
    internal var cameraCapturer: CameraVideoCapturer? = null
    @JvmField
    internal var textureHelper: SurfaceTextureHelper? = null
    @JvmField
    internal var localVideoTrack: VideoTrack? = null
    @JvmField
    internal var screenSource: VideoSource? = null
    @JvmField
    internal var screenCapturer: ScreenCapturerAndroid? = null

    @JvmField
    @Volatile
    internal var videoEnabled = false

    /**
     * SupervisorJob keeps one failed child, such as the stats poller, from cancelling the others.
     */
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Per-peer state, keyed by lowercase peer address. */
    @JvmField
    val peerConnections = LinkedHashMap<String, PeerConnection>()
    @JvmField
    val audioTracks = LinkedHashMap<String, MediaStreamTrack>()

    @JvmField
    @Volatile
    internal var audioEnabled = true

    @JvmField
    val videoTracks = LinkedHashMap<String, VideoTrack>()
    @JvmField
    val videoSenders = LinkedHashMap<String, RtpSender>()
    @JvmField
    val screenSenders = LinkedHashMap<String, RtpSender>()
    @JvmField
    val screenTracks = LinkedHashMap<String, VideoTrack>()

    @JvmField
    var groupCallId = ""

    @JvmField
    val localTrackFlow = MutableStateFlow<VideoTrack?>(null)

    internal val eventChannel = MutableSharedFlow<Any>(extraBufferCapacity = 16)
    val events: SharedFlow<Any> = eventChannel

    internal val iceChannel = MutableSharedFlow<Any>(extraBufferCapacity = 16)
    val outboundSignals: SharedFlow<Any> = iceChannel

    internal val statsChannel = MutableSharedFlow<Any>(extraBufferCapacity = 64)
    val outboundEvents: SharedFlow<Any> = statsChannel

    internal val resultChannel = MutableSharedFlow<Any>(extraBufferCapacity = 16)
    val updates: SharedFlow<Any> = resultChannel

    internal val stateChannel = MutableSharedFlow<Any>(replay = 0, extraBufferCapacity = 16)
    val stateChannelRef: SharedFlow<Any> = stateChannel

    /**
     * Named resolution/bitrate tiers, walked by [applyVideoProfile] as
     * [qualityTier] rises with call size. Each profile sets the capture
     * resolution + the per-receiver maxBitrateBps.
     */
    internal val profiles = arrayOf(
        GroupVideoProfile(1500, 1280, 720, 24),
        GroupVideoProfile(900, 960, 540, 24),
        GroupVideoProfile(600, 640, 480, 20),
        GroupVideoProfile(400, 480, 360, 20),
        GroupVideoProfile(280, 480, 360, 15),
        GroupVideoProfile(200, 320, 240, 15),
    )

    /** Queued ICE candidates per peer address; accessed under this object's lock. */
    @JvmField
    val pendingIceCandidates = LinkedHashMap<String, MutableList<IceCandidate>>()

    @JvmField
    var localDeviceId = ""

    /** On the volunteer transport the SDP text is rewritten through
     *  [SdpDirectionFilter]; otherwise [sdp] is returned unchanged. */
    @JvmStatic
    fun filterDescription(sdp: SessionDescription): SessionDescription = if (TransportSelector.isVolunteer()) SessionDescription(sdp.type, SdpDirectionFilter.forceInactiveVideoSections(sdp.description)) else sdp


    /** Adds the ICE candidates queued for [peerAddr] to [pc]. */
    @JvmStatic
    fun drainPendingIce(peerAddr: String, pc: PeerConnection) {
        synchronized(this) {
            // Removing the list before adding means each queued candidate is applied once, and a
            // peer with nothing queued returns at once.
            val pending = pendingIceCandidates.remove(peerAddr) ?: return
            for (c in pending) pc.addIceCandidate(c)
        }
    }

    /** Apply the current profile's bitrate cap + capture format to every
     *  peer connection. */
    internal fun applyVideoProfile() {
        if (!videoEnabled) return
        // qualityTier must be a valid index into profiles, 0 to 5.
        val profile = profiles[qualityTier]
        for (peerAddr in peerConnections.keys) {
            // Prefer screen-share sender if it exists; otherwise camera.
            val sender = screenSenders[peerAddr] ?: videoSenders[peerAddr] ?: continue
            try {
                // The parameters are edited and then written back, because the cap applies only
                // through the setter.
                val params = sender.parameters
                for (enc in params.encodings) {
                    // The kbps value is converted to bps, so 600 gives 600000.
                    enc.maxBitrateBps = profile.maxKbps * 1000
                }
                sender.parameters = params
            } catch (t: Throwable) {
                Log.w(TAG, "bitrate cap failed for $peerAddr: ${t.message}")
            }
        }
        // This changes only the camera, and a running screen capturer keeps its own format.
        runCatching {
            cameraCapturer?.changeCaptureFormat(profile.width, profile.height, profile.fps)
        }.onFailure { Log.w(TAG, "changeCaptureFormat failed: ${it.message}") }
        Log.i(TAG, "group video profile → ${profile.maxKbps}kbps ${profile.width}x${profile.height}@${profile.fps}fps (tier=$qualityTier)")
    }

    /** Create offer for [peerAddr]. Audio is always requested; video only
     *  when the call has video enabled. */
    internal fun createOfferForPeer(peerAddr: String, callId: String, pc: PeerConnection) {
        val mc = MediaConstraints()
        mc.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
        mc.mandatory.add(MediaConstraints.KeyValuePair(
            "OfferToReceiveVideo",
            if (videoEnabled) "true" else "false",
        ))
        pc.createOffer(LocalSdpObserver(pc, callId, peerAddr, 1), mc)
    }

    /** Variant of [createOfferForPeer] that ALWAYS requests both audio
     *  and video. */
    internal fun createOfferAllMedia(peerAddr: String, callId: String, pc: PeerConnection) {
        val mc = MediaConstraints()
        mc.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
        mc.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
        pc.createOffer(LocalSdpObserver(pc, callId, peerAddr, 2), mc)
    }

    private fun getOrCreateAudioSource(): AudioSource? {
        // One audio source is shared by every peer's track, and it returns null until the factory
        // exists.
        audioSource?.let { return it }
        val f = CallTransport.peerConnectionFactory ?: return null
        val ac = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("googEchoCancellation", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("googAutoGainControl", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("googNoiseSuppression", "true"))
        }
        return f.createAudioSource(ac).also { audioSource = it }
    }

    /** Start local camera if not already running, preferring a
     *  front-facing device. Without any camera the call stays audio-only. */
    private fun startCameraCapture(context: Context) {
        if (cameraSource != null) return
        val f = CallTransport.peerConnectionFactory ?: return
        val eglBase = CallTransport.eglContext() ?: run {
            Log.w(TAG, "EGL not initialised; cannot start camera")
            return
        }

        // Camera2 is used when the device supports it, otherwise Camera1.
        val enumerator: CameraEnumerator = if (Camera2Enumerator.isSupported(context)) {
            Camera2Enumerator(context)
        } else Camera1Enumerator(true)
        val device = enumerator.deviceNames.firstOrNull { enumerator.isFrontFacing(it) }
            ?: enumerator.deviceNames.firstOrNull()
            ?: run {
                Log.w(TAG, "no camera devices; group call stays audio-only")
                // Clearing this makes the video branches later in addPeer skip, so the peer is set
                // up audio-only.
                videoEnabled = false
                return
            }

        val capturer = enumerator.createCapturer(device, null) ?: return
        val helper = SurfaceTextureHelper.create("gcv-cap", eglBase)
        textureHelper = helper
        val src = f.createVideoSource(false)
        capturer.initialize(helper, context, src.capturerObserver)
        // The camera starts at 640x480@20, and applyVideoProfile later switches it to the tier's
        // format.
        capturer.startCapture(640, 480, 20)

        cameraSource = src
        cameraCapturer = capturer
        val track = f.createVideoTrack("gcv-local", src)
        track.setEnabled(true)
        localVideoTrack = track
        localTrackFlow.value = track
    }

    // ── Per-peer PeerConnection lifecycle ──────────────────────────────────

    /** Opens a PeerConnection to [peer] unless one already exists, attaches
     *  the local audio track and (for video calls) the screen or camera
     *  track, and sends the offer if this side is the deterministic offerer.
     */
    @Synchronized
    fun addPeer(context: Context, peer: String, groupCallId: String, media: CallMedia) {
        val addr = peer.lowercase()
        // Keys are lowercased, so addresses that differ only in case share one connection and
        // later calls return here.
        if (peerConnections[addr] != null) return

        val f = CallTransport.peerConnectionFactory ?: run {
            Log.w(TAG, "factory unavailable; CallTransport.init not run yet")
            return
        }

        // The first peer in the mesh decides whether the call carries video.
        if (peerConnections.isEmpty()) {
            // Later peers cannot switch the call between audio and video; only an empty mesh
            // resets this.
            this.videoEnabled = media == CallMedia.VIDEO
        }

        val audioSrc = getOrCreateAudioSource() ?: return
        // Capture can clear videoEnabled, so the field is read again below instead of cached.
        if (this.videoEnabled) startCameraCapture(context)

        localDeviceId = Identity.getEthAddress(context).orEmpty().lowercase()
        // The first group call id is kept for stream ids, while the observer below gets this
        // call's argument.
        if (this.groupCallId.isEmpty()) this.groupCallId = groupCallId

        val ice = WebRtcTransport.iceServersSnapshot()
        val rtcCfg = PeerConnection.RTCConfiguration(ice).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            // With circuit relay enabled, ICE uses relay candidates only.
            iceTransportsType = if (RuntimeFlags.forceRelay) {
                PeerConnection.IceTransportsType.RELAY
            } else {
                PeerConnection.IceTransportsType.ALL
            }
        }

        val observer = PeerObserver2(groupCallId, addr)
        val pc = f.createPeerConnection(rtcCfg, observer)
        // Nothing is stored for a failed connection, so a later addPeer for the same address can
        // retry.
        if (pc == null) {
            Log.w(TAG, "createPeerConnection returned null for $addr")
            return
        }

        val audioTrack = f.createAudioTrack("gca-${addr.take(8)}", audioSrc)
        // New peers follow the current mute state.
        audioTrack.setEnabled(audioEnabled)
        pc.addTrack(audioTrack, listOf("group-${groupCallId.take(8)}"))

        if (this.videoEnabled) {
            // An active screen share takes the video sender; otherwise the camera does.
            val camSrc = cameraSource
            // If the camera could not start there is no video sender, and the call continues with
            // audio.
            if (camSrc != null) {
                if (screenCapturer != null && screenSource != null) {
                    val screenVideoTrack = f.createVideoTrack("gcvs-${addr.take(8)}", screenSource!!)
                        .also { it.setEnabled(true) }
                    val sender = pc.addTrack(screenVideoTrack, listOf("screen"))
                    screenTracks[addr] = screenVideoTrack
                    sender?.let { screenSenders[addr] = it }
                } else {
                    val camVideoTrack = f.createVideoTrack("gcv-${addr.take(8)}", camSrc)
                        .also { it.setEnabled(true) }
                    val sender = pc.addTrack(camVideoTrack, listOf("group-${groupCallId.take(8)}"))
                    videoTracks[addr] = camVideoTrack
                    sender?.let { videoSenders[addr] = it }
                }
            }
        }

        // The connection is registered only after its tracks are attached, so the size below
        // counts this peer.
        peerConnections[addr] = pc
        audioTracks[addr] = audioTrack
        val meshSize = peerConnections.size
        // Step the quality tier with the mesh size; it is only ever raised here.
        if (this.videoEnabled) {
            // One peer gives tier 1 at 900 kbps 960x540@24, and five or more peers give tier 5 at
            // 200 kbps 320x240@15.
            val tier = (meshSize).coerceIn(1, profiles.size - 1)
            // The tier is never lowered when peers leave.
            if (tier > qualityTier) {
                qualityTier = tier
                applyVideoProfile()
            }
        }
        // Start the stats poller for video calls if it isn't already running.
        if (statsJob?.isActive != true && this.videoEnabled) {
            statsJob = scope.launch { pollStats(this) }
        }

        // Deterministic offerer: smaller deviceId offers.
        val meLex = localDeviceId
        // With an empty local id this side never offers and waits for the remote offer.
        if (meLex.isNotEmpty() && meLex < addr.lowercase()) {
            createOfferForPeer(addr, groupCallId, pc)
        }
    }

    /** Stops the screen capture, restarts the camera at the current
     *  profile, and swaps every peer's outgoing video back from the screen
     *  track to the camera track, renegotiating each connection. */
    @Synchronized
    fun resetTracks() {
        runCatching { screenCapturer?.stopCapture() }
        runCatching { screenCapturer?.dispose() }
        screenCapturer = null
        runCatching { screenSource?.dispose() }
        screenSource = null
        // The senders are copied before clearing so each peer's screen sender can still be removed
        // below.
        val oldScreenSenders = screenSenders.toMap()
        screenSenders.clear()
        screenTracks.clear()
        // Clamping keeps the index within profiles.
        val profile = profiles[qualityTier.coerceIn(0, profiles.size - 1)]
        runCatching { cameraCapturer?.startCapture(profile.width, profile.height, profile.fps) }
        // The local preview flips back to the camera track before any peer is touched.
        localTrackFlow.value = localVideoTrack
        // Without a factory or camera the peers keep no outgoing video, but the screen share is
        // still stopped.
        val f = CallTransport.peerConnectionFactory ?: return
        val camSrc = cameraSource ?: return
        for ((peerAddr, pc) in peerConnections) {
            oldScreenSenders[peerAddr]?.let { pc.removeTrack(it) }
            // An existing per-peer camera track is reused; one is created only for peers that
            // joined during sharing.
            val track = videoTracks[peerAddr]
                ?: f.createVideoTrack("gcv-${peerAddr.take(8)}", camSrc).also {
                    it.setEnabled(true)
                    videoTracks[peerAddr] = it
                }
            val sender = pc.addTrack(track, listOf("group-${groupCallId.take(8)}"))
            sender?.let { videoSenders[peerAddr] = it }
            // A new offer is needed per peer because the senders changed, and video is always
            // requested.
            createOfferAllMedia(peerAddr, groupCallId, pc)
        }
    }
}
