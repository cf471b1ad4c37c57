// STAND-IN: the device's WebRTC media engine (libjingle_peerconnection_so, its JNI natives, the camera and the
// screen projection), which cannot run on this host (Robolectric runs on the JVM). Registered for all tests in
// robolectric.properties, these shadows of org.webrtc's native methods (stream-webrtc-android's Java classes stay
// as they are) give a plain in-process engine: the factory makes peer connections, sources, tracks and data
// channels; createOffer/createAnswer write SDP whose m-lines follow the tracks added; two peer connections of this
// JVM whose local and remote descriptions match pair up as on a loopback network (ICE CHECKING -> CONNECTED, the far
// side's onAddTrack, data-channel bytes delivered; on close CLOSED here and FAILED there). No media, codecs,
// candidates or network: nothing is encoded or sent, and ICE gathering completes as a local description is set.
// The device has a front and a back camera.
package stubnode

import android.content.Context
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.webrtc.CameraEnumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.CapturerObserver
import org.webrtc.DataChannel
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnection.IceConnectionState
import org.webrtc.PeerConnection.PeerConnectionState
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

/** The engine: native handles to its objects, and the thread that calls observers (the signalling thread). */
object WebRtcEngine {
    class Track(val id: String, val kind: String) { @Volatile var enabled = true }
    class Sender(@Volatile var track: Long, val streams: List<String>)
    class Receiver(val track: Long)
    class Stream(val id: String)
    class Channel(val label: String, val pc: Pc) {
        @Volatile var observer: DataChannel.Observer? = null
        @Volatile var far: Channel? = null
        @Volatile var state = DataChannel.State.CONNECTING
        @Volatile var java: DataChannel? = null
    }
    class Pc(val observer: PeerConnection.Observer) {
        @Volatile var local: SessionDescription? = null
        @Volatile var remote: SessionDescription? = null
        @Volatile var ice = IceConnectionState.NEW
        @Volatile var partner: Pc? = null
        val senders = CopyOnWriteArrayList<Long>()
        val channels = CopyOnWriteArrayList<Channel>()
        val remoteTracks = ConcurrentHashMap<String, Long>()
        val session = next.incrementAndGet() * 1000
        var version = 0
    }

    private val next = AtomicLong(1)
    private val objects = ConcurrentHashMap<Long, Any>()
    private val pcs = CopyOnWriteArrayList<Pc>()
    private val thread = Executors.newSingleThreadExecutor { Thread(it, "webrtc-standin-signaling").apply { isDaemon = true } }

    fun put(o: Any): Long = next.incrementAndGet().also { objects[it] = o }
    @Suppress("UNCHECKED_CAST") fun <T> get(handle: Long): T = objects[handle] as T
    fun handle(o: Any, field: String): Long = ReflectionHelpers.getField(o, field)
    fun later(block: () -> Unit) { thread.execute { runCatching(block).onFailure { it.printStackTrace() } } }

    fun newPc(observer: PeerConnection.Observer): Long = Pc(observer).also { pcs += it }.let(::put)

    /** An offer or answer: one m-line per sender (or per m-line of the offer it answers), then the data channels'. */
    fun describe(pc: Pc, type: SessionDescription.Type, constraints: MediaConstraints?): SessionDescription {
        val want = constraints?.mandatory.orEmpty().associate { it.key to it.value }
        val free = pc.senders.map { get<Sender>(it) }.toMutableList()
        val kinds = if (type == SessionDescription.Type.ANSWER) mLines(pc.remote?.description.orEmpty()).filter { it != "application" }
            else free.map { get<Track>(it.track).kind } + listOf("audio", "video").filter { k ->
                want["OfferToReceive${k.replaceFirstChar(Char::uppercase)}"] == "true" && free.none { get<Track>(it.track).kind == k } }
        val data = pc.channels.isNotEmpty() || pc.remote?.description.orEmpty().contains("m=application")
        val ufrag = java.lang.Long.toHexString(next.incrementAndGet() * 7919 + System.nanoTime() % 100000)
        val sdp = StringBuilder("v=0\r\no=- ${pc.session} ${++pc.version} IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n")
        kinds.forEachIndexed { mid, kind ->
            val sender = free.firstOrNull { get<Track>(it.track).kind == kind }?.also { free.remove(it) }
            sdp.append(if (kind == "audio") "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n" else "m=video 9 UDP/TLS/RTP/SAVPF 96 98\r\n")
            sdp.append("c=IN IP4 0.0.0.0\r\na=ice-ufrag:$ufrag\r\na=ice-pwd:standin$ufrag\r\na=mid:$mid\r\n")
            sdp.append(if (sender == null) "a=recvonly\r\n" else "a=sendrecv\r\na=msid:${sender.streams.firstOrNull() ?: "-"} ${get<Track>(sender.track).id}\r\n")
            sdp.append(if (kind == "audio") "a=rtpmap:111 opus/48000/2\r\n" else "a=rtpmap:96 VP8/90000\r\na=rtpmap:98 VP9/90000\r\n")
        }
        if (data) sdp.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\nc=IN IP4 0.0.0.0\r\na=ice-ufrag:$ufrag\r\na=mid:${kinds.size}\r\n")
        return SessionDescription(type, sdp.toString())
    }

