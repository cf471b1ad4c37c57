/*
 * Holds the state of a single active WebRTC call in one process-wide object. That state covers the
 * primary PeerConnection, an optional standby connection built on other TURN hosts, local audio,
 * camera and screen media with their senders, and counters and flows that report ICE progress,
 * stats and readiness. acceptIncomingCall resets all state, builds the primary, adds media and
 * answers the offer. sendOffer expects primaryPc, callId and peerId to be set already. When the
 * primary fails, scheduleNegotiation first tries promoteBackup. Otherwise it runs
 * performIceRestart under mutex, either at once or after a 12 s backoff, with at most two restarts
 * per call. resetCallState releases every resource and clears the ids.
 */
package app.call

import android.content.Context
import android.util.Log
import com.bratenor.messenger.network.TransportSelector
import com.bratenor.messenger.network.TurnCredentialsManager
import com.bratenor.messenger.network.VideoRenderListener
import com.bratenor.messenger.network.WebRtcTransport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DataChannel
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.RtpSender
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.Any as AudioLevelUiState
import org.webrtc.MediaStreamTrack as RenegotiateRequest

/**
 * Singleton holder for the active call's PeerConnection state.
 */
object CallTransport {

    private const val TAG = "CallTransport"
    /**
     * Cap on performIceRestart attempts, counted by iceRestartCount, which only resetCallState
     * sets back to 0.
     */
    private const val MAX_ICE_RESTARTS_PER_CALL = 2
    /**
     * Minimum gap between an earlier restart and an immediate one in scheduleNegotiation, and also
     * the delay before a deferred retry.
     */
    private const val ICE_FAILED_BACKOFF_MS = 12_000L
    /**
     * SupervisorJob keeps one failed coroutine (stats poll, restart, offer send) from cancelling
     * the others; all of them run on Dispatchers.Default.
     */
    @JvmField
    val callScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Application context, set by acceptIncomingCall; performIceRestart aborts while it is null.
     */
    var appContext: Context? = null

    var peerConnectionFactory: PeerConnectionFactory? = null
    /**
     * Connection that carries media; promoteBackup replaces it with the standby, and
     * resetCallState closes and clears it.
     */
    var primaryPc: PeerConnection? = null
    /** Standby connection over another TURN host, promoted when the primary fails. */
    var backupPc: PeerConnection? = null
    /**
     * Job that builds the standby; startHotStandby checks it so only one build runs at a time.
     */
    private var hotStandbyJob: Job? = null
    var localAudioTrack: AudioTrack? = null
    var localVideoTrack: VideoTrack? = null
    var cameraCapturer: CameraVideoCapturer? = null
    var eglBase: EglBase? = null
    private var audioSource: AudioSource? = null
    private var videoSource: VideoSource? = null
    private var textureHelper: SurfaceTextureHelper? = null

    /**
     * Identity of the current call; coroutines launched earlier compare against callId so they
     * drop work for a call that has ended or changed.
     */
    var callId: String? = null
    var peerId: String? = null
    var mediaType: CallMedia = CallMedia.AUDIO
    /**
     * Enables the standby; acceptIncomingCall and resetCallState set it false, and
     * scheduleNegotiation restarts ICE immediately only while it is true.
     */
    var hotStandby: Boolean = false

    /**
     * backupReady gates non-forced promotion; backupPromoted records that a swap has happened in
     * this call.
     */
    var backupReady = false
    var backupPromoted = false
    /** Remote video track received on the backup connection, attached on promotion. */
    var promotedVideoTrack: VideoTrack? = null

    /**
     * Candidate counters for the current ICE attempt; they are zeroed on each restart and printed
     * as a summary by resetCallState.
     */
    var localHostCandidates = 0
    var localSrflxCandidates = 0
    var localRelayCandidates = 0
    var remoteCandidatesAdded = 0
    /**
     * Start of the current ICE attempt in epoch ms; 0 means resetCallState logs no summary.
     */
    var iceStartTimeMs = 0L
    var iceRestartCount = 0
    /**
     * Set while a restart offer is pending; cleared on createOffer failure, on promotion and on
     * reset.
     */
    var iceRestartInFlight = false
    var lastIceRestartMs = 0L

    /**
     * The public flows are the same objects as the private ones, typed as mutable, so writes
     * through audioReady or videoReady change the same state.
     */
    private val audioReadyState = MutableStateFlow(false)
    val audioReady: MutableStateFlow<Boolean> = audioReadyState
    private val videoReadyState = MutableStateFlow(false)
    val videoReady: MutableStateFlow<Boolean> = videoReadyState

    /**
     * Sink attached to whichever remote video track is current; setRemoteVideoTrack moves it from
     * track to track.
     */
    val remoteSink = VideoRenderListener()

    /** Serializes ICE restarts. */
    val mutex = Mutex()

