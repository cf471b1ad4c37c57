/*
 * Carries encrypted chat messages straight between peers over WebRTC data channels, while the SDP
 * and ICE signaling goes through another channel. Outgoing signaling is emitted on signalingOut as
 * SignalingMsg values for another component to forward. Relayed frames come back through onSignal,
 * which hands them to handleOffer, handleAnswer or handleIce. Each peer id maps to one
 * PeerSession, which holds its PeerConnection, its DataChannel and a readiness flag; bindDc keeps
 * that flag in step with the channel's state and emits parsed text frames on p2pIncoming. init
 * must run first, because every connection comes from the factory it builds.
 */
package com.bratenor.messenger.network

import android.content.Context
import android.util.Log
import diagnostics.ErrorReporter
import com.bratenor.messenger.network.helper.VolunteerIce
import app.call.RuntimeFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/**
 * WebRTC P2P транспорт для доставки зашифрованных сообщений напрямую между пирами.
 *
 *   - Signaling (offer/answer/ICE) идёт через signalingOut
 *   - DataChannel "rfm-msg" доставляет P2PIncoming JSON напрямую
 */
object WebRtcTransport {

    private const val TAG                    = "WebRtcTransport"
    private const val DC_LABEL               = "rfm-msg"
    /**
     * Cap on runtime TURN servers per snapshot, also passed to the volunteer rewrite; the sampled
     * STUN servers are added on top, so a snapshot from iceServersSnapshot holds at most 4 + 5 = 9
     * entries.
     */
    private const val TURN_POOL_SIZE_PER_PC  = 4
    /**
     * How many STUN URIs baseIceServers samples from stunPool; with the two-entry local-node pool,
     * take(5) yields both.
     */
    private const val STUN_POOL_SIZE_PER_CLIENT = 5

    /**
     * Optional rewrite handler for volunteer-mode ICE selection.
     *
     * Without a handler volunteer mode gets an empty ICE list.
     */
    @Volatile
    var volunteerTurnRewrite: ((List<VolunteerIce.Server>, Int) -> List<VolunteerIce.Server>)? = null

    // ── Signaling output ──────────────────────────────────────────────────────
    // payload = SDP offer/answer or ICE candidate
    private val _signalingOut = MutableSharedFlow<SignalingMsg>(replay = 0, extraBufferCapacity = 32)
    /**
     * With no replay, a message emitted while nothing collects is lost; with 32 extra slots and
     * the default suspend policy, emit waits inside its launched coroutine once a slow collector
     * lets the buffer fill.
     */
    val signalingOut: SharedFlow<SignalingMsg> = _signalingOut

    // ── P2P incoming ──────────────────────────────────────────────────────────
    data class P2PIncoming(
        val from          : String,
        val messageId     : String,
        val ephemeralKey  : String,
        val ciphertext    : String,
        val nonce         : String,
        val timestamp     : Long
    )
    /**
     * Same policy as signaling, with 64 buffered slots for incoming P2P messages.
     */
    private val _p2pIncoming = MutableSharedFlow<P2PIncoming>(replay = 0, extraBufferCapacity = 64)
    val p2pIncoming: SharedFlow<P2PIncoming> = _p2pIncoming

    /**
     * SupervisorJob keeps one failed emit coroutine from cancelling the others; emits run on
     * Default rather than on the WebRTC callback thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // ── Per-peer session state ────────────────────────────────────────────────
    class PeerSession {
        var pc       : PeerConnection? = null
        var dc       : DataChannel?    = null
        // Written from DataChannel and ICE observer callbacks and read by send and isP2PReady on
        // other threads, hence volatile.
        @Volatile
        var dcReady  : Boolean         = false
    }
    /**
     * At most one session per peer id; its presence decides whether initiateP2P does anything and
     * whether answers, candidates and sends are accepted.
     */
    private val sessions = ConcurrentHashMap<String, PeerSession>()   // peerId → session


    // ── WebRTC factory (singleton) ────────────────────────────────────────────
    private var factory: PeerConnectionFactory? = null