    private fun mLines(sdp: String) = sdp.lines().filter { it.startsWith("m=") }.map { it.removePrefix("m=").substringBefore(' ') }

    /** A description, as it identifies the session: its origin and ICE credentials (the code may reorder payloads). */
    private fun key(d: SessionDescription?) = d?.description?.lines()?.filter { it.startsWith("o=") || it.startsWith("a=ice-ufrag") }?.map { it.trim() }

    /** After a description is set: the far side's tracks come in, and a matching pair connects. */
    fun described(pc: Pc, remoteSet: Boolean) {
        if (remoteSet) addRemoteTracks(pc)
        // No candidates to gather: gathering completes as soon as the local description stands.
        else for (s in listOf(PeerConnection.IceGatheringState.GATHERING, PeerConnection.IceGatheringState.COMPLETE)) pc.observer.onIceGatheringChange(s)
        if (pc.local == null || pc.remote == null || pc.ice == IceConnectionState.CLOSED) return
        val far = pcs.firstOrNull { it !== pc && it.ice != IceConnectionState.CLOSED && key(it.local) == key(pc.remote) && key(it.remote) == key(pc.local) } ?: return
        for ((a, b) in listOf(pc to far, far to pc)) {
            a.partner = b
            if (a.ice != IceConnectionState.CONNECTED) {
                state(a, IceConnectionState.CHECKING)
                state(a, IceConnectionState.CONNECTED)
            }
        }
        pc.channels.forEach(::announce)
        far.channels.forEach(::announce)
    }

    private fun addRemoteTracks(pc: Pc) {
        var kind = ""
        for (line in pc.remote?.description.orEmpty().lines().map { it.trim() }) {
            if (line.startsWith("m=")) kind = line.removePrefix("m=").substringBefore(' ')
            if (!line.startsWith("a=msid:")) continue
            val (stream, id) = line.removePrefix("a=msid:").split(' ').let { ids -> ids[0] to ids.getOrElse(1) { ids[0] } }
            if (pc.remoteTracks.containsKey(id)) continue
            val track = put(Track(id, kind)).also { pc.remoteTracks[id] = it }
            pc.observer.onAddTrack(RtpReceiver(put(Receiver(track))), arrayOf(MediaStream(put(Stream(stream)))))
        }
    }

    fun state(pc: Pc, s: IceConnectionState) {
        pc.ice = s
        pc.observer.onIceConnectionChange(s)
        pc.observer.onConnectionChange(when (s) {
            IceConnectionState.CHECKING -> PeerConnectionState.CONNECTING
            IceConnectionState.CONNECTED -> PeerConnectionState.CONNECTED
            IceConnectionState.FAILED -> PeerConnectionState.FAILED
            else -> PeerConnectionState.CLOSED
        })
    }

    fun close(pc: Pc) {
        if (pc.ice == IceConnectionState.CLOSED) return
        val far = pc.partner?.takeIf { it.partner === pc }
        state(pc, IceConnectionState.CLOSED)
        pcs.remove(pc)
        for (c in pc.channels + far?.channels.orEmpty().filter { it.far?.pc === pc }) channelState(c, DataChannel.State.CLOSED)
        if (far != null && far.ice == IceConnectionState.CONNECTED) state(far, IceConnectionState.FAILED)
    }

    /** A channel of a connected pair opens, and the far side learns of it (onDataChannel). */
    fun announce(c: Channel) {
        val farPc = c.pc.partner ?: return
        if (c.far != null || c.pc.ice != IceConnectionState.CONNECTED) return
        val other = Channel(c.label, farPc).also { it.far = c; c.far = it }
        farPc.channels += other
        other.java = DataChannel(put(other))
        farPc.observer.onDataChannel(other.java)
        channelState(c, DataChannel.State.OPEN)
        channelState(other, DataChannel.State.OPEN)
    }