    /**
     * extraBufferCapacity lets emit return without waiting for slow collectors until the buffer
     * fills; with no collectors and no replay, emitted values are dropped.
     */
    val candidateFlow = MutableSharedFlow<IceMessage?>(extraBufferCapacity = 32)
    val candidateFlowCopy: SharedFlow<IceMessage?> = candidateFlow
    val statsFlow = MutableSharedFlow<OfferMessage?>(extraBufferCapacity = 4)
    val statsFlowCopy: SharedFlow<OfferMessage?> = statsFlow
    val sampleFlow = MutableSharedFlow<AudioLevelUiState?>(extraBufferCapacity = 4)
    val sampleFlowCopy: SharedFlow<AudioLevelUiState?> = sampleFlow
    val connectionStateFlow = MutableSharedFlow<AudioLevelUiState?>(extraBufferCapacity = 4)
    val connectionStateFlowCopy: SharedFlow<AudioLevelUiState?> = connectionStateFlow
    /** Emits the call id when ICE recovery gives up. */
    val iceRestartFlow = MutableSharedFlow<String>(extraBufferCapacity = 4)
    val iceRestartFlowCopy: SharedFlow<String> = iceRestartFlow
    /**
     * replay = 1 keeps the latest value, so a collector that subscribes later still receives it.
     */
    val negotiationFlow = MutableSharedFlow<RenegotiateRequest?>(replay = 1, extraBufferCapacity = 1)
    val negotiationFlowCopy: SharedFlow<RenegotiateRequest?> = negotiationFlow
    val renegotiateFlow = MutableSharedFlow<RenegotiateRequest?>(replay = 1, extraBufferCapacity = 1)
    val renegotiateFlowCopy: SharedFlow<RenegotiateRequest?> = renegotiateFlow

    private var localStatsJob: Job? = null

    var screenCapturer: ScreenCapturerAndroid? = null
    var screenVideoSource: VideoSource? = null
    var videoSender: RtpSender? = null
    var screenSender: RtpSender? = null
    /** Video sender on the backup connection, becomes [videoSender] on promotion. */
    private var pendingVideoSender: RtpSender? = null
    @Volatile var lastFrameMs: Long = 0L

    var sinkTrack: VideoTrack? = null
    private var sinkJob: Job? = null

    val frameCountFlow = MutableStateFlow(0)
    val frameCountFlowCopy: StateFlow<Int> = frameCountFlow
    val bitrateFlow = MutableStateFlow(0)
    val bitrateFlowCopy: StateFlow<Int> = bitrateFlow
    val statsSnapshotFlow = MutableStateFlow(NetStats(0f, 0, 0))
    val statsSnapshotFlowCopy: StateFlow<NetStats> = statsSnapshotFlow

    /**
     * Ordered from highest to lowest bitrate; each entry is kbps, width, height and fps, as read
     * by applyVideoProfile.
     */
    val captureProfiles = arrayOf(
        VideoProfile(2500, 1280, 720, 30),  // 720p30
        VideoProfile(1500, 960, 540, 30),   // 540p30
        VideoProfile(1000, 640, 480, 30),   // 480p30
        VideoProfile(600,  640, 480, 24),   // 480p24
        VideoProfile(350,  480, 360, 20),   // 360p20
        VideoProfile(200,  320, 240, 15),   // 240p15
    )

    /** Adaptive video-quality index into [captureProfiles] — 0 = highest quality. */
    var captureProfileIndex: Int = 0
    /**
     * Slot for the deferred ICE retry in scheduleNegotiation; cancelling it on reset or promotion
     * drops a pending retry.
     */
    var statsJob: Job? = null

    /** Cumulative inbound-audio counters logged as per-interval deltas. */
    val audioStatKeys = listOf(
        "totalSamplesReceived", "concealedSamples", "removedSamplesForAcceleration",
        "insertedSamplesForDeceleration", "jitterBufferDelay", "jitterBufferEmittedCount", "packetsLost",
    )

    /**
     * Turns two snapshots of cumulative receive counters into one log line for the interval, then
     * copies current into previous for the next poll. The first poll, with previous empty, only
     * seeds previous. Example: concealedSamples rising from 4800 to 9600 logs conc=100ms.
     */
    fun logRxAudioStats(previous: HashMap<String, Double>, current: HashMap<String, Double>) {
        // An empty snapshot (no inbound audio report) leaves previous untouched, so the next delta
        // spans the gap.
        if (current.isEmpty()) return
        val first = previous.isEmpty()
        val received = statDelta(current, previous, "totalSamplesReceived")
        val emitted = statDelta(current, previous, "jitterBufferEmittedCount")
        // Average buffer delay per emitted sample: jitterBufferDelay accumulates seconds, so 0.6 s
        // over 30000 emitted samples gives 0.00002 s, logged as 0ms after rounding. jitter is
        // logged as its current value, not as a delta.
        val jitterBufferMs = if (emitted > 0.0) statDelta(current, previous, "jitterBufferDelay") / emitted * 1000.0 else 0.0
        // Skips the first poll and polls with no new samples received, so nothing is logged for
        // them.
        if (!first && received > 0.0) {
            // Sample counts are at 48 kHz, so dividing by 48 gives milliseconds.
            val line = String.format(
                "rx-audio conc=%.0fms accel=%.0fms decel=%.0fms jb=%.0fms jitter=%.0fms lost=%.0f recv=%.0fms",
                statDelta(current, previous, "concealedSamples") / 48.0,
                statDelta(current, previous, "removedSamplesForAcceleration") / 48.0,
                statDelta(current, previous, "insertedSamplesForDeceleration") / 48.0,
                jitterBufferMs,
                (current["jitter"] ?: 0.0) * 1000.0,
                statDelta(current, previous, "packetsLost"),
                received / 48.0,
            )
            Log.i(TAG, line)
        }
        previous.clear()
        previous.putAll(current)
    }