    /**
     * Ошибки инициализации не пробрасываются; при недоступности WebRTC isAvailable=false.
     */
    fun init(ctx: Context) {
        // A failure leaves factory null, so isAvailable turns false and initiateP2P and
        // handleOffer become no-ops.
        try {
            PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(ctx.applicationContext)
                    .setEnableInternalTracer(false)
                    .createInitializationOptions()
            )
            // Assigned only after initialize returns, so a throw from initialize never leaves a
            // half-built factory behind.
            factory = PeerConnectionFactory.builder()
                .setOptions(PeerConnectionFactory.Options())
                .createPeerConnectionFactory()
            Log.i(TAG, "initialized")
        } catch (e: Throwable) {
            // Catching Throwable covers Errors as well as exceptions.
            Log.w(TAG, "init failed — WebRTC P2P unavailable: ${e.message}")
        }
    }

    fun isAvailable() = factory != null

    // ICE servers added at runtime, keyed by URI.
    private val extraIceServers = LinkedHashMap<String, PeerConnection.IceServer>()

    /**
     * Keyed by URI, so adding the same URI again replaces its credentials and keeps its original
     * place in insertion order.
     */
    fun addIceServer(uri: String, user: String = "", pass: String = "") {
        val b = PeerConnection.IceServer.builder(uri)
        // A password is attached only when a username is given.
        if (user.isNotEmpty()) b.setUsername(user).setPassword(pass)
        val server = b.createIceServer()
        val replaced = synchronized(extraIceServers) { extraIceServers.put(uri, server) != null }
        Log.i(TAG, "${if (replaced) "updated" else "added"} ICE server: $uri")
    }

    fun clearExtraIceServers() {
        synchronized(extraIceServers) { extraIceServers.clear() }
        Log.i(TAG, "cleared runtime ICE servers")
    }

    /**
     * Outside volunteer mode, takes the first four runtime servers in insertion order, or four
     * random ones when rotateEpoch is set, then the base STUN list; with 6 runtime servers that
     * gives 4 + 5 entries.
     */
    fun iceServersSnapshot(rotateEpoch: Boolean = false): List<PeerConnection.IceServer> {
        if (TransportSelector.isVolunteer()) return volunteerIceServers()
        return synchronized(extraIceServers) {
            val userTurn = extraIceServers.values.toList()
                .let { if (rotateEpoch) it.shuffled() else it }
                .take(TURN_POOL_SIZE_PER_PC)
            userTurn + baseIceServers
        }
    }

    /**
     * Splits runtime TURN servers by host into two halves and returns the servers of one half
     * (the second one if [secondHalf]) plus the base STUN servers. With fewer than two hosts
     * no split is made.
     */
    fun iceServersSnapshotPartitioned(secondHalf: Boolean): List<PeerConnection.IceServer> {
        if (TransportSelector.isVolunteer()) return volunteerIceServers()
        return synchronized(extraIceServers) {
            val byHost = LinkedHashMap<String, MutableList<PeerConnection.IceServer>>()
            for ((uri, server) in extraIceServers) {
                // URIs that are not turn or turns have no host and drop out of the split.
                val host = turnHostOf(uri) ?: continue
                byHost.getOrPut(host) { ArrayList() }.add(server)
            }
            val hosts = byHost.keys.toList()
            if (hosts.size < 2) {
                // With zero or one TURN host, secondHalf is ignored and the first four runtime
                // entries are used, including any non-TURN ones.
                extraIceServers.values.take(TURN_POOL_SIZE_PER_PC) + baseIceServers
            } else {
                // The first half takes the extra host when the count is odd: 5 hosts give half =
                // 3, so the first half is hosts 0..2 and the second is hosts 3..4.
                val half = (hosts.size + 1) / 2
                val chosenHosts = if (secondHalf) hosts.drop(half) else hosts.take(half)
                // Servers stay grouped by host in insertion order, so the cap of four can leave
                // out the later hosts of a half entirely.
                val chosen = chosenHosts.flatMap { byHost[it] ?: emptyList() }
                chosen.take(TURN_POOL_SIZE_PER_PC) + baseIceServers
            }
        }
    }

    /** Full list of public STUN URIs. */
    fun stunServerUris(): List<String> = stunPool

    /** Number of distinct TURN hosts among runtime ICE servers (1 in volunteer mode). */
    fun turnHostCount(): Int {
        if (TransportSelector.isVolunteer()) return 1
        return synchronized(extraIceServers) {
            // Several URIs on one host, such as turn:a:3478 and turns:a:5349, count as one.
            extraIceServers.keys.mapNotNull { turnHostOf(it) }.toSet().size
        }
    }

    // Host part of a "turn:"/"turns:" URI, without scheme, port, query and IPv6 brackets.
    private fun turnHostOf(uri: String): String? {
        if (!uri.startsWith("turn")) return null
        // substringAfter with uri as the fallback returns the whole string when it has no colon.
        // Worked example: for "turns:[2001:db8::1]:5349?transport=tcp" this gives
        // "[2001:db8::1]:5349?transport=tcp".
        val afterScheme = uri.substringAfter(':', uri)
        val withoutQuery = afterScheme.substringBefore('?')
        // Bracketed IPv6 is cut at the closing bracket rather than at the first colon; the example
        // above becomes "[2001:db8::1", and the next line yields "2001:db8::1".
        val withoutPort = if (withoutQuery.startsWith("[")) withoutQuery.substringBefore(']') else withoutQuery.substringBefore(':')
        val withoutIpv6Brackets = withoutPort.removePrefix("[").removeSuffix("]")
        return withoutIpv6Brackets.ifBlank { null }
    }

    private fun volunteerIceServers(): List<PeerConnection.IceServer> {
        // Runtime servers pass through VolunteerIce.Server; null URL lists and credentials become
        // empty values before the rewrite sees them.
        val rewrite = volunteerTurnRewrite ?: return emptyList()
        val snapshot = synchronized(extraIceServers) { extraIceServers.values.toList() }
        val servers = snapshot.map {
            VolunteerIce.Server(it.urls ?: emptyList(), it.username ?: "", it.password ?: "")
        }
        return rewrite(servers, TURN_POOL_SIZE_PER_PC).map { server ->
            val b = PeerConnection.IceServer.builder(server.uris)
            // As in addIceServer, credentials are attached only when a username is present.
            if (server.username.isNotEmpty()) b.setUsername(server.username).setPassword(server.password)
            b.createIceServer()
        }
    }

    // Public STUN hosts; with nora.node set, the node's own STUN responder (on its port, over UDP),
    // named twice so that the NAT probe still has a pair of servers to ask.
    private val stunPool: List<String> = ApiClient.localNode?.let { java.net.URI(it) }?.let { node -> List(2) { "stun:${node.host}:${node.port}" } } ?: listOf(
        "stun:stun.sipnet.ru:3478",
        "stun:stun.sipnet.net:3478",
        "stun:stun.mango-office.ru:3478",
        "stun:stun.zadarma.com:3478",
        "stun:stun.mtt.ru:3478",
        "stun:stun.l.google.com:19302",
        "stun:stun1.l.google.com:19302",
        "stun:stun2.l.google.com:19302",
        "stun:stun3.l.google.com:19302",
        "stun:stun4.l.google.com:19302",
        "stun:stun.cloudflare.com:3478",
        "stun:global.stun.twilio.com:3478",
        "stun:stun.services.mozilla.com:3478",
        "stun:stun.nextcloud.com:443",
        "stun:stun.1und1.de:3478",
        "stun:stun.schlund.de:3478",
        "stun:stun.antisip.com:3478",
        "stun:stun.ekiga.net:3478",
        "stun:stun.counterpath.net:3478",
        "stun:stun.stunprotocol.org:3478",
        "stun:stun.voipbuster.com:3478",
        "stun:stun.voipstunt.com:3478",
    )

    // STUN servers shared by every PeerConnection of this client
    private val baseIceServers: List<PeerConnection.IceServer> by lazy {
        // Shuffled once, on first access, so every PeerConnection in this process shares the same
        // STUN sample.
        stunPool.shuffled().take(STUN_POOL_SIZE_PER_CLIENT)
            .map { PeerConnection.IceServer.builder(it).createIceServer() }
    }

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Initiate P2P connection to a peer. Creates PeerConnection + DataChannel.
     * SDP offer goes out via signalingOut.
     */
    fun initiateP2P(peerId: String) {
        if (!isAvailable()) return
        // A stale session, such as one left after ICE failure, blocks a new attempt until
        // closePeer removes it.
        if (sessions.containsKey(peerId)) return  // already initiated or in progress

        val session = sessions.getOrPut(peerId) { PeerSession() }
        session.pc = buildPc(peerId)

        // Ordered delivery, so messages arrive in send order.
        val dcInit = DataChannel.Init().apply { ordered = true }
        // The observer is registered before the channel opens, so the change to OPEN sets dcReady.
        val dc = session.pc?.createDataChannel(DC_LABEL, dcInit)?.also { bindDc(peerId, it) }
        session.dc = dc

        // Create offer
        session.pc?.createOffer(sdpObserver { desc ->
            session.pc?.setLocalDescription(noopSdpObserver(), desc)
            // The offer is emitted without waiting for setLocalDescription to complete, and any
            // failure there is ignored.
            scope.launch {
                _signalingOut.emit(SignalingMsg("webrtc_offer", peerId, desc.description))
            }
        }, MediaConstraints())
    }

    /** Handle incoming SDP offer — we are the answerer. */
    fun handleOffer(fromId: String, sdp: String) {
        if (!isAvailable()) return

        val session = sessions.getOrPut(fromId) { PeerSession() }
        // A session can exist without a pc (bindDc creates one), so the pc is checked rather than
        // the map key. If both sides sent offers, the side whose own offer sorts after theirs drops
        // its session and answers; the other ignores theirs and waits for that answer.
        if (session.pc != null) {
            // own is our pending offer: set locally with no remote description yet. Once an answer
            // has arrived, or when we are already the answerer, own is null and the incoming offer
            // is dropped.
            val own = session.pc?.localDescription?.takeIf { it.type == SessionDescription.Type.OFFER && session.pc?.remoteDescription == null }
            // Offers are compared as plain strings; an equal pair also keeps our own offer.
            if (own == null || own.description <= sdp) return
            closePeer(fromId)
            // closePeer has removed the session, so this call gets a fresh one without a pc and
            // goes straight to answering.
            return handleOffer(fromId, sdp)
        }
        session.pc = buildPc(fromId)

        // The remote offer is applied before createAnswer, because the answer is generated against
        // it.
        session.pc?.setRemoteDescription(noopSdpObserver(),
            SessionDescription(SessionDescription.Type.OFFER, sdp))

        session.pc?.createAnswer(sdpObserver { desc ->
            session.pc?.setLocalDescription(noopSdpObserver(), desc)
            scope.launch {
                _signalingOut.emit(SignalingMsg("webrtc_answer", fromId, desc.description))
            }
        }, MediaConstraints())
    }

    /** A `webrtc_offer`, `webrtc_answer` or `webrtc_ice` frame relayed from peer `from`. */
    fun onSignal(obj: JsonObject) {
        // Frames without a from field, of unknown type, or missing their sdp or candidate field
        // are ignored silently.
        val from = obj["from"]?.jsonPrimitive?.contentOrNull ?: return
        when (obj["type"]?.jsonPrimitive?.contentOrNull) {
            "webrtc_offer" -> obj["sdp"]?.jsonPrimitive?.contentOrNull?.let { handleOffer(from, it) }
            "webrtc_answer" -> obj["sdp"]?.jsonPrimitive?.contentOrNull?.let { handleAnswer(from, it) }
            "webrtc_ice" -> obj["candidate"]?.jsonPrimitive?.contentOrNull?.let { handleIce(from, it) }
        }
    }

    /** Handle incoming SDP answer. */
    fun handleAnswer(fromId: String, sdp: String) {
        // Answers from peers with no session are dropped.
        val session = sessions[fromId] ?: return
        session.pc?.setRemoteDescription(noopSdpObserver(),
            SessionDescription(SessionDescription.Type.ANSWER, sdp))
    }

    /** Handle incoming ICE candidate. Format: "sdpMid|sdpMLineIndex|candidate". */
    fun handleIce(fromId: String, candidate: String) {
        // limit = 3 keeps any pipe inside the candidate text in the third part. For example,
        // "0|0|candidate:…" gives mid "0" and index 0.
        val parts = candidate.split("|", limit = 3)
        if (parts.size != 3) return
        val session = sessions[fromId] ?: return
        // A non-numeric line index falls back to 0.
        session.pc?.addIceCandidate(
            IceCandidate(parts[0], parts[1].toIntOrNull() ?: 0, parts[2])
        )
    }

    /**
     * Send a P2P message via DataChannel. Returns false if DC not open.
     */
    fun send(peerId: String, json: String): Boolean {
        val session = sessions[peerId] ?: return false
        // Returns false at once until the channel reports OPEN, so callers can choose another
        // route.
        if (!session.dcReady) return false
        return try {
            // false marks a text frame, the only kind onMessage accepts; toByteArray encodes as
            // UTF-8.
            val buf = DataChannel.Buffer(
                ByteBuffer.wrap(json.toByteArray()), false
            )
            session.dc?.send(buf) == true
        } catch (e: Exception) {
            Log.w(TAG, "DC send[$peerId] failed: ${e.message}")
            // Clearing readiness makes later sends fail fast until the channel reports another
            // state change.
            session.dcReady = false
            false
        }
    }

    fun isP2PReady(peerId: String): Boolean = sessions[peerId]?.dcReady == true
    fun closePeer(peerId: String) {
        // The session is removed first, so concurrent lookups miss it. The observer is
        // unregistered before close, so the closing state change is not delivered, and dispose
        // then releases the native objects.
        sessions.remove(peerId)?.let { s ->
            s.dc?.let { dc -> dc.unregisterObserver(); dc.close(); dc.dispose() }
            s.pc?.let { pc -> pc.close(); pc.dispose() }
        }
    }

    /** PeerConnection with only the base STUN servers and no relay restriction. */
    fun createStunOnlyPeerConnection(observer: PeerConnection.Observer): PeerConnection? {
        // Uses only the base STUN sample and ignores runtime servers and forceRelay. The
        // connection is not stored in sessions, so the caller must close it.
        val config = PeerConnection.RTCConfiguration(baseIceServers).apply {
            sdpSemantics      = PeerConnection.SdpSemantics.UNIFIED_PLAN
            iceTransportsType = PeerConnection.IceTransportsType.ALL
        }
        return factory?.createPeerConnection(config, observer)
    }

    // ── Internals ─────────────────────────────────────────────────────────────

    private val jsonParser = Json { ignoreUnknownKeys = true }

    /**
     * to is the peer id; payload is SDP text or a "mid|index|candidate" string.
     */
    data class SignalingMsg(val type: String, val to: String, val payload: String)

    private fun buildPc(peerId: String): PeerConnection? {
        /**
         * Unlike the snapshot functions, this includes every runtime server without the four-entry
         * cap.
         */
        val allIce = synchronized(extraIceServers) { extraIceServers.values + baseIceServers }
        val config = PeerConnection.RTCConfiguration(allIce).apply {
            sdpSemantics    = PeerConnection.SdpSemantics.UNIFIED_PLAN
            // forceRelay is read once per connection, at build time.
            iceTransportsType = if (RuntimeFlags.forceRelay)
                PeerConnection.IceTransportsType.RELAY
            else
                PeerConnection.IceTransportsType.ALL
        }
        return factory?.createPeerConnection(config, object : PeerConnection.Observer {
            override fun onSignalingChange(state: PeerConnection.SignalingState?) {}
            override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
                Log.d(TAG, "ICE[$peerId] $state")
                // Only FAILED and CLOSED clear readiness; DISCONNECTED leaves dcReady as it was.
                // The session stays in the map either way.
                if (state == PeerConnection.IceConnectionState.CLOSED ||
                    state == PeerConnection.IceConnectionState.FAILED) {
                    sessions[peerId]?.dcReady = false
                }
            }
            override fun onIceConnectionReceivingChange(b: Boolean) {}
            override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {}
            // Serialized in the pipe format that handleIce splits on the other side.
            override fun onIceCandidate(c: IceCandidate) {
                scope.launch {
                    _signalingOut.emit(
                        SignalingMsg("webrtc_ice", peerId,
                            "${c.sdpMid}|${c.sdpMLineIndex}|${c.sdp}")
                    )
                }
            }
            override fun onIceCandidatesRemoved(c: Array<out IceCandidate>?) {}
            override fun onAddStream(s: MediaStream?) {}
            override fun onRemoveStream(s: MediaStream?) {}
            // On the answering side, the offerer's channel arrives here rather than through
            // createDataChannel.
            override fun onDataChannel(dc: DataChannel?) {
                // Remote peer opened a DataChannel toward us
                dc?.let { bindDc(peerId, it) }
            }
            override fun onRenegotiationNeeded() {}
            override fun onAddTrack(r: RtpReceiver?, s: Array<out MediaStream>?) {}
        })
    }

    private fun bindDc(peerId: String, dc: DataChannel) {
        // Creates a session if none exists, which is how a session without a pc can appear.
        val session = sessions.getOrPut(peerId) { PeerSession() }
        session.dc = dc
        dc.registerObserver(object : DataChannel.Observer {
            override fun onBufferedAmountChange(p: Long) {}
            override fun onStateChange() {
                // Ready only in OPEN; CONNECTING, CLOSING and CLOSED all clear it.
                session.dcReady = dc.state() == DataChannel.State.OPEN
                Log.i(TAG, "DC[$peerId] ${dc.state()}")
            }
            override fun onMessage(buf: DataChannel.Buffer) {
                // Binary frames are dropped, matching send, which only writes text frames.
                if (buf.binary) return
                // Copies the remaining bytes out of the buffer and decodes them as UTF-8.
                val text = buf.data.let { bb ->
                    ByteArray(bb.remaining()).also { bb.get(it) }.toString(Charsets.UTF_8)
                }
                parseDcMessage(peerId, text)
            }
        })
    }

    /**
     * The four string fields are required: a missing or non-primitive one makes the elvis return
     * exit the whole function and emit nothing. A missing or non-numeric timestamp becomes 0.
     */
    private fun parseDcMessage(from: String, text: String) {
        try {
            val obj = jsonParser.decodeFromString(kotlinx.serialization.json.JsonObject.serializer(), text)
            // A JSON null counts as a primitive here and yields the text "null" rather than a
            // missing value.
            fun str(key: String) = (obj[key] as? kotlinx.serialization.json.JsonPrimitive)?.content
            P2PIncoming(
                from         = from,
                messageId    = str("messageId")    ?: return,
                ephemeralKey = str("ephemeralKey") ?: return,
                ciphertext   = str("ciphertext")   ?: return,
                nonce        = str("nonce")        ?: return,
                timestamp    = str("timestamp")?.toLongOrNull() ?: 0L
            ).also { scope.launch { _p2pIncoming.emit(it) } }
        } catch (e: Exception) {
            // Malformed JSON is reported with no extra attributes and never escapes into the
            // DataChannel callback.
            ErrorReporter.report("webrtc.parse", e, emptyMap())
        }
    }

    /**
     * Results of setLocalDescription and setRemoteDescription are discarded, failures included.
     */
    private fun noopSdpObserver() = object : SdpObserver {
        override fun onCreateSuccess(sdp: SessionDescription?) {}
        override fun onSetSuccess() {}
        override fun onCreateFailure(e: String?) {}
        override fun onSetFailure(e: String?) {}
    }

    private fun sdpObserver(
        onSuccess: (SessionDescription) -> Unit
    ) = object : SdpObserver {
        // Only creation success runs the callback; set results are ignored, and failures are
        // logged without retry.
        override fun onCreateSuccess(sdp: SessionDescription) = onSuccess(sdp)
        override fun onSetSuccess() {}
        override fun onCreateFailure(e: String?) { Log.w(TAG, "sdp create failed: $e") }
        override fun onSetFailure(e: String?)    { Log.w(TAG, "sdp set failed: $e") }
    }
}