    fun channelState(c: Channel, s: DataChannel.State) {
        if (c.state == s) return
        c.state = s
        c.observer?.onStateChange()
    }

    fun send(c: Channel, bytes: ByteArray, binary: Boolean): Boolean {
        val far = c.far?.takeIf { c.state == DataChannel.State.OPEN } ?: return false
        later { far.observer?.onMessage(DataChannel.Buffer(ByteBuffer.wrap(bytes), binary)) }
        return true
    }
}

@Implements(className = "org.webrtc.NativeLibrary")
class NativeLibraryStandIn {
    companion object {
        @JvmStatic @Implementation fun initialize(loader: org.webrtc.NativeLibraryLoader, name: String) = Unit
        /**
         * initialize loads nothing and isLoaded is always true, where WebRTC's NativeLibrary loads
         * the native library and reports whether that succeeded.
         */
        @JvmStatic @Implementation fun isLoaded(): Boolean = true
    }
}

@Implements(PeerConnectionFactory::class)
class PeerConnectionFactoryStandIn {
    companion object {
        @JvmStatic @Implementation
        fun nativeCreatePeerConnectionFactory(
            context: Context, options: PeerConnectionFactory.Options?, adm: Long, aef: Long, adf: Long,
            vef: org.webrtc.VideoEncoderFactory?, vdf: org.webrtc.VideoDecoderFactory?, ap: Long, fec: Long, nc: Long, nsp: Long, neq: Long,
        ): PeerConnectionFactory = PeerConnectionFactory::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType)
            .apply { isAccessible = true }.newInstance(WebRtcEngine.put("factory"))

        @JvmStatic @Implementation
        fun nativeCreatePeerConnection(f: Long, config: PeerConnection.RTCConfiguration, c: MediaConstraints?, observer: Long, v: org.webrtc.SSLCertificateVerifier?): Long =
            WebRtcEngine.newPc(WebRtcEngine.get(observer))
        @JvmStatic @Implementation fun nativeCreateLocalMediaStream(f: Long, id: String): Long = WebRtcEngine.put(WebRtcEngine.Stream(id))
        @JvmStatic @Implementation fun nativeCreateVideoSource(f: Long, screencast: Boolean, align: Boolean): Long = WebRtcEngine.put("video-source")
        @JvmStatic @Implementation fun nativeCreateAudioSource(f: Long, c: MediaConstraints?): Long = WebRtcEngine.put("audio-source")
        @JvmStatic @Implementation fun nativeCreateVideoTrack(f: Long, id: String, source: Long): Long = WebRtcEngine.put(WebRtcEngine.Track(id, "video"))
        @JvmStatic @Implementation fun nativeCreateAudioTrack(f: Long, id: String, source: Long): Long = WebRtcEngine.put(WebRtcEngine.Track(id, "audio"))
    }
}

@Implements(PeerConnection::class)
class PeerConnectionStandIn {
    @RealObject private lateinit var real: PeerConnection
    private val pc get() = WebRtcEngine.get<WebRtcEngine.Pc>(WebRtcEngine.handle(real, "nativePeerConnection"))

    companion object {
        @JvmStatic @Implementation fun nativeCreatePeerConnectionObserver(observer: PeerConnection.Observer): Long = WebRtcEngine.put(observer)
    }