    /**
     * A missing key counts as 0, and a negative difference (a counter that went backwards) is
     * clamped to 0.
     */
    private fun statDelta(current: HashMap<String, Double>, previous: HashMap<String, Double>, key: String): Double {
        val delta = (current[key] ?: 0.0) - (previous[key] ?: 0.0)
        return if (delta < 0.0) 0.0 else delta
    }

    /**
     * Logs one SDP summary line: the count of m= lines, the count of ice-ufrag lines, the BUNDLE
     * group, and media:port:proto for each m= line. Example: "m=audio 9 UDP/TLS/RTP/SAVPF 111"
     * becomes "audio:9:UDP/TLS/RTP/SAVPF".
     */
    fun logSdp(label: String, sdp: String) {
        val bundle = sdp.lines().firstOrNull { it.startsWith("a=group:BUNDLE") } ?: "(no-bundle)"
        val ufrags = sdp.lines().count { it.startsWith("a=ice-ufrag:") }
        val mline = sdp.lines().filter { it.startsWith("m=") }
        Log.i(TAG, "SDP[$label] ${mline.size}m ${ufrags}ufrag bundle=$bundle :: " +
            mline.joinToString(" | ") {
                val ports = it.split(" ")
                // Lines with fewer than four fields are logged unchanged.
                if (ports.size >= 4) "${ports[0].removePrefix("m=")}:${ports[1]}:${ports[2]}" else it
            }
        )
    }

    // ── Hot standby ──────────────────────────────────────────────────────────

    fun startHotStandby() {
        // Guards run in order: standby enabled, not VOLUNTEER, no backup yet, at least two TURN
        // hosts, and a call id and peer present; any failing guard makes the call a no-op.
        if (!hotStandby) return
        if (TransportSelector.isVolunteer()) {
            Log.i(TAG, "hot-standby skipped — VOLUNTEER")
            return
        }
        if (backupPc != null) return
        if (WebRtcTransport.turnHostCount() < 2) {
            Log.i(TAG, "hot-standby skipped — need ≥2 TURN hosts")
            return
        }
        val cid = callId ?: return
        val peer = peerId ?: return
        // Does not launch while an earlier starter job is still active, so repeated calls do not
        // build two backups.
        val job = hotStandbyJob
        if (job == null || !job.isActive) {
            // The starter builds the backup (tracks go onto it now, so promotion only has to swap
            // senders) and sends its offer to the peer.
            hotStandbyJob = callScope.launch { BackupPeerStarter(cid, peer).run() }
        }
    }

    /** Reacts to a failed primary connection: promote the standby, or restart ICE. */
    fun scheduleNegotiation() {
        // With no call id, goes straight to a restart attempt, which aborts in performIceRestart
        // unless a call id has been set by then.
        val cid = callId
        if (cid == null) {
            callScope.launch { performIceRestart("ice-failed") }
            return
        }
        // Promotion takes priority over restart when a ready standby exists; a false return from
        // promoteBackup falls through to the restart logic.
        if (backupReady && backupPc != null && promoteBackup(cid, force = false)) return

        // An immediate restart needs a primary with a remote description, no restart pending,
        // fewer than 2 restarts, 12 s since the last one (or none yet), and hot standby on.
        // Otherwise a retry is scheduled 12 s later; for example, a failure 5 s after a restart
        // takes the delayed path.
        val now = System.currentTimeMillis()
        val hasRemoteDescription = primaryPc?.remoteDescription != null
        val hasPrimary = primaryPc != null
        if (hasPrimary &&
            hasRemoteDescription &&
            !iceRestartInFlight &&
            iceRestartCount < MAX_ICE_RESTARTS_PER_CALL &&
            (lastIceRestartMs <= 0L || now - lastIceRestartMs >= ICE_FAILED_BACKOFF_MS) &&
            hotStandby
        ) {
            callScope.launch { performIceRestart("ice-failed") }
        } else {
            // Replacing the earlier job leaves at most one deferred retry; the callId check at run
            // time skips it if the call has changed.
            statsJob?.cancel()
            statsJob = callScope.launch {
                delay(ICE_FAILED_BACKOFF_MS)
                if (callId == cid) performIceRestart("ice-failed-retry")
            }
        }
    }

    // ── ICE restart ──────────────────────────────────────────────────────────

