/*
 * Runs the volunteer helper side: a relay serves invites, and a coroutine loop decides whether
 * this device may help and keeps its registration with the coordinator over the WebSocket up to
 * date. When the relay reports a change, restartLoop starts a loop that refreshes the node
 * directory and then runs runVolunteerCycle on each value of sessionReadyState. Each cycle runs
 * under a Mutex. It checks eligibility with a TCP probe against the allow list, applies the Wi-Fi,
 * charging and traffic limits, chooses register, unregister or a slot update, sends that frame
 * under lock and publishes a HelperStatus. refreshSignedNodes rebuilds the allow list that both
 * the relay and the probe read.
 */
package app.volunteer

import android.content.BroadcastReceiver
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.util.Log
import app.wallet.Identity
import com.bratenor.messenger.data.entities.KnownNodeEntity
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.NodeDirectory
import com.bratenor.messenger.network.TransportSelector
import com.bratenor.messenger.network.TurnCredentialsManager
import com.bratenor.messenger.network.WebRtcTransport
import com.bratenor.messenger.network.WebSocketManager
import com.bratenor.messenger.network.helper.Invite
import com.bratenor.messenger.network.helper.InviteHost
import com.bratenor.messenger.network.helper.NatProbe
import com.bratenor.messenger.network.helper.VolunteerAllowList
import com.bratenor.messenger.network.helper.VolunteerEligibility
import com.bratenor.messenger.network.helper.VolunteerLimits
import com.bratenor.messenger.network.helper.VolunteerOfferWebRtc
import com.bratenor.messenger.network.helper.VolunteerPeerWebRtc
import com.bratenor.messenger.network.helper.VolunteerRegistration
import com.bratenor.messenger.network.helper.VolunteerRelay
import java.net.URI
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class VolunteerController(
    private val ctx: Context,
    val webSocketManager: WebSocketManager,
) : InviteHost {

    // InviteHost: приглашения обслуживает relay.
    override suspend fun createInvite(): Invite? = relay.createInvite()
    override suspend fun acceptReply(invite: Invite) = relay.acceptReply(invite)

    /**
     * SupervisorJob keeps one failed child, such as a loop job, from cancelling the rest of the
     * scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Serialises whole cycles, so two emissions of sessionReadyState can't interleave eligibility
     * checks and registration frames.
     */
    private val mutex = Mutex()
    /**
     * Starts at Stopped until the first cycle finishes.
     */
    private val resultFlow = MutableStateFlow<HelperStatus>(HelperStatus.Stopped)

    @JvmField val relay: VolunteerRelay

    init {
        // Без WebRTC-движка ядра пира и оффера не создаются.
        val offerWebRtc = if (WebRtcTransport.isAvailable()) VolunteerOfferWebRtc(false) else null
        relay = VolunteerRelay(
            allow = { addr -> allowList.allows(addr) },
            refreshCatalog = { refreshSignedNodes(force = true) },
            meter = { bytes -> HostLookup.BYTES_COUNTER(bytes) },
            sendWs = { frame -> webSocketManager.sendVolFrame(frame) },
            peers = if (WebRtcTransport.isAvailable()) VolunteerPeerWebRtc() else null,
            invitePeers = offerWebRtc,
        )
        // Any relay change cancels the running loop and starts a fresh one, which refreshes the
        // directory before it listens again.
        relay.onChange = { restartLoop() }
    }

    /**
     * Count of helper node URLs from the last rebuild; it feeds the reason text in the eligibility
     * log.
     */
    @Volatile
    private var activeNodeCount: Int = 0

    @Volatile
    private var allowList: VolunteerAllowList = VolunteerAllowList.EMPTY

    /**
     * Null means not yet checked; while it stays null, every cycle runs the eligibility probe,
     * even when force is false.
     */
    private var eligible: Boolean? = null
    var eligibleCheckedAt: Long = 0L
    /**
     * Cached NAT class; once found, later registrations reuse it without probing again.
     */
    private var natType: String? = null

    /**
     * True only after a register frame was actually sent; read by VolunteerRegistration.decide on
     * every cycle.
     */
    @JvmField val registered = AtomicBoolean(false)

    /** Флаг повторной регистрации; сбрасывается после регистрации или её снятия. */
    private val registrationRetry = AtomicBoolean(false)
    /**
     * Guards sending the frame and the check of stopped.
     */
    val lock = Any()
    val status: StateFlow<HelperStatus> = resultFlow
    private var loopJob: Job? = null
    /**
     * When set, a cycle that reaches the send step sends nothing, but it still updates the status
     * below.
     */
    @Volatile var stopped = false

    /** The service's context, socket and status under the names its collectors use. */
    val context: Context get() = ctx
    val signaling: WebSocketManager get() = webSocketManager
    val resultFlowAlias: StateFlow<HelperStatus> get() = resultFlow

    /** What HelperService registered for this controller: the default-network callback and the power receiver. */
    var sessionScope: ConnectivityManager.NetworkCallback? = null
    var listener: BroadcastReceiver? = null

    private fun restartLoop() {
        loopJob?.cancel()
        // Only one loop job runs at a time, because the previous one is cancelled first.
        loopJob = scope.launch {
            refreshDirectory()
            webSocketManager.sessionReadyState.collect { runVolunteerCycle(force = false) }
        }
    }

    // ─── Внутренние циклы ─────────────────────────────────────────

    /** Один проход: пригодность, гейт лимитов, регистрация и статус. Mutex не даёт
     *  проходам пересекаться. */
    suspend fun runVolunteerCycle(force: Boolean) {
        mutex.withLock {
            // 1. Шлюз пригодности: TCP-проба до узлов из подписанного списка.
            if (force || eligible == null) {
                refreshSignedNodes(force = false)
                // Probes TCP reachability of the allow-list nodes, passing 5000 as the limit;
                // eligibility rests on this result and on the transport.
                val reachable = VolunteerEligibility.anyTcpReachable(allowList.nodes.toList(), 5000)
                val transport = TransportSelector.activeTransport()
                eligible = VolunteerEligibility.eligible(transport, reachable)
                eligibleCheckedAt = System.currentTimeMillis()
                // Null means no reason to decline; the reason is then left out of the log line.
                val pairs = VolunteerEligibility.reason(transport, activeNodeCount, allowList.nodes.size, reachable)
                Log.i(LOG, "пригодность: $transport прямой узел=$reachable → $eligible" +
                        (if (pairs != null) " — $pairs" else ""))
            }

            // 2. Гейт помощи: Wi-Fi/Ethernet, зарядка, месячный трафик.
            val limits = HelperUsage.loadLimitPrefs(ctx)
            val connectivity = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network, capabilities is null and onWifi is false.
            val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
            val onWifi = capabilities != null &&
                    (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            val battery = ctx.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
            // A missing BatteryManager counts as not charging, which can close the gate.
            val charging = battery?.isCharging ?: false
            val totalUsed = HelperUsage.totalMonthBytes(ctx)
            val decision = VolunteerLimits.INSTANCE.allowed(limits, onWifi, charging, totalUsed, 0)
            // Both must hold: for example, eligible true with the limits failing gives false, and
            // the relay is told it isn't permitted.
            val mayRegister = eligible == true && decision

            // 3. Поддерживаем канал/счётчик принимающих актуальным.
            relay.setPermitted(mayRegister, limits.maxPeople)

            // 4. Регистрация у координатора.
            val ready = webSocketManager.sessionReadyState.value
            val action = VolunteerRegistration.INSTANCE.decide(
                mayRegister,
                registered.get(),
                ready,
                registrationRetry.get(),
            )

            // NAT-класс определяем до synchronized, чтобы внутри критической
            // секции оставались только формирование фрейма и отправка.
            val natValue = if (action == VolunteerRegistration.Action.REGISTER) natType ?: run {
                val detected = NatProbe.classifyPool(WebRtcTransport.stunServerUris())
                natType = detected
                detected
            } else null

            synchronized(lock) {
                if (stopped) return@synchronized
                when (action) {
                    VolunteerRegistration.Action.REGISTER -> {
                        val regFrame = buildJsonObject {
                            put("type", "vol_register")
                            // If the probe gave null, the frame reports restricted.
                            put("nat", natValue ?: "restricted")
                            put("slots", relay.freeSlots())
                        }
                        val sent = webSocketManager.sendVolFrame(regFrame)
                        // A failed send leaves registered false, so the next cycle can decide to
                        // register again.
                        registered.set(sent)
                        if (sent) {
                            registrationRetry.set(false)
                            Log.i(LOG, "зарегистрирован: nat=$natValue мест=${relay.freeSlots()}")
                        }
                    }
                    VolunteerRegistration.Action.UNREGISTER -> {
                        val frame = buildJsonObject {
                            put("type", "vol_unregister")
                        }
                        webSocketManager.sendVolFrame(frame)
                        // Registration is cleared even if the unregister frame was not sent.
                        registered.set(false)
                        registrationRetry.set(false)
                        Log.i(LOG, "регистрация снята")
                    }
                    // While registered, this updates the coordinator's count of free slots without
                    // registering again.
                    VolunteerRegistration.Action.SLOTS -> {
                        val frame = buildJsonObject {
                            put("type", "vol_slots")
                            put("slots", relay.freeSlots())
                        }
                        webSocketManager.sendVolFrame(frame)
                    }
                    else -> Unit
                }
            }

            // Обновить статус для UI
            val newStatus = when {
                // Order matters: ineligibility wins over the limits, so eligible false shows
                // Ineligible even when every limit passes.
                eligible != true -> HelperStatus.Ineligible
                !decision -> HelperStatus.Idle
                else -> HelperStatus.Active(
                    people = relay.activePeople(),
                    totalUsedMonthBytes = HelperUsage.totalMonthBytes(ctx),
                )
            }
            resultFlow.value = newStatus
            // Stores the number of active people in HelperUsage.generation after each cycle.
            HelperUsage.generation = relay.activePeople()
        }
    }

    /** Обновляет все уровни директории узлов, затем принудительно пересобирает
     *  список волонтёра. */
    suspend fun refreshDirectory() {
        val directory = NodeDirectory(ctx)
        // Any failure here is swallowed, and the allow list is still rebuilt from what the local
        // directory holds.
        try {
            val api = ApiClient.get(ctx)
            directory.refreshAllTiers(api)
        } catch (e: Throwable) {
            // директория недоступна — список строим по тому, что есть
        }
        refreshSignedNodes(force = true)
    }

    suspend fun refreshSignedNodes(force: Boolean) {
        val directory = NodeDirectory(ctx)
        // If the signed node list can't be read, the TURN part falls back to the pool alone.
        val signed: List<KnownNodeEntity> = try {
            directory.signedNodes()
        } catch (e: Throwable) {
            emptyList()
        }

        // Подписанные helper-узлы; при сбое — адреса из signedNodes.
        val signedNodes = try {
            // If reading helper URLs fails, the signed nodes' URLs are used instead; if both fail,
            // the node list is empty.
            directory.helperSignedNodeUrls(force)
        } catch (e: Throwable) {
            signed.map { node -> node.url }
        }
        activeNodeCount = signedNodes.size

        // TURN-URI: текущий пул плюс непустые turnUris подписанных узлов.
        val turnUris = TurnCredentialsManager.currentUris() + signed.flatMap { node ->
            (node.turnUris ?: "").split(' ').filterNot { it.isBlank() }
        }

        // Resolves host names through HostLookup while it builds the list; the default helper host
        // set passed here is empty.
        allowList = VolunteerAllowList.build(
            signedNodes,
            turnUris,
            defaultHelperHosts(),
            { HostLookup.RESOLVE_HOST.resolve(it) },
        )
        Log.i(LOG, "список волонтёра: узлов ${allowList.nodes.size}")
    }

    companion object {
        private const val LOG = "VolunteerCtl"

        private fun defaultHelperHosts(): Set<String> = emptySet()

        /** Хосты маяков по умолчанию без литеральных IP, в нижнем регистре. */
        @JvmStatic fun defaultBeaconHosts(): Set<String> =
            "https://alpha.example:443,https://beta.example:443,https://gamma.example:443,https://203.0.113.10:3500,https://203.0.113.11:3500,https://203.0.113.12:3500,https://203.0.113.13:3500".split(',')
                .mapNotNull { runCatching { URI(it.trim()).host }.getOrNull() }
                .filter { VolunteerAllowList.literalIp(it) == null }
                .plus("alpha.example")
                .map { it.lowercase() }
                .toSet()

        /**
         * Проверка перед включением: нужен прямой транспорт, подписанный список
         * узлов и доступность хотя бы одного узла по TCP. Итог пишется в лог.
         */
        suspend fun checkEligibility(context: Context): Boolean {
            val route = TransportSelector.activeTransport()
            fun decline(reason: String?): Boolean {
                Log.i("VolunteerCtl", "проверка до включения: нельзя — $reason")
                return false
            }
            // Declines at once unless the route is DIRECT, without reading the directory or
            // probing.
            if (route != TransportSelector.Transport.DIRECT) return decline(VolunteerEligibility.reason(route, 0, 0, false))
            // A directory failure becomes an empty list, which gives an empty allow list and a
            // failed probe.
            val raw = runCatching { NodeDirectory(context).helperSignedNodeUrls() }.getOrDefault(emptyList())
            val allowed = withContext(Dispatchers.IO, AllowListBuilder(raw, null) as suspend CoroutineScope.() -> VolunteerAllowList)
            val tcpOk = VolunteerEligibility.anyTcpReachable(allowed.nodes.toList(), 5_000)
            // Reads the transport again after the slow probe, so a route change during the check
            // decides the result.
            val current = TransportSelector.activeTransport()
            val reason = VolunteerEligibility.reason(current, raw.size, allowed.nodes.size, tcpOk)
            // A null reason means the check passed, and the log then gives the node count.
            Log.i("VolunteerCtl", "проверка до включения: " + (reason?.let { "нельзя — $it" } ?: "можно (узлов ${allowed.nodes.size})"))
            return VolunteerEligibility.eligible(current, tcpOk)
        }
    }
}