    @Implementation fun nativeCreateOffer(o: SdpObserver, c: MediaConstraints?) = create(o, SessionDescription.Type.OFFER, c)
    @Implementation fun nativeCreateAnswer(o: SdpObserver, c: MediaConstraints?) = create(o, SessionDescription.Type.ANSWER, c)
    private fun create(o: SdpObserver, type: SessionDescription.Type, c: MediaConstraints?) {
        val pc = pc
        WebRtcEngine.later {
            if (type == SessionDescription.Type.ANSWER && pc.remote?.type != SessionDescription.Type.OFFER) o.onCreateFailure("no remote offer")
            else o.onCreateSuccess(WebRtcEngine.describe(pc, type, c))
        }
    }
    @Implementation fun nativeSetLocalDescription(o: SdpObserver, d: SessionDescription) = set(o) { pc.local = d; false }
    @Implementation fun nativeSetRemoteDescription(o: SdpObserver, d: SessionDescription) = set(o) { pc.remote = d; true }
    private fun set(o: SdpObserver, apply: () -> Boolean) {
        val pc = pc
        WebRtcEngine.later {
            if (pc.ice == IceConnectionState.CLOSED) return@later o.onSetFailure("closed")
            val remote = apply()
            o.onSetSuccess()
            WebRtcEngine.described(pc, remote)
        }
    }
    @Implementation fun nativeGetLocalDescription(): SessionDescription? = pc.local
    @Implementation fun nativeGetRemoteDescription(): SessionDescription? = pc.remote
    @Implementation fun nativeIceConnectionState(): IceConnectionState = pc.ice
    /**
     * The configuration is ignored and the call always succeeds, while WebRTC's SetConfiguration
     * rejects some changes and then returns false.
     */
    @Implementation fun nativeSetConfiguration(config: PeerConnection.RTCConfiguration): Boolean = true
    /**
     * Candidates are neither parsed nor applied and every one is accepted, where WebRTC fails on a
     * candidate it cannot parse or add.
     */
    @Implementation fun nativeAddIceCandidate(mid: String?, index: Int, sdp: String?): Boolean = true
    @Implementation fun nativeAddTrack(track: Long, streams: List<String>): org.webrtc.RtpSender =
        org.webrtc.RtpSender(WebRtcEngine.put(WebRtcEngine.Sender(track, streams)).also { pc.senders += it })
    /**
     * The sender leaves the list, so the m-line it had is missing from later offers and the mids
     * after it shift down by one; under WebRTC's Unified Plan a removed track's m-line stays in
     * the description and only stops sending.
     */
    @Implementation fun nativeRemoveTrack(sender: Long): Boolean = pc.senders.remove(sender)
    @Implementation fun nativeCreateDataChannel(label: String, init: DataChannel.Init?): DataChannel {
        val pc = pc
        val c = WebRtcEngine.Channel(label, pc).also { pc.channels += it }
        return DataChannel(WebRtcEngine.put(c)).also { c.java = it; WebRtcEngine.later { WebRtcEngine.announce(c) } }
    }
    @Implementation fun nativeClose() { val pc = pc; WebRtcEngine.later { WebRtcEngine.close(pc) } }
}

@Implements(MediaStreamTrack::class)
class MediaStreamTrackStandIn {
    companion object {
        private fun t(h: Long) = WebRtcEngine.get<WebRtcEngine.Track>(h)
        @JvmStatic @Implementation fun nativeGetId(h: Long): String = t(h).id
        @JvmStatic @Implementation fun nativeGetKind(h: Long): String = t(h).kind
        @JvmStatic @Implementation fun nativeGetEnabled(h: Long): Boolean = t(h).enabled
        @JvmStatic @Implementation fun nativeSetEnabled(h: Long, enabled: Boolean): Boolean { t(h).enabled = enabled; return true }
        /**
         * Always LIVE, where a WebRTC track reports ENDED once its source has ended.
         */
        @JvmStatic @Implementation fun nativeGetState(h: Long): MediaStreamTrack.State = MediaStreamTrack.State.LIVE
    }
}

@Implements(org.webrtc.RtpSender::class)
class RtpSenderStandIn {
    companion object {
        private fun s(h: Long) = WebRtcEngine.get<WebRtcEngine.Sender>(h)
        @JvmStatic @Implementation fun nativeGetTrack(h: Long): Long = s(h).track
        @JvmStatic @Implementation fun nativeSetTrack(h: Long, track: Long): Boolean { s(h).track = track; return true }
        @JvmStatic @Implementation fun nativeGetMediaType(h: Long): String = WebRtcEngine.get<WebRtcEngine.Track>(s(h).track).kind
        @JvmStatic @Implementation fun nativeGetId(h: Long): String = "sender-$h"
        @JvmStatic @Implementation fun nativeGetStreams(h: Long): List<String> = s(h).streams
    }
}

@Implements(RtpReceiver::class)
class RtpReceiverStandIn {
    companion object {
        @JvmStatic @Implementation fun nativeGetTrack(h: Long): Long = WebRtcEngine.get<WebRtcEngine.Receiver>(h).track
        @JvmStatic @Implementation fun nativeGetId(h: Long): String = "receiver-$h"
    }
}

@Implements(MediaStream::class)
class MediaStreamStandIn {
    companion object {
        @JvmStatic @Implementation fun nativeGetId(h: Long): String = WebRtcEngine.get<WebRtcEngine.Stream>(h).id
    }
}