    /**
     * TURN ICE restart — refresh the TURN pool via [TurnCredentialsManager],
     * re-apply configuration, and send an ICE-restart offer.
     * At most [MAX_ICE_RESTARTS_PER_CALL] attempts per call.
     */
    suspend fun performIceRestart(reason: String) {
        // The mutex serialises restarts; together with iceRestartInFlight it allows at most one
        // outstanding restart offer.
        mutex.withLock {
            val ctx = appContext
            val cid = callId
            val peer = peerId
            val pc = primaryPc
            // Missing state ends recovery; the call id, when known, is emitted on iceRestartFlow.
            if (ctx == null || cid == null || peer == null || pc == null) {
                Log.w(TAG, "ICE restart aborted ($reason): missing state")
                if (cid != null) iceRestartFlow.emit(cid)
                return
            }
            if (iceRestartInFlight) {
                Log.i(TAG, "ICE restart already in flight — skip ($reason)")
                return
            }
            // At the cap, failure is reported on iceRestartFlow instead of restarting; a third
            // failure in one call lands here.
            if (iceRestartCount >= MAX_ICE_RESTARTS_PER_CALL) {
                Log.w(TAG, "ICE restart max attempts — fail ($reason)")
                iceRestartFlow.emit(cid)
                return
            }

            // Flags and counters are updated before the asynchronous offer, so a
            // scheduleNegotiation arriving meanwhile sees the restart as in flight.
            iceRestartInFlight = true
            iceRestartCount++
            lastIceRestartMs = System.currentTimeMillis()
            // Candidate counters and start time restart, so the next summary covers only the new
            // ICE attempt.
            localHostCandidates = 0
            localSrflxCandidates = 0
            localRelayCandidates = 0
            remoteCandidatesAdded = 0
            iceStartTimeMs = System.currentTimeMillis()
            Log.w(TAG, "ICE restart #$iceRestartCount ($reason) callId=$cid")

            // Any exception from the refresh counts as no refresh; the restart goes ahead either
            // way.
            val refreshed = runCatching {
                TurnCredentialsManager.refreshTurnPoolForIceRestart(ctx, cid)
            }.getOrDefault(false)
            if (!refreshed) {
                Log.w(TAG, "ICE restart: no TURN URIs after refresh — still attempting (host/srflx may work)")
            }

            // The new server list is applied before createOffer, so the restart offer gathers
            // candidates against the refreshed servers.
            applyIceConfiguration()

            // The restart offer is set, sent to the peer and watched (OfferHandler2).
            val onOffer = OfferHandler2(cid, peer)
            // On createOffer failure the flag is cleared, so the next performIceRestart is not
            // skipped as already in flight.
            val onFailure: (String?) -> Unit = { error ->
                Log.e(TAG, "createOffer failed: $error — call_id=$cid")
                iceRestartInFlight = false
            }
            // IceRestart=true in the constraints requests new ICE credentials in the offer.
            pc.createOffer(CallSdpObserver(onOffer, onFailure), offerConstraints(iceRestart = true))
        }
    }

    /** Re-applies the ICE server list to the primary connection and restarts ICE gathering. */
    fun applyIceConfiguration() {
        // Does nothing without a primary; relay-only policy follows RuntimeFlags.forceRelay, as in
        // createPeerConnection.
        val pc = primaryPc ?: return
        val servers = WebRtcTransport.iceServersSnapshot(true)
        // Counts servers that have any turn or turns URL; the count is only logged.
        val turnCount = servers.count { server -> server.urls.any { it.startsWith("turn") } }
        val config = PeerConnection.RTCConfiguration(servers)
        config.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
        config.iceTransportsType = if (RuntimeFlags.forceRelay) PeerConnection.IceTransportsType.RELAY
            else PeerConnection.IceTransportsType.ALL
        // A throwing setConfiguration is logged as ok=false and does not stop the restart.
        val ok = runCatching { pc.setConfiguration(config) }.getOrDefault(false)
        Log.i(TAG, "setConfiguration ok=$ok iceServers=${servers.size} turn=$turnCount shuffle=true")
        // restartIce() is looked up reflectively since not every WebRTC build exposes it.
        runCatching {
            // Looks for a public no-argument restartIce method; if none exists nothing is invoked,
            // and runCatching swallows any reflection error.
            val restartIce = pc.javaClass.methods.firstOrNull { it.name == "restartIce" && it.parameterCount == 0 }
            restartIce?.invoke(pc)
            if (restartIce != null) {
                Log.i(TAG, "restartIce() invoked")
            }
        }
    }

    // ── SDP munging ──────────────────────────────────────────────────────────

