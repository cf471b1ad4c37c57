package com.bratenor.messenger.network

import android.content.Context
import android.util.Log
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.core.NoraCore
import com.bratenor.messenger.onion.OnionPacket
import app.wallet.DeviceKeyManager
import app.wallet.Identity
import app.wallet.SecureKeyHelper
import app.wallet.Wallet
import diagnostics.ErrorReporter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import app.chat.PrivacyPrefs
import app.call.CallManager2
import app.startup.StartupState
import xmtp.XmtpDbKey
import java.net.InetSocketAddress
import java.net.URI
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import java.util.Base64
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * Manages the WebSocket connection to the backend nodes, either through the
 * native core's socket or through an own OkHttp socket that rotates over the
 * known candidate URLs.
 */
class WebSocketManager(internal val ctx: Context) {

    // Keeps an exception thrown inside a frame coroutine from cancelling the whole scope.
    private val frameErrors = CoroutineExceptionHandler { _, t ->
        Log.w("WsMgr", "unhandled error in frame handler: ${t.javaClass.simpleName}: ${t.message}")
        ErrorReporter.report("ws.frameHandler", t, emptyMap())
    }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + frameErrors)
    private val json = Json { ignoreUnknownKeys = true }

    internal val directory = NodeDirectory(ctx)
    /** Counts the messages the serving node relays for this user and tips its operator (when tips are on). */
    private val meshPayments by lazy { MeshPaymentTracker(ctx) }
    private val bootstrapUrl: String = ApiClient.localNode?.let { it.replace("http", "ws") + "ws" } ?: "wss://relay.example:443/ws"

    // Comma-separated endpoints for cold-start discovery, normalised to ws(s):// + /ws.
    private val bootstrapFallbacks: List<String> =
        (ApiClient.localNode ?: "https://relay.example:443,https://relay-b.example:443,https://relay-c.example:443,https://203.0.113.10:3500,https://203.0.113.11:3500,https://203.0.113.12:3500,https://203.0.113.13:3500")
        .split(",")
        .mapNotNull { raw ->
            val t = raw.trim()
            if (t.isEmpty()) return@mapNotNull null
            val s = when {
                t.startsWith("https://") -> t.replace("https://", "wss://")
                t.startsWith("http://")  -> t.replace("http://", "ws://")
                t.startsWith("wss://") || t.startsWith("ws://") -> t
                else -> "wss://$t"              // bare host[:port]
            }
            if (s.endsWith("/ws")) s else s.trimEnd('/') + "/ws"
        }

    // WS URL of the volunteer override or of the API client's active host (always TLS on 443).
    private fun activeHostWsUrl(): String? {
        val override = ApiClient.volunteerOverride() ?: ApiClient.localNode
        if (override != null) {
            return override
                .replace("https://", "wss://")
                .replace("http://", "ws://") + "ws"
        }
        val host = ApiClient.activeHost()
        if (host.isBlank()) return null
        return "wss://$host:443/ws"
    }

    private var candidates: List<String> = listOf(bootstrapUrl)
    private var candidateIndex = 0
    var connectedNodeId: String? = null
        private set
    private var activeUrl: String? = null

    @Volatile private var ws: WebSocket? = null
    private val connectionJobs = mutableListOf<Job>()

    // Connection-attempt generation. Bumped every time we start a new dial. Every
    // WebSocketListener callback captures the gen it was created with and is
    // ignored if it's stale, so late callbacks of a superseded socket can neither
    // change the state nor start another dial.
    private val dialGen = AtomicInteger(0)
    private var dialDeadline: Job? = null

    // Backoff between failed connect cycles (ms), randomized via jitter().
    private var retryDelay = 2_000L
    private val rng = SecureRandom()

    // Call signals that could not be sent before the session was ready;
    // flushed by markSessionReady().
    private val pendingCallSignals = PendingSignalQueue()

    // Whether the session on the current connection is ready. Reset on
    // open/close/disconnect.
    private val _sessionReadyState = MutableStateFlow(false)
    val sessionReadyState: StateFlow<Boolean> = _sessionReadyState
    private val sessionReady: Boolean get() = _sessionReadyState.value

    internal val _state = MutableStateFlow(WsState.DISCONNECTED)
    val state: StateFlow<WsState> = _state

    internal val _incoming = MutableSharedFlow<IncomingMessage>(extraBufferCapacity = 64)
    val incoming: SharedFlow<IncomingMessage> = _incoming

    // Raw pairing frames (pair_*), decoded by the subscriber.
    private val _pairFrames = MutableSharedFlow<JsonObject>(extraBufferCapacity = 256)
    val pairFrames: SharedFlow<JsonObject> = _pairFrames

    // Raw volunteer frames (vol_*); dropped with a warning when the buffer is full.
    private val _volFrames = MutableSharedFlow<JsonObject>(extraBufferCapacity = 64)
    val volFrames: SharedFlow<JsonObject> = _volFrames

    internal val _acks = MutableSharedFlow<MessageSentAck>(extraBufferCapacity = 64)
    val acks: SharedFlow<MessageSentAck> = _acks

    /** Outgoing messages whose onion path reported a failure (`onion_failed`). */
    internal val _onionFailures = MutableSharedFlow<OnionFailure>(replay = 16, extraBufferCapacity = 32)
    val onionFailures: SharedFlow<OnionFailure> = _onionFailures

    /** Sends the server rejected (`error` frames). */
    data class SendError(val clientMsgId: String, val code: String)
    internal val _sendErrors = MutableSharedFlow<SendError>(extraBufferCapacity = 32)
    val sendErrors: SharedFlow<SendError> = _sendErrors

    /** Server-pushed read receipts for messages we sent. */
    private val _readReceipts = MutableSharedFlow<ReadReceipt>(extraBufferCapacity = 64)
    val readReceipts: SharedFlow<ReadReceipt> = _readReceipts

    // Peers that are currently typing (`typing` frames).
    internal val _typingFrom = MutableSharedFlow<String>(extraBufferCapacity = 16)
    val typingFrom: SharedFlow<String> = _typingFrom

    // XMTP control-frame events for the UI.
    data class XmtpEvent(val ok: Boolean, val errorMessage: String?, val kind: String)
    internal val _xmtpEvents = MutableSharedFlow<XmtpEvent>(extraBufferCapacity = 32)
    val xmtpEvents: SharedFlow<XmtpEvent> = _xmtpEvents

    // Latest TURN credentials pushed by the backend; only the newest one is kept.
    internal val _turnCreds = MutableSharedFlow<NodeTurnCreds?>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val turnCreds: SharedFlow<NodeTurnCreds?> = _turnCreds

    fun connect() {
        // Already alive on the core path?
        if (coreActive) return
        // Atomic guard against concurrent connect() calls.
        if (!_state.compareAndSet(WsState.DISCONNECTED, WsState.CONNECTING)) return
        scope.launch {
            // Make sure the device keypair exists so we can sign auth_challenge.
            try { DeviceKeyManager.ensureDeviceRegistered(ctx) } catch (e: CancellationException) { throw e } catch (e: Throwable) {}
            // With core transport enabled the native core owns the socket;
            // otherwise (or if it fails to start) use an own OkHttp socket.
            val useCore = ctx.getSharedPreferences("nora_core", Context.MODE_PRIVATE)
                .getBoolean("core_transport", true)
            if (!(useCore && connectViaCore())) {
                connectCycle(useBootstrapFallback = true)
            }
        }
    }

    // Watchdog for the core's tunnel while the core socket is in use.
    @Volatile private var coreTunnelWatch: Job? = null

    /**
     * Starts the native core's socket. Returns false when it could not be
     * started, in which case the caller falls back to an own socket.
     */
    private fun connectViaCore(): Boolean {
        val tunnel = tunnelPort()
        val gen = dialGen.incrementAndGet()
        coreActive = true
        val err = try { StartupState.startupError(ctx)
            ?: NoraCore.start(ctx)
            ?: run {
                NoraCore.setListener { type, payload ->
                    if (gen == dialGen.get()) onCoreEvent(type, payload)
                }
                NoraCore.nativeSetProxy(tunnel)
                NoraCore.signIn(
                    Wallet.getAddress(ctx),
                    Identity.getEthAddress(ctx)!!,
                )?.also { NoraCore.setListener(null) }
            } } catch (e: Exception) { NoraCore.setListener(null); e.javaClass.simpleName }
        if (gen != dialGen.get()) return true   // отменено во время запуска
        if (err != null) {
            coreActive = false
            Log.w("WsMgr", "сокет ядра не поднялся ($err) — свой сокет")
            return false
        }
        Log.i("WsMgr", "связь через сокет ядра (туннель: ${if (tunnel > 0) "есть" else "нет"})")
        StartupState.coreTransport = true
        scope.launch { watchTunnel(tunnel, gen, this) }
        coreTunnelWatch?.cancel()
        coreTunnelWatch = scope.launch {
            while (isActive && coreActive && gen == dialGen.get()) {
                delay(if (tunnel > 0)
                    NoraCore.TUNNEL_WATCH_MS
                else
                    NoraCore.EPOCH_WATCH_MS)
                if (tunnel > 0) {
                    if (NoraCore.nativeTunnelStall())
                        NoraCore.nativeTunnelReset()
                } else if (NoraCore.epochAgeS() > 15L * 60) {
                    NoraCore.nativeStopSocket()
                    NoraCore.nativeStartSocket()
                }
            }
        }
        return true
    }

    /**
     * One connect attempt: with [useBootstrapFallback] the node directory is
     * refreshed and the candidate list rebuilt. Dials the current candidate;
     * when all of them failed, backs off and starts over.
     */
    private suspend fun connectCycle(useBootstrapFallback: Boolean) {
        if (useBootstrapFallback) {
            val fromChain = runCatching { directory.refreshFromChain() }.getOrDefault(false)
            val fromBackend = if (fromChain) false else runCatching {
                directory.refreshFromBackendSnapshot(ApiClient.get(ctx))
            }.getOrDefault(false)
            if (!fromChain && !fromBackend) {
                runCatching { directory.refreshFromGoogleSheets() }
            }
            val known = runCatching { directory.candidates() }.getOrDefault(listOf(bootstrapUrl))
            val activeHost = activeHostWsUrl()
            val discovered = known + (if (activeHost != null) listOf(activeHost) else emptyList())
            candidates = (bootstrapFallbacks + discovered).distinct()
            candidateIndex = 0
        }
        if (candidateIndex >= candidates.size) {
            TransportSelector.reportFailure(TransportSelector.activeTransport(), ctx, bootstrapUrl)
            val wait = jitter(retryDelay)
            retryDelay = minOf(retryDelay * 2, 60_000L)
            Log.w(TAG, "all ${candidates.size} candidates failed, backing off ${wait}ms")
            val gen = dialGen.get()
            delay(wait)
            if (gen == dialGen.get() && Identity.isLoggedIn(ctx)) connectCycle(useBootstrapFallback = true)
            return
        }
        val url = candidates[candidateIndex]
        directory.recordAttempt(url)
        dial(url)
    }

    /** Dial the given candidate URL under a new dial generation. */
    private fun dial(url: String) {
        activeUrl = url
        _state.value = WsState.CONNECTING

        val builder = freshClientBuilder()
        applyNodePinning(builder, url)
        Log.i("WsMgr", "dial ${candidateIndex + 1}/${candidates.size} → $url")
        // Use the SOCKS5 tunnel when there is one; otherwise let the emulator
        // helper apply its proxy if needed.
        TransportSelector.socks5Proxy()?.let { builder.proxy(it) }
            ?: EmulatorHostProxy.applyIfNeeded(builder)
        val sessionClient = builder.build()

        val token = Identity.getAuthToken(ctx) ?: ""
        val request = Request.Builder()
            .url(url)
            .header("Authorization", "Bearer $token")
            .build()

        // New generation + a watchdog. If neither onOpen nor a terminal failure
        // lands within DIAL_DEADLINE_MS, cancel the socket instead of leaving it
        // stuck in CONNECTING.
        val g = dialGen.incrementAndGet()
        dropCurrentSocket()

        val listener = Listener(g)
        ws = sessionClient.newWebSocket(request, listener)
        dialDeadline?.cancel()
        val socket = ws
        dialDeadline = scope.launch {
            delay(DIAL_DEADLINE_MS)
            if (dialGen.get() == g && ws === socket) {
                Log.w("WsMgr", "dial watchdog fired for $url — no connect within ${DIAL_DEADLINE_MS}ms")
                runCatching { socket?.cancel() }
            }
        }
    }

    // true while the native core's socket carries the traffic instead of our own OkHttp socket.
    @Volatile private var coreActive = false

    val viaCore: Boolean get() = coreActive

    /** Event from the native core; frames go to the same dispatcher as socket frames. */
    private fun onCoreEvent(type: String, payload: String) {
        if (!coreActive) return
        when (type) {
            "authed" -> {
                val obj = runCatching {
                    json.decodeFromString(JsonObject.serializer(), payload)
                }.getOrNull()
                val base = obj?.get("base")?.jsonPrimitive?.content
                activeUrl = base?.let { coreBaseToWsUrl(it) }
                cancelConnectionJobs()
                _state.value = WsState.CONNECTED
                retryDelay = 2_000L
                markSessionReady()
                activeUrl?.let { u ->
                    trackJob(scope.launch {
                        connectedNodeId = directory.findByUrl(u)?.nodeId
                    })
                }
                startConnectionJobs()
            }
            "state" -> {
                val obj = runCatching {
                    json.decodeFromString(JsonObject.serializer(), payload)
                }.getOrNull() ?: return
                when (obj["socket"]?.jsonPrimitive?.content) {
                    "0" -> { setSessionReady(false); cancelConnectionJobs(); _state.value = WsState.DISCONNECTED }
                    "1" -> if (_state.value != WsState.CONNECTED) _state.value = WsState.CONNECTING
                }
            }
            "frame" -> handleFrame(payload)
        }
    }

    /** Эндпоинт ядра ("https://host:port") → WS-путь контракта ("wss://host:port/ws"). */
    private fun coreBaseToWsUrl(base: String): String =
        base.replace("https://", "wss://")
            .replace("http://", "ws://")
            .trimEnd('/') + "/ws"

    /**
     * Moves on to the next candidate after a short jittered pause, or goes
     * DISCONNECTED when the user is no longer logged in.
     */
    private fun rotateAndReconnect() {
        _state.value = WsState.CONNECTING
        val gen = dialGen.get()
        scope.launch {
            if (!Identity.isLoggedIn(ctx)) {
                _state.value = WsState.DISCONNECTED
                return@launch
            }
            // Advance to the next candidate so we don't immediately dial the
            // node that just failed.
            candidateIndex += 1
            delay(jitter(1_000L))
            if (gen != dialGen.get()) return@launch
            connectCycle(useBootstrapFallback = false)
        }
    }

    fun disconnect() {
        if (coreActive) {
            coreActive = false
            StartupState.coreTransport = false
            coreTunnelWatch?.cancel(); coreTunnelWatch = null
            setSessionReady(false)
            NoraCore.setListener(null)
            NoraCore.nativeStopSocket()
        }
        cancelConnectionJobs()
        dialDeadline?.cancel(); dialDeadline = null
        dialGen.incrementAndGet()          // invalidate listener from any in-flight socket
        ws?.close(1000, "Logout")
        ws = null
        _state.value = WsState.DISCONNECTED
        retryDelay = 2_000L
        candidateIndex = 0
        activeUrl = null
    }

    internal fun send(frame: String): Boolean {
        if (coreActive) {
            return NoraCore.sendFrame(frame)
        }
        val socket = ws ?: return false
        return socket.send(frame)
    }

    private fun startConnectionJobs() {
        // Cover traffic while connected.
        trackJob(scope.launch {
            while (isActive && _state.value == WsState.CONNECTED) {
                delay(KeepAliveTuning.coverDelayMs(NoraApp.initialized) { (10..40).random().toLong() * 1_000L })
                if (_state.value != WsState.CONNECTED) break
                sendCoverPacket()
            }
        })
        // Advertise the top known nodes to the connected node.
        trackJob(scope.launch {
            val topHomes = runCatching { directory.candidates().take(5) }.getOrNull() ?: emptyList()
            if (topHomes.size <= 1) return@launch
            val known = topHomes.map { url -> url to runCatching { directory.findByUrl(url) }.getOrNull() }
            send(
                buildJsonObject {
                    put("type", "gossip")
                    put("nodes", buildJsonArray {
                        known.forEach { (url, node) ->
                            add(buildJsonObject {
                                put("url", url)
                                put("nodeId", node?.nodeId ?: "")
                            })
                        }
                    })
                }.toString()
            )
        })
        // WebRTC signaling produced locally goes out over this connection.
        trackJob(scope.launch {
            WebRtcTransport.signalingOut.collect(SignalingCollector(this@WebSocketManager))
        })
        trackJob(scope.launch {
            WebRtcTransport.p2pIncoming.collect(IncomingForwarder(this@WebSocketManager))
        })
        // Prime TURN creds 1.5 s after the connection is up.
        trackJob(scope.launch {
            delay(1_500L)
            if (_state.value == WsState.CONNECTED) {
                TurnCredentialsManager.refresh(ctx)
            }
        })
    }

    private fun sendCoverPacket() {
        val enc = Base64.getEncoder()
        val ephKey = ByteArray(91).also { rng.nextBytes(it) }
        val ciphertext = ByteArray(64).also { rng.nextBytes(it) }
        val nonce = ByteArray(12).also { rng.nextBytes(it) }
        send(buildJsonObject {
            put("type", "onion")
            put("circuit_id", enc.encodeToString(ByteArray(16).also { rng.nextBytes(it) }))
            put("eph_key", enc.encodeToString(ephKey))
            put("ciphertext", enc.encodeToString(ciphertext))
            put("nonce", enc.encodeToString(nonce))
        }.toString())
    }

    private fun jitter(baseMs: Long): Long {
        val factor = 0.5 + rng.nextDouble()
        return (baseMs * factor).toLong().coerceAtLeast(500)
    }

    /** Track a per-connection coroutine so we can cancel them all on socket close. */
    private fun trackJob(job: Job) { synchronized(connectionJobs) { connectionJobs.add(job) } }

    private fun cancelConnectionJobs() {
        synchronized(connectionJobs) {
            connectionJobs.forEach { it.cancel() }
            connectionJobs.clear()
        }
    }

    private fun setSessionReady(value: Boolean) { _sessionReadyState.value = value }

    /** Marks the session ready and flushes the queued call signals. */
    internal fun markSessionReady() {
        setSessionReady(true)
        val pending = pendingCallSignals.drain()
        if (pending.isEmpty()) return
        var sent = 0
        for (frame in pending) {
            if (send(frame)) {
                sent++
                continue
            }
            pendingCallSignals.add(frame)
        }
        Log.i(TAG, "досланы сигналы звонка после входа: $sent из ${pending.size}")
    }

    private fun freshClientBuilder(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
            .connectTimeout(7L, TimeUnit.SECONDS)
            .readTimeout(0L, TimeUnit.SECONDS)
            .pingInterval(60L, TimeUnit.SECONDS)
        if (!EmulatorHostProxy.isEmulator()) {
            builder.socketFactory(FragmentingSocketFactory())
        }
        return builder
    }

    private fun applyNodePinning(builder: OkHttpClient.Builder, url: String) {
        val host = runCatching { URI(url).host }.getOrNull() ?: return
        NodeTlsPinning.applyTo(builder, host)
    }

    private fun dropCurrentSocket() {
        val socket = ws
        ws = null
        if (socket != null) {
            runCatching { socket.cancel() }
        }
    }

    private fun tunnelPort(): Int {
        val address = TransportSelector.socks5Proxy()?.address() as? InetSocketAddress
        return address?.port ?: 0
    }

    private fun handleFrame(text: String) {
        try {
            val obj = json.decodeFromString(JsonObject.serializer(), text)
            val type = obj["type"]?.jsonPrimitive?.content
            Log.i(TAG, "ws.onMessage type=$type len=${text.length}")
            when (type) {
                "new_message" -> scope.launch {
                    try {
                        val message = json.decodeFromString(IncomingMessage.serializer(), text)
                        Log.i(
                            TAG,
                            "ws.new_message id=${message.messageId.take(8)} from=${message.from.take(6)}… ctLen=${message.ciphertext.length}",
                        )
                        _incoming.emit(message)
                    } catch (e: Exception) {
                        Log.w(TAG, "ws.new_message decode failed: ${e.message}")
                        ErrorReporter.report("ws.new_message.decode", e, mapOf("preview" to text.take(120)))
                    }
                }
                "message_sent" -> scope.launch {
                    _acks.emit(json.decodeFromString(MessageSentAck.serializer(), text))
                    // The node serving this socket (named by its "home" frame) relayed the message.
                    ApiClient.homeNodeId(ctx)?.let(meshPayments::recordRelay)
                }
                "read_receipt" -> scope.launch {
                    _readReceipts.emit(json.decodeFromString(ReadReceipt.serializer(), text))
                }
                "error" -> scope.launch {
                    val clientMsgId = obj["clientMsgId"]?.jsonPrimitive?.contentOrNull
                    val code = obj["code"]?.jsonPrimitive?.contentOrNull ?: "error"
                    if (clientMsgId != null) _sendErrors.emit(SendError(clientMsgId, code))
                }
                "onion_failed" -> scope.launch {
                    handleOnionRefusal(obj, this@WebSocketManager)
                }
                "typing" -> scope.launch {
                    obj["from"]?.jsonPrimitive?.contentOrNull?.let { _typingFrom.emit(it) }
                }
                "pair_request", "pair_listening", "pair_attached", "pair_data", "pair_done", "pair_error" -> {
                    if (!_pairFrames.tryEmit(obj)) {
                        scope.launch { _pairFrames.emit(obj) }
                    }
                }
                "vol_registered", "vol_offer" -> {
                    if (!_volFrames.tryEmit(obj)) {
                        Log.w(TAG, "vol: кадр $type отброшен — очередь полна")
                    }
                }
                "webrtc_offer" -> scope.launch { WebRtcTransport.onSignal(obj) }
                "webrtc_answer" -> scope.launch { WebRtcTransport.onSignal(obj) }
                "webrtc_ice" -> scope.launch { WebRtcTransport.onSignal(obj) }
                "call_invite", "call_accept", "call_reject", "call_hangup",
                "call_offer", "call_answer", "call_ice",
                "call_offer_backup", "call_answer_backup", "call_ice_backup" -> scope.launch {
                    handleCallFrame(obj)
                }
                "call_group_invite", "call_group_join", "call_group_leave", "call_group_state",
                "call_group_offer", "call_group_answer", "call_group_ice" -> scope.launch {
                    handleGroupCallFrame(obj)
                }
                "xmtp_sign_request" -> scope.launch {
                    val message = obj["message"]?.jsonPrimitive?.contentOrNull ?: return@launch
                    // The wallet signs only XMTP's own signature texts, and only for a user who chose XMTP
                    // (xmtpInit asks the node for it); any other text could be the app's own proofs.
                    if (!message.startsWith("XMTP : ")) return@launch
                    if (ctx.getSharedPreferences("network_preference", 0).getString("selected_network", null) != "XMTP_BASE") return@launch
                    val signature = Wallet.signMessage(ctx, message)
                    send(buildJsonObject {
                        put("type", "xmtp_signature")
                        put("signature", signature)
                    }.toString())
                }
                "xmtp_message" -> scope.launch { WebSocketManagerHandleFrame15(obj, this@WebSocketManager)() }
                "xmtp_send_result", "xmtp_status" -> scope.launch {
                    val ok = obj["ok"]?.jsonPrimitive?.booleanOrNull ?: true
                    val error = obj["error"]?.jsonPrimitive?.contentOrNull
                    _xmtpEvents.emit(XmtpEvent(ok, error, type))
                }
                "gossip" -> scope.launch { WebSocketManagerHandleFrame17(obj, this@WebSocketManager)() }
                "auth_challenge" -> scope.launch {
                    val challenge = obj["challenge"]?.jsonPrimitive?.contentOrNull ?: return@launch
                    val signature = DeviceKeyManager.sign(ctx, challenge)
                    send(buildJsonObject {
                        put("type", "auth_response")
                        put("signature", signature)
                    }.toString())
                    markSessionReady()
                }
                "wallet_incoming" -> scope.launch { handleWalletIncoming(obj, this@WebSocketManager) }
                "turn_creds" -> scope.launch { handleTurnCreds(obj, this@WebSocketManager) }
                "home" -> {
                    val nodeId = obj["nodeId"]?.jsonPrimitive?.content
                    val self = obj["self"]?.jsonPrimitive?.content
                    Log.i(TAG, "ws.home node=${nodeId?.take(8)} self=${self?.take(8)} url=$activeUrl")
                    HomeNode.onSocketFrame(ctx, nodeId, self, activeUrl)
                    val deviceId = SecureKeyHelper.openEncryptedPrefsRecovering(ctx, "rf_push_prefs").getString("device_id", null)
                    send(buildJsonObject {
                        put("type", "device")
                        if (deviceId != null) put("deviceId", deviceId)
                    }.toString())
                }
                "pong" -> {
                    // Keep-alive reply; nothing to do.
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "ws.onMessage outer decode failed: ${e.message} preview=${text.take(80)}")
            ErrorReporter.report("ws.onMessage.decode", e, emptyMap())
        }
    }

    fun markRead(messageIds: List<String>, to: String? = null) {
        if (messageIds.isEmpty()) return
        if (PrivacyPrefs.getPrivacySettings(ctx).hideReadReceipts) return
        send(buildJsonObject {
            put("type", "mark_read")
            if (to != null) put("to", to)
            put("messageIds", buildJsonArray { messageIds.forEach { add(it) } })
        }.toString())
    }

    /** Sends a call signal, or queues it until the session is ready. */
    fun sendCallSignal(type: String, to: String, callId: String, payload: String) {
        val field = when (type) {
            "call_answer_backup", "call_answer", "call_offer_backup", "call_offer" -> "sdp"
            "call_invite" -> "media"
            "call_reject" -> "reason"
            "call_ice", "call_ice_backup" -> "candidate"
            else -> "payload"
        }
        val frame = buildJsonObject {
            put("type", type)
            put("to", to)
            put("callId", callId)
            if (payload.isNotEmpty()) put(field, payload)
        }.toString()
        if (sessionReady && send(frame)) return
        pendingCallSignals.add(frame)
        Log.i(TAG, "сигнал звонка $type отложен до входа (в очереди ${pendingCallSignals.size()})")
        if (ws == null && !coreActive) {
            connect()
        }
    }

    fun sendFragment(
        to: String,
        msgId: String,
        fragIndex: Int,
        fragTotal: Int,
        ephemeralKey: String,
        fragData: String,
        nonce: String,
        timestamp: Long,
    ) {
        send(buildJsonObject {
            put("type", "send_fragment")
            put("to", to)
            put("msgId", msgId)
            put("fragIndex", fragIndex)
            put("fragTotal", fragTotal)
            put("ephemeralKey", ephemeralKey)
            put("fragData", fragData)
            put("nonce", nonce)
            put("timestamp", timestamp)
        }.toString())
    }

    fun sendGroupCallSignal(type: String, to: String, groupCallId: String, payload: String?) {
        val field = when (type) {
            "call_group_ice" -> "candidate"
            "call_group_answer", "call_group_offer" -> "sdp"
            "call_group_invite" -> "members"
            "call_group_state" -> "state"
            else -> "payload"
        }
        send(buildJsonObject {
            put("type", type)
            put("to", to)
            put("groupCallId", groupCallId)
            if (!payload.isNullOrEmpty()) put(field, payload)
        }.toString())
    }

    fun sendMessage(
        to: String,
        ephemeralKey: String,
        ciphertext: String,
        nonce: String,
        timestamp: Long,
        clientMsgId: String,
    ) {
        send(buildJsonObject {
            put("type", "send_message")
            put("to", to)
            put("ephemeralKey", ephemeralKey)
            put("ciphertext", ciphertext)
            put("nonce", nonce)
            put("timestamp", timestamp)
            put("clientMsgId", clientMsgId)
        }.toString())
    }

    fun sendOnionMessage(packet: OnionPacket) {
        val hop = packet.hop
        send(buildJsonObject {
            put("type", "onion")
            put("circuit_id", packet.circuitId)
            put("eph_key", hop.ephKey)
            put("ciphertext", hop.ciphertext)
            put("nonce", hop.nonce)
        }.toString())
    }

    /** Sends the onion packet and calls [onTimeout] if no ack for [ackKey] arrives in time. */
    fun sendOnionWithAckFallback(
        packet: OnionPacket,
        ackKey: String,
        timeoutMs: Long = 5_000L,
        onTimeout: (String) -> Unit,
    ) {
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            val acked = withTimeoutOrNull(timeoutMs) { _acks.first { it.clientMsgId == ackKey } }
            if (acked == null) onTimeout(ackKey)
        }
        sendOnionMessage(packet)
    }

    fun sendPairFrame(payload: JsonObject) {
        send(payload.toString())
    }

    fun sendTurnRequest(callId: String?): Boolean {
        if (ws == null && !coreActive) return false
        return send(buildJsonObject {
            put("type", "turn_request")
            if (callId != null) put("callId", callId)
        }.toString())
    }

    fun sendTyping(to: String) {
        if (PrivacyPrefs.getPrivacySettings(ctx).hideTyping) return
        send(buildJsonObject {
            put("type", "typing")
            put("to", to)
        }.toString())
    }

    fun sendVolFrame(payload: JsonObject): Boolean = sessionReady && send(payload.toString())

    fun sendWebRtcSignal(type: String, to: String, payload: String) {
        val field = if (type == "webrtc_ice") "candidate" else "sdp"
        send(buildJsonObject {
            put("type", type)
            put("to", to)
            put(field, payload)
        }.toString())
    }

    fun sendXmtp(to: String, plaintext: String, clientMsgId: String) {
        send(buildJsonObject {
            put("type", "xmtp_send")
            put("to", to)
            put("plaintext", plaintext)
            put("clientMsgId", clientMsgId)
        }.toString())
    }

    /** Asks the backend to start XMTP, passing the database key derived from the wallet key. */
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun xmtpInit() {
        var key = XmtpDbKey.cached
        if (key == null) {
            if (!Wallet.hasWallet(ctx)) {
                key = null
            } else {
                val raw = Wallet.getKeyPair(ctx).privateKey.toByteArray()
                // BigInteger.toByteArray() may prepend a zero sign byte.
                val keyBytes = if (raw.size == 33 && raw[0] == 0.toByte()) raw.copyOfRange(1, 33) else raw
                val password = String(keyBytes, Charsets.ISO_8859_1).toCharArray()
                val salt = "chat-xmtp-db-v1".toByteArray()
                val spec = PBEKeySpec(password, salt, 100_000, 256)
                val encoded = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
                key = encoded.joinToString("") { "%02x".format(it) }
                XmtpDbKey.cached = key
            }
        }
        send(buildJsonObject {
            put("type", "xmtp_init")
            if (key != null) put("dbEncryptionKey", key)
        }.toString())
    }

    /** Marks us ready after a plain delay */
    private suspend fun WebSocketManager.markReadyAfterDelay() {
        delay(4000L)
        // Skip if the session became ready during the four-second wait.
        if (!sessionReady) {
            markSessionReady()
        }
    }

    /**
     * Async body for recordAndRefreshNode(): record the node's success and update connectedNodeId,
     * then refresh the directory.
     */
    private suspend fun WebSocketManager.recordAndRefreshNode(url: String) {
        directory.recordSuccess(url)
        // Null when the directory has no entry for this URL.
        connectedNodeId = directory.findByUrl(url)?.nodeId
        ApiClient.get(ctx).let { api -> directory.refresh(api) }
    }

    /**
     * Body of the dial-deadline guard launch in connectCycle().
     */
    private suspend fun WebSocketManager.dialDeadlineCheck(gen: Int, url: String, watched: WebSocket?) {
        delay(12_000L)
        if (gen != dialGen.get()) return // superseded by a newer cycle — leave it be
        if (_state.value != WsState.CONNECTED) {
            Log.w("WsMgr", "dial deadline tripped on $url — closing & retrying")
            // Cancel errors are ignored so the retry still runs.
            try { watched?.cancel() } catch (_: Throwable) {}
            // Clear ws only if it still holds the socket this guard watched.
            if (ws === watched) ws = null
            _state.value = WsState.CONNECTING
            rotateAndReconnect()
        }
    }

    /**
     * Watchdog body for on-device core mode.
     *
     * Keeps the core's proxy upstream pointed at the current tunnel port, polling
     * every two seconds while the scope and the core are active and this dial
     * generation is still current.
     */
    private suspend fun WebSocketManager.watchTunnel(startPort: Int, gen: Int, scope: CoroutineScope) {
        var last = startPort
        // Stops once the scope ends, core mode ends or a newer dial generation starts.
        while (scope.isActive && coreActive && gen == dialGen.get()) {
            delay(2000)
            val port = tunnelPort()
            // Only changes are pushed; a port of zero or less means the tunnel is down.
            if (port != last) {
                Log.i("WsMgr", "туннель ${if (port > 0) "поднят" else "снят"} — сокет ядра переподключается")
                NoraCore.nativeSetProxy(port)
                last = port
            }
        }
    }

    /**
     * Handles "answer" WebRTC signalling frames.
     */
    private fun WebSocketManager.handleAnswerFrame(obj: JsonObject) {
        // Frames missing from or sdp are dropped without error.
        val from = obj["from"]?.jsonPrimitive?.content ?: return
        val sdp  = obj["sdp"]?.jsonPrimitive?.content  ?: return
        WebRtcTransport.handleAnswer(from, sdp)
    }

    /** Handles "ice" WebRTC signalling frames. */
    private fun WebSocketManager.handleIceFrame(obj: JsonObject) {
        // Frames missing from or candidate are silently ignored.
        val from      = obj["from"]?.jsonPrimitive?.content      ?: return
        val candidate = obj["candidate"]?.jsonPrimitive?.content ?: return
        WebRtcTransport.handleIce(from, candidate)
    }

    /**
     * Routes call signalling frames to CallManager2. A frame missing type, from or callId is dropped;
     * the type is passed on unchecked.
     */
    private suspend fun WebSocketManager.handleCallFrame(obj: JsonObject) {
        val type   = obj["type"]?.jsonPrimitive?.content   ?: return
        val from   = obj["from"]?.jsonPrimitive?.content   ?: return
        val callId = obj["callId"]?.jsonPrimitive?.content ?: return
        // The payload is the first present of sdp, candidate, media or reason;
        // empty if the frame carries none of them.
        val data = obj["sdp"]?.jsonPrimitive?.content
            ?: obj["candidate"]?.jsonPrimitive?.content
            ?: obj["media"]?.jsonPrimitive?.content
            ?: obj["reason"]?.jsonPrimitive?.content
            ?: ""
        CallManager2.handleSignal(type, from, callId, data)
    }

    inner class Listener(private val gen: Int) : WebSocketListener() {
        // Every callback runs only if its dial generation is still the latest.
        private val isCurrent get() = gen == dialGen.get()

        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (!isCurrent) {
                // Superseded dial that happened to open: close it.
                Log.w("WsMgr", "onOpen for stale dial gen=$gen (current=${dialGen.get()}) — closing")
                runCatching { webSocket.cancel() }
                return
            }
            Log.i("WsMgr", "onOpen CONNECTED $activeUrl (http ${response.code})")
            cancelConnectionJobs()
            _state.value = WsState.CONNECTED
            dialDeadline?.cancel()
            retryDelay = 2_000L
            setSessionReady(false)
            // A node that sends no auth challenge still gets a ready session after a pause.
            trackJob(scope.launch { markReadyAfterDelay() })

            // Drop the socket if the user logged out in the meantime.
            trackJob(scope.launch {
                if (!Identity.isLoggedIn(ctx)) {
                    runCatching { ws?.cancel() }
                }
            })
            activeUrl?.let { url -> trackJob(scope.launch {
                // This URL answered: record the success and learn the node's ID.
                recordAndRefreshNode(url)
            }) }

            startConnectionJobs()
        }

        override fun onMessage(webSocket: WebSocket, text: String) { handleFrame(text) }

        // The node closes the session: its close frame is answered, so that onClosed runs with the node's code.
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (!isCurrent) {
                Log.d("WsMgr", "onFailure for stale dial gen=$gen (current=${dialGen.get()}) — ignoring")
                return
            }
            Log.w("WsMgr", "onFailure $activeUrl: ${t.javaClass.simpleName}: ${t.message} (http ${response?.code ?: "none"}, cause ${t.cause?.javaClass?.simpleName ?: "-"})")
            dialDeadline?.cancel()
            setSessionReady(false)
            cancelConnectionJobs()
            ErrorReporter.report(
                "ws.onFailure",
                t,
                mapOf("httpCode" to (response?.code?.toString() ?: "none")),
            )
            _state.value = WsState.DISCONNECTED
            rotateAndReconnect()
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (!isCurrent) {
                Log.d("WsMgr", "onClosed for stale dial gen=$gen (current=${dialGen.get()}) — ignoring")
                return
            }
            _state.value = WsState.DISCONNECTED
            setSessionReady(false)
            cancelConnectionJobs()
            // 1000 and 4001 are final closes; anything else reconnects.
            if (code != 1000 && code != 4001) rotateAndReconnect()
        }
    }

    companion object {
        private const val TAG = "WsMgr"
        // Max time to wait for open/failure on a candidate before giving up on it.
        private const val DIAL_DEADLINE_MS = 12_000L
    }
}