@Implements(DataChannel::class)
class DataChannelStandIn {
    @RealObject private lateinit var real: DataChannel
    private val c get() = WebRtcEngine.get<WebRtcEngine.Channel>(WebRtcEngine.handle(real, "nativeDataChannel"))

    @Implementation fun nativeRegisterObserver(observer: DataChannel.Observer): Long { c.observer = observer; return 1 }
    @Implementation fun nativeUnregisterObserver(h: Long) { c.observer = null }
    @Implementation fun nativeLabel(): String = c.label
    @Implementation fun nativeState(): DataChannel.State = c.state
    @Implementation fun nativeSend(bytes: ByteArray, binary: Boolean): Boolean = WebRtcEngine.send(c, bytes, binary)
    @Implementation fun nativeClose() {
        val c = c
        WebRtcEngine.later { for (x in listOfNotNull(c, c.far)) WebRtcEngine.channelState(x, DataChannel.State.CLOSED) }
    }
}

/** No GL here: capturers get no texture helper, and the shadows below never read one. */
@Implements(SurfaceTextureHelper::class)
class SurfaceTextureHelperStandIn {
    companion object {
        @JvmStatic @Implementation fun create(name: String, context: org.webrtc.EglBase.Context?): SurfaceTextureHelper? = null
    }
}

/** The device's cameras: "0" at the back, "1" at the front. */
@Implements(org.webrtc.Camera2Enumerator::class)
class CameraEnumeratorStandIn {
    /**
     * Fixed names whatever the host has, where Camera2Enumerator lists the camera ids that the
     * system's CameraManager reports.
     */
    @Implementation fun getDeviceNames(): Array<String> = arrayOf("1", "0")
    @Implementation fun isFrontFacing(name: String): Boolean = name == "1"
    @Implementation fun isBackFacing(name: String): Boolean = name == "0"

    companion object {
        /**
         * Always true, where Camera2Enumerator.isSupported checks that every camera has better
         * than legacy Camera2 support.
         */
        @JvmStatic @Implementation fun isSupported(context: Context): Boolean = true
    }
}

/** A camera capturer: starts and stops, and switches between the device's cameras. */
@Implements(className = "org.webrtc.CameraCapturer")
class CameraCapturerStandIn {
    @RealObject private lateinit var real: Any
    @Volatile var capturing = false
    @Volatile var camera: String? = null

    @Implementation fun initialize(helper: SurfaceTextureHelper?, context: Context, observer: CapturerObserver) {
        camera = ReflectionHelpers.getField(real, "cameraName")
    }
    /**
     * Only a flag is set: no camera opens, and the CapturerObserver gets neither onCapturerStarted
     * nor any frame, unlike WebRTC's CameraCapturer.
     */
    @Implementation fun startCapture(width: Int, height: Int, fps: Int) { capturing = true }
    @Implementation fun stopCapture() { capturing = false }
    @Implementation fun changeCaptureFormat(width: Int, height: Int, fps: Int) = Unit
    @Implementation fun dispose() { capturing = false }
    /**
     * The handler is called at once on the caller's thread and never gets onCameraSwitchError,
     * where WebRTC switches asynchronously on the camera thread and reports an error when there is
     * only one camera or a switch is already pending.
     */
    @Implementation fun switchCamera(handler: CameraVideoCapturer.CameraSwitchHandler?) {
        val cameras: CameraEnumerator = ReflectionHelpers.getField(real, "cameraEnumerator")
        val names = cameras.deviceNames
        val nextCamera = names[(names.indexOf(camera) + 1) % names.size]
        camera = nextCamera
        handler?.onCameraSwitchDone(cameras.isFrontFacing(nextCamera))
    }
}

/** Screen capture through a media projection: starts and stops (no frames). */
@Implements(org.webrtc.ScreenCapturerAndroid::class)
class ScreenCapturerStandIn {
    @Volatile var capturing = false

    @Implementation fun initialize(helper: SurfaceTextureHelper?, context: Context, observer: CapturerObserver) = Unit
    /**
     * Only a flag is set: no media projection or virtual display is made and the observer gets no
     * frames, unlike WebRTC's ScreenCapturerAndroid.
     */
    @Implementation fun startCapture(width: Int, height: Int, fps: Int) { capturing = true }
    @Implementation fun stopCapture() { capturing = false }
    @Implementation fun dispose() { capturing = false }
}