    /** Moves the VP9 payload type to the front of the m=video line. */
    fun preferVp9Codec(sdp: String): String {
        // Accepts CRLF or LF input; a changed SDP is always rejoined with CRLF.
        val lines = sdp.split("\r\n", "\n").toMutableList()
        val videoIndex = lines.indexOfFirst { it.startsWith("m=video") }
        if (videoIndex == -1) return sdp
        // Maps each upper-cased codec name to its payload type from every a=rtpmap line; a later
        // line with the same name overwrites an earlier one.
        val rtpmap = Regex("^a=rtpmap:(\\d+) ([^/]+)/.*$")
        val payloadByCodec = LinkedHashMap<String, String>()
        for (line in lines) {
            val match = rtpmap.matchEntire(line) ?: continue
            payloadByCodec[match.groupValues[2].uppercase(Locale.ROOT)] = match.groupValues[1]
        }
        val vp9 = payloadByCodec["VP9"] ?: return sdp
        // m= fields are media, port and proto, followed by payload types. Example: "m=video 9
        // UDP/TLS/RTP/SAVPF 96 98 100" with VP9 as 98 becomes "m=video 9 UDP/TLS/RTP/SAVPF 98 96
        // 100".
        val parts = lines[videoIndex].split(" ").toMutableList()
        if (parts.size < 4) return sdp
        val payloads = parts.subList(3, parts.size).toMutableList()
        // Returns the original SDP, line endings included, when VP9 is absent or not listed on the
        // m=video line.
        if (!payloads.contains(vp9)) return sdp
        payloads.remove(vp9)
        payloads.add(0, vp9)
        lines[videoIndex] = (parts.subList(0, 3) + payloads).joinToString(" ")
        return lines.joinToString("\r\n")
    }

    /** Forces the preferred Opus fmtp parameters, keeping any other existing ones. */
    fun preferOpusFmtp(sdp: String): String {
        // Uses the first Opus payload type, matched case-insensitively, and rewrites its fmtp line
        // with the wanted parameters first. Example: "a=fmtp:111 minptime=10;useinbandfec=0"
        // becomes "a=fmtp:111 useinbandfec=1; usedtx=1; maxaveragebitrate=32000; stereo=0; cbr=0;
        // minptime=10".
        val lines = sdp.split("\r\n", "\n").toMutableList()
        val rtpmap = Regex("^a=rtpmap:(\\d+) opus/.*", RegexOption.IGNORE_CASE)
        val opusPt = lines.firstNotNullOfOrNull { rtpmap.matchEntire(it)?.groupValues?.get(1) } ?: return sdp
        val wanted = listOf("useinbandfec=1", "usedtx=1", "maxaveragebitrate=32000", "stereo=0", "cbr=0")
        val fmtp = Regex("^a=fmtp:$opusPt(?: (.+))?$")
        for (i in lines.indices) {
            val match = fmtp.matchEntire(lines[i]) ?: continue
            val kept = match.groupValues[1].split(';').map { it.trim() }.filter { param ->
                param.isNotEmpty() &&
                    wanted.none { it.substringBefore('=') + "=" == param.substringBefore('=') + "=" }
            }
            lines[i] = "a=fmtp:$opusPt " + (wanted + kept).joinToString("; ")
            return lines.joinToString("\r\n")
        }
        // With no Opus fmtp line, one holding only the wanted parameters is inserted directly
        // after the Opus rtpmap line.
        val rtpmapIndex = lines.indexOfFirst { rtpmap.matchEntire(it) != null }
        if (rtpmapIndex >= 0) {
            lines.add(rtpmapIndex + 1, "a=fmtp:$opusPt " + wanted.joinToString("; "))
        }
        return lines.joinToString("\r\n")
    }

    // ── Local media ──────────────────────────────────────────────────────────

    fun applyVideoProfile(profile: VideoProfile) {
        // Caps the screen-share sender when one exists, otherwise the camera sender, then resizes
        // camera capture; a failure in either step is logged without skipping the other. Example:
        // the 540p30 profile sets maxBitrateBps to 1500000 on every encoding.
        val sender = screenSender ?: videoSender
        if (sender != null) {
            try {
                val params = sender.parameters
                for (encoding in params.encodings) {
                    encoding.maxBitrateBps = profile.kbps * 1000
                }
                // Edits to the encodings take effect only when the parameters object is passed
                // back to setParameters.
                sender.setParameters(params)
            } catch (e: Exception) {
                Log.w(TAG, "applyVideoProfile bitrate failed: " + e.message)
            }
        }
        try {
            cameraCapturer?.changeCaptureFormat(profile.width, profile.height, profile.fps)
        } catch (e: Exception) {
            Log.w(TAG, "applyVideoProfile capture failed: " + e.message)
        }
        Log.i(TAG, "video profile → ${profile.kbps}kbps ${profile.width}x${profile.height}@${profile.fps}fps")
    }

    fun setupLocalMedia(ctx: Context, media: CallMedia) {
        // Without a factory or primary, returns before creating anything. Audio is always added;
        // camera video only for VIDEO; every track joins the stream id rfm-call-stream.
        val factory = peerConnectionFactory ?: return
        val pc = primaryPc ?: return
        val constraints = MediaConstraints()
        constraints.mandatory.add(MediaConstraints.KeyValuePair("googEchoCancellation", "true"))
        constraints.mandatory.add(MediaConstraints.KeyValuePair("googNoiseSuppression", "true"))
        constraints.mandatory.add(MediaConstraints.KeyValuePair("googAutoGainControl", "true"))
        constraints.mandatory.add(MediaConstraints.KeyValuePair("googHighpassFilter", "true"))
        val source = factory.createAudioSource(constraints)
        audioSource = source
        val audioTrack = factory.createAudioTrack("audio-local", source)
        localAudioTrack = audioTrack
        pc.addTrack(audioTrack, listOf("rfm-call-stream"))

        if (media == CallMedia.VIDEO) {
            // Uses Camera2 where the device supports it, otherwise Camera1 capturing to textures.
            val enumerator: CameraEnumerator = if (Camera2Enumerator.isSupported(ctx)) {
                Camera2Enumerator(ctx)
            } else {
                Camera1Enumerator(true)
            }
            // Prefers a front camera, then any camera; with none it returns after audio is set up,
            // so the stats poll below is not started.
            val deviceName = enumerator.deviceNames.firstOrNull { enumerator.isFrontFacing(it) }
                ?: enumerator.deviceNames.firstOrNull()
                ?: run {
                    Log.w(TAG, "no camera devices — falling back to audio-only")
                    return
                }
            cameraCapturer = enumerator.createCapturer(deviceName, null)
            // Frames arrive through a SurfaceTextureHelper on the shared EGL context; the capturer
            // is initialised with it before startCapture.
            val helper = SurfaceTextureHelper.create("rfm-cap", eglBase?.eglBaseContext)
            textureHelper = helper
            val camSource = factory.createVideoSource(false)
            videoSource = camSource
            cameraCapturer?.initialize(helper, ctx, camSource.capturerObserver)
            // Capture starts at the top profile, and captureProfileIndex is reset to match.
            val profile = captureProfiles[0]
            cameraCapturer?.startCapture(profile.width, profile.height, profile.fps)
            val videoTrack = factory.createVideoTrack("video-local", camSource)
            localVideoTrack = videoTrack
            videoSender = pc.addTrack(videoTrack, listOf("rfm-call-stream"))
            callScope.launch { localVideoTrack?.setEnabled(true) }
            captureProfileIndex = 0
            applyVideoProfile(profile)
        }
        // Polls every 5 s; inbound audio counters plus jitter feed logRxAudioStats, whose previous
        // map lives across polls. primaryPc is read on each poll, so after promotion the new
        // primary is polled.
        localStatsJob?.cancel()
        localStatsJob = callScope.launch {
            val previous = HashMap<String, Double>()
            while (isActive) {
                delay(5_000L)
                val current = HashMap<String, Double>()
                primaryPc?.getStats { report ->
                    for (stats in report.statsMap.values) {
                        if (stats.type != "inbound-rtp" || stats.members["kind"] != "audio") continue
                        for (key in audioStatKeys + "jitter") {
                            (stats.members[key] as? Number)?.let { current[key] = it.toDouble() }
                        }
                    }
                    logRxAudioStats(previous, current)
                }
            }
        }
    }

    /**
     * Adds the existing local tracks to another connection and ignores any failure. The video
     * sender is kept in pendingVideoSender, not videoSender, until promoteBackup swaps it in.
     */
    fun addLocalTracks(pc: PeerConnection) {
        val audioTrack = localAudioTrack
        if (audioTrack != null) {
            runCatching { pc.addTrack(audioTrack, listOf("rfm-call-stream")) }
        }
        val videoTrack = localVideoTrack
        if (videoTrack != null && mediaType == CallMedia.VIDEO) {
            pendingVideoSender = runCatching { pc.addTrack(videoTrack, listOf("rfm-call-stream")) }.getOrNull()
        }
    }

    // ── Peer connections ─────────────────────────────────────────────────────

    fun createPeerConnection(peer: String, cid: String, backup: Boolean): PeerConnection? {
        val factory = peerConnectionFactory ?: return null
        // The backup flag selects the server partition; only the primary resets iceStartTimeMs.
        val servers = WebRtcTransport.iceServersSnapshotPartitioned(backup)
        val turnCount = servers.count { server -> server.urls.any { it.startsWith("turn") } }
        val config = PeerConnection.RTCConfiguration(servers)
        config.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
        config.iceTransportsType = if (RuntimeFlags.forceRelay) PeerConnection.IceTransportsType.RELAY
            else PeerConnection.IceTransportsType.ALL
        if (!backup) {
            iceStartTimeMs = System.currentTimeMillis()
        }
        Log.i(TAG, "ICE config ${if (backup) "BACKUP" else "PRIMARY"}: policy=${config.iceTransportsType}" +
            " iceServers=${servers.size} (turn=$turnCount)")
        // The observer reads pc, which stays null until the factory returns; until then the backup
        // flag tells it which connection reports.
        val pc = Ref.ObjectRef<PeerConnection?>()
        val connection = factory.createPeerConnection(config, PeerObserver(backup, cid, peer, pc, backup))
        pc.element = connection
        // A null result from the factory leaves primaryPc and backupPc unchanged.
        if (connection != null) {
            if (backup) {
                backupPc = connection
            } else {
                primaryPc = connection
            }
        }
        return connection
    }

    fun sendOffer() {
        // No-op without a primary, call id and peer. The same munged text (Opus fmtp first, then
        // VP9 order) is both set locally and sent, so the two always match.
        val pc = primaryPc ?: return
        val cid = callId ?: return
        val peer = peerId ?: return
        val onOffer: (SessionDescription) -> Unit = { desc ->
            val sdp = preferVp9Codec(preferOpusFmtp(desc.description))
            logSdp("offer-out", sdp)
            pc.setLocalDescription(createSdpObserver(), SessionDescription(desc.type, sdp))
            callScope.launch { sendDescriptionJob(cid, peer, SessionDescription(desc.type, sdp)) }
        }
        val constraints = MediaConstraints()
        constraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
        constraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
        pc.createOffer(CallSdpObserver(onOffer, null), constraints)
    }

    fun acceptIncomingCall(ctx: Context, callId: String, peer: String, media: CallMedia, sdp: String) {
        appContext = ctx.applicationContext
        // An offer arriving while a primary exists is treated as a renegotiation (ICE restart or
        // track change), answered and sent back; the watchdog then retries the restart from this
        // side, or fails the call, if ICE has not recovered in 10 s. The media argument is ignored.
        if (primaryPc != null) {
            callScope.launch {
                IceRestartHandler(ctx.applicationContext, sdp, callId, peer).run()
                IceRestartWatchdog(callId).run()
            }
            return
        }

        // State from any earlier call is released before the new ids are stored, because
        // resetCallState also clears callId and peerId.
        resetCallState()
        this.callId = callId
        peerId = peer
        mediaType = media
        hotStandby = false

        // Local media is added before the remote offer is set and the answer created, so the
        // answer carries the local tracks.
        primaryPc = createPeerConnection(peer, callId, backup = false)
        setupLocalMedia(ctx, media)

        logSdp("offer-in", sdp)
        primaryPc?.setRemoteDescription(
            createSdpObserver(),
            SessionDescription(SessionDescription.Type.OFFER, sdp),
        )
        primaryPc?.createAnswer(CallSdpObserver(AnswerSdpHandler(callId, peer), null), MediaConstraints())
    }

    /**
     * Observer for set and create calls whose success needs no action; only failures are logged.
     */
    fun createSdpObserver(): SdpObserver = object : SdpObserver {
        override fun onCreateSuccess(desc: SessionDescription?) {}
        override fun onSetSuccess() {}
        override fun onCreateFailure(error: String?) {
            Log.e(TAG, "SDP create failure: $error")
        }
        override fun onSetFailure(error: String?) {
            Log.e(TAG, "SDP set failure: $error")
        }
    }

    /**
     * Always receives audio, receives video only on VIDEO calls, and adds IceRestart when
     * requested.
     */
    fun offerConstraints(iceRestart: Boolean): MediaConstraints =
        MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", if (mediaType == CallMedia.VIDEO) "true" else "false"))
            if (iceRestart) mandatory.add(MediaConstraints.KeyValuePair("IceRestart", "true"))
        }

    // ── Lifecycle management ──────────────────────────────────────────────────

    fun resetCallState() {
        // Logs the ICE summary only if an ICE attempt started since the last reset.
        if (iceStartTimeMs > 0L) {
            val ms = System.currentTimeMillis() - iceStartTimeMs
            Log.i(TAG, "ICE summary [${ms}ms]: localHost=$localHostCandidates localSrflx=$localSrflxCandidates localRelay=$localRelayCandidates remoteAdded=$remoteCandidatesAdded restarts=$iceRestartCount")
        }
        localHostCandidates = 0
        localSrflxCandidates = 0
        localRelayCandidates = 0
        remoteCandidatesAdded = 0
        iceStartTimeMs = 0L
        iceRestartCount = 0
        iceRestartInFlight = false
        lastIceRestartMs = 0L
        hotStandby = false
        backupReady = false
        backupPromoted = false
        promotedVideoTrack = null
        // Jobs are cancelled so no standby, stats or retry coroutine runs on into the next call.
        hotStandbyJob?.cancel()
        hotStandbyJob = null
        localStatsJob?.cancel()
        localStatsJob = null
        statsJob?.cancel()
        statsJob = null
        runCatching { screenCapturer?.stopCapture() }
        runCatching { screenCapturer?.dispose() }
        screenCapturer = null
        runCatching { screenVideoSource?.dispose() }
        screenVideoSource = null
        videoSender = null
        screenSender = null
        audioReadyState.value = false
        // Detaches the remote sink and stops the frame watchdog.
        setRemoteVideoTrack(null)
        // The flow resets are launched, so they may land after this method returns.
        callScope.launch {
            frameCountFlow.value = 0
            bitrateFlow.value = 0
            statsSnapshotFlow.value = NetStats(0f, 0, 0)
        }
        // Release order: stop capture, dispose the helper and sources, close connections before
        // disposing them, then dispose the tracks; each step swallows its own exception so one
        // failure does not block the rest.
        try { localVideoTrack?.setEnabled(false) } catch (e: Exception) {}
        try { cameraCapturer?.stopCapture() } catch (e: Exception) {}
        try { cameraCapturer?.dispose() } catch (e: Exception) {}
        try { textureHelper?.dispose() } catch (e: Exception) {}
        textureHelper = null
        try { videoSource?.dispose() } catch (e: Exception) {}
        try { audioSource?.dispose() } catch (e: Exception) {}
        try { backupPc?.close() } catch (e: Exception) {}
        try { primaryPc?.close() } catch (e: Exception) {}
        try { backupPc?.dispose() } catch (e: Exception) {}
        try { primaryPc?.dispose() } catch (e: Exception) {}
        try { localAudioTrack?.dispose() } catch (e: Exception) {}
        try { localVideoTrack?.dispose() } catch (e: Exception) {}
        localAudioTrack = null
        localVideoTrack = null
        cameraCapturer = null
        audioSource = null
        videoSource = null
        backupPc = null
        pendingVideoSender = null
        promotedVideoTrack = null
        backupReady = false
        backupPromoted = false
        hotStandbyJob?.cancel()
        hotStandbyJob = null
        // Ids are cleared last; coroutines that compare against callId then skip their work.
        primaryPc = null
        callId = null
        peerId = null
    }

    // ── Remote sink ───────────────────────────────────────────────────────────

    fun setRemoteVideoTrack(track: VideoTrack?) {
        // Moves remoteSink off the old track and resets readiness; a null track only detaches.
        runCatching { sinkTrack?.removeSink(remoteSink) }
        sinkTrack = track
        lastFrameMs = 0L
        sinkJob?.cancel()
        videoReadyState.value = false
        if (track == null) return
        runCatching { track.addSink(remoteSink) }
        // Every 3 s, video counts as ready if a frame arrived within the last 5 s, and stays false
        // until the first frame. Example: a frame 4 s ago gives true, 6 s ago false.
        sinkJob = callScope.launch {
            while (isActive) {
                delay(3_000)
                val last = lastFrameMs
                if (last > 0) {
                    videoReadyState.value = System.currentTimeMillis() - last <= 5_000
                }
            }
        }
    }

    /** Swaps media onto the standby connection and closes the old primary. */
    @Synchronized
    fun promoteBackup(callId: String, force: Boolean): Boolean {
        // @Synchronized stops two failure reports from promoting twice. With no backup, or one not
        // ready and not forced, it returns false and nothing changes.
        val backup = backupPc ?: return false
        if (!backupReady && !force) return false
        Log.w(TAG, "hot-standby PROMOTE — switching media to backup PC")

        // The backup becomes primary and its pending sender becomes videoSender before the old
        // primary is closed.
        val oldPrimary = primaryPc
        primaryPc = backup
        backupPc = null
        backupReady = false
        backupPromoted = true
        videoSender = pendingVideoSender
        pendingVideoSender = null
        val track = promotedVideoTrack
        if (track != null) {
            callScope.launch { setRemoteVideoTrack(track) }
        }
        if (oldPrimary != null) {
            runCatching { oldPrimary.close() }
        }
        // The pending deferred retry and the in-flight mark are dropped, since they belonged to
        // the old primary.
        statsJob?.cancel()
        statsJob = null
        iceRestartInFlight = false
        // Builds a fresh standby if enabled; it is launched, so it runs after this lock is
        // released.
        if (hotStandby) {
            callScope.launch { startHotStandby() }
        }
        // Renegotiates on the new primary; skipped if the call changed before the coroutine runs.
        callScope.launch {
            if (this@CallTransport.callId == callId) sendOffer()
        }
        return true
    }

    /**
     * Ends screen-share and puts the camera track back on the primary connection,
     * then renegotiates.
     */
    @Synchronized
    fun restoreCameraVideo() {
        // Stops and releases screen capture and removes its sender; without a local camera track
        // it returns there, and no offer is sent.
        val pc = primaryPc ?: return
        runCatching { screenCapturer?.stopCapture() }
        runCatching { screenCapturer?.dispose() }
        screenCapturer = null
        runCatching { screenVideoSource?.dispose() }
        screenVideoSource = null
        screenSender?.let { pc.removeTrack(it) }
        screenSender = null
        val videoTrack = localVideoTrack ?: return
        // Restarts capture at the current adaptive profile rather than the top one.
        val profile = captureProfiles[captureProfileIndex]
        runCatching { cameraCapturer?.startCapture(profile.width, profile.height, profile.fps) }
        videoSender = pc.addTrack(videoTrack, listOf("rfm-call-stream"))
        callScope.launch { videoTrack.setEnabled(true) }
        sendOffer()
    }

    /** EGL context shared with local and remote video renderers. */
    fun eglContext(): EglBase.Context? = eglBase?.eglBaseContext
}
