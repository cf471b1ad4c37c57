/*
 * Keeps the shared state of volunteer search and the background work that feeds it.
 * monitorConnectivity polls every five seconds and publishes a NetVerdict through verdictState.
 * The same verdict goes to the active search. While the socket is up and the volunteer transport
 * is not selected, the monitor also calls refreshConfig and refreshNodes, which throttle
 * themselves. refreshNodes fills nodeAddrs and signedIps and stores them in helper_prefs, and
 * loadSavedAddresses reads them back after a restart. resolveCandidates uses these addresses, and
 * forwardPort and resetForwards manage loopback forwards tied to the current activeRoute. app, ws,
 * config and wallet are lateinit and must be assigned before any of this runs.
 */
package app.volunteer

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.wallet.Identity
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.NodeDirectory
import com.bratenor.messenger.network.NodeTlsPinning
import com.bratenor.messenger.network.TransportSelector
import com.bratenor.messenger.network.WebRtcTransport
import com.bratenor.messenger.network.WebSocketManager
import com.bratenor.messenger.network.WsState
import com.bratenor.messenger.network.helper.BlockDetector
import com.bratenor.messenger.network.helper.HelperConfigCache
import com.bratenor.messenger.network.helper.LocalSocks5
import com.bratenor.messenger.network.helper.LocalTcpForward
import com.bratenor.messenger.network.helper.NetVerdict
import com.bratenor.messenger.network.helper.NodePassApi
import com.bratenor.messenger.network.helper.PassWallet
import com.bratenor.messenger.network.helper.VolunteerAllowList
import com.bratenor.messenger.network.helper.VolunteerRestTarget
import com.bratenor.messenger.network.helper.VolunteerSearch
import com.bratenor.messenger.network.helper.TunnelMux
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

// Общий «движок» волонтёрского поиска: монитор связности пишет вердикт в verdict,
// его читают и бейдж, и клиент поиска.
object VolunteerSearchHub {

    /**
     * Public IP literals taken from the signed node list; null until refreshNodes finds at least
     * one, and never cleared back to empty.
     */
    @Volatile
    var signedIps: Set<InetAddress>? = null
        private set
    val verdictState = MutableStateFlow(NetVerdict.CONNECTED)
    val verdict: StateFlow<NetVerdict> = verdictState.asStateFlow()
    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the others in this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    lateinit var app: Context
    private lateinit var ws: () -> WebSocketManager

    /** NoraApp's names for [ws] and [config]. */
    var wsManagerProvider: () -> WebSocketManager
        get() = ws
        set(value) { ws = value }
    var configCache: HelperConfigCache
        get() = config
        set(value) { config = value }
    lateinit var wallet: PassWallet
    lateinit var config: HelperConfigCache
    @Volatile var search: VolunteerSearch? = null

    var socks5: LocalSocks5? = null
    /**
     * Keyed by target.toString(), so each TURN target gets one LocalTcpForward that is reused
     * until resetForwards.
     */
    private val forwards = HashMap<String, LocalTcpForward>()
    /**
     * An identity token for the current volunteer route; forwardPort compares it with !==, so an
     * equal but different object does not match.
     */
    var activeRoute: Any? = null

    /**
     * Starting at 0 makes the first eligible check refresh at once.
     */
    @Volatile private var lastConfigRefresh = 0L
    @Volatile private var lastNodeRefresh = 0L
    // Кеш host→IP нод из справочника (переживает рестарт через prefs).
    @Volatile var nodeAddrs: Map<String, InetAddress>? = null

    private const val tag = "VolunteerSearchHub"

    /**
     * Монитор связности: раз в 5 с. Сокет без связи ≥45 с → проба сети
     * (не чаще раза в 60 с), по ней BlockDetector выносит вердикт.
     */
    suspend fun monitorConnectivity() {
        // The time the socket was first seen down, with 0 meaning not offline; probe results are
        // cached with probedAt so probes run at most once a minute.
        var offlineSince = 0L
        var probeCache: List<Boolean>? = null
        var probedAt = 0L
        val client = OkHttpClient()

        while (scope.isActive) {
            delay(5_000)
            try {
                // When logged out, the state is reset to CONNECTED, so being logged out never
                // shows as blocked.
                if (!Identity.isLoggedIn(app)) {
                    offlineSince = 0
                    verdictState.value = NetVerdict.CONNECTED
                    probeCache = null
                    continue
                }
                val now = System.currentTimeMillis()
                if (ws().state.value == WsState.CONNECTED) {
                    offlineSince = 0
                    verdictState.value = NetVerdict.CONNECTED
                    probeCache = null
                    search?.onVerdict(NetVerdict.CONNECTED)
                    // Refreshes run only while the socket is connected and the volunteer transport
                    // is not selected; each call returns early inside its own interval.
                    if (!TransportSelector.isVolunteer()) { refreshConfig(now); refreshNodes(now) }
                    continue
                }
                if (offlineSince == 0L) offlineSince = now
                // Example: the first disconnected tick sets offlineSince to t; probing starts on
                // the first tick at t+45 s or later and repeats no sooner than 60 s after the last
                // probe. Before that, decide gets a null probe list.
                if (now - offlineSince >= 45_000) {
                    if (probeCache == null || now - probedAt >= 60_000) {
                        probeCache = BlockDetector.probe(client)
                        probedAt = now
                    }
                }
                val verdict = BlockDetector.decide(offlineSince, now, probeCache)
                verdictState.value = verdict
                search?.onVerdict(verdict)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                android.util.Log.w(tag, "проверка связи: ${e::class.java.simpleName}")
            }

        }
    }

    // Первый REST-кандидат, отвечающий через SOCKS-прокси; без прокси — просто первый.
    suspend fun resolveCandidates(): String? {
        // If the directory lookup fails, only the home host, active host and default hosts are
        // left as candidates.
        val nodeUrls = runCatching { NodeDirectory(app).helperSignedNodeUrls() }.getOrDefault(emptyList())
        val addrs = nodeAddrs ?: loadSavedAddresses().also { nodeAddrs = it }
        val candidates = VolunteerRestTarget.candidates(
            listOfNotNull(ApiClient.homeHost(app), ApiClient.activeHost()),
            nodeUrls,
            defaultNodeHosts(),
            NodeTlsPinning::hasPin,
            { host -> addrs[host] != null },
            443,
        )
        // Without a SOCKS proxy, no probe is made. An empty candidate list gives null.
        val proxy = TransportSelector.socks5Proxy() ?: return candidates.firstOrNull()
        for (url in candidates) {
            val host = runCatching { URI(url).host.removeSurrounding("[", "]") }.getOrNull() ?: continue
            val builder = OkHttpClient.Builder()
            builder.proxy(proxy)
            builder.connectTimeout(8, TimeUnit.SECONDS)
            ApiClient.applyNodePinning(builder, host)
            val reachable = withContext(Dispatchers.IO) {
                runCatching {
                    // A candidate counts as reachable only if a GET through the proxy, with this
                    // host's pinning and an 8 s connect timeout, returns a 2xx status. If none
                    // does, the first candidate is still returned.
                    builder.build().newCall(Request.Builder().url(url).build()).execute().use { it.isSuccessful }
                }.getOrDefault(false)
            }
            if (reachable) return url
        }
        return candidates.firstOrNull()
    }

    /**
     * StateFlow collection never completes, hence Nothing. A background Searching state starts VolunteerSearchService.
     */
    suspend fun collectState(): Nothing {
        // Throws if search has not been set before this call.
        search!!.state.collect(SearchStateStarter.instance)
    }

    // Собственные домены сети (без IP-адресов) в нижнем регистре.
    fun defaultNodeHosts(): Set<String> =
        ("https://node-a.example:443,https://node-b.example:443,https://node-c.example:443,https://203.0.113.10:3500,https://203.0.113.20:3500,https://203.0.113.30:3500,https://203.0.113.40:3500"
            .split(',')
            .mapNotNull { runCatching { URI(it.trim()).host }.getOrNull() }
            .filter { VolunteerAllowList.literalIp(it) == null } + "node-a.example")
            .map { it.lowercase(Locale.ROOT) }
            .toSet()

    // Формат: "host=ip,host=ip".
    fun loadSavedAddresses(): Map<String, InetAddress> =
        (prefs().getString("search_node_addrs", null) ?: "").split(',')
            .mapNotNull { entry ->
                val parts = entry.split('=', limit = 2)
                // Entries without '=' or with a value that is not an IP literal are dropped, so a
                // missing key yields an empty map.
                val address = if (parts.size == 2) VolunteerAllowList.literalIp(parts[1]) else null
                if (address != null) parts[0] to address else null
            }
            .toMap()

    /**
     * The same file holds search_node_addrs and search_signed_ips, written by refreshNodes.
     */
    @JvmStatic fun prefs(): SharedPreferences =
        app.getSharedPreferences("helper_prefs", Context.MODE_PRIVATE)

    /**
     * Connect runs only when logged in; any failure from disconnect or connect is logged and not
     * rethrown.
     */
    fun reconnectSocket() {
        runCatching {
            val manager = ws()
            manager.disconnect()
            if (Identity.isLoggedIn(app)) {
                manager.connect()
            }
        }.onFailure {
            Log.w(tag, "сокет не переподключён: ${it.message}")
        }
    }

    /**
     * The loopback port that forwards to the TURN [target] through [mux] for the volunteer route
     * [route]; null once that route has been left or replaced.
     */
    fun forwardPort(route: Any, mux: TunnelMux, target: InetSocketAddress): Int? = synchronized(this) {
        // Calls that belong to an older or cleared route get null, so they cannot add forwards to
        // the new route.
        if (activeRoute !== route) return null
        // Returns whatever start() reports for the reused or new forward.
        forwards.getOrPut(target.toString()) { LocalTcpForward(mux, target) }.start()
    }

    fun resetForwards() {
        // Clearing activeRoute first makes later forwardPort calls return null for the old route.
        activeRoute = null
        WebRtcTransport.volunteerTurnRewrite = null
        for (forward in forwards.values) {
            forward.stop()
        }
        forwards.clear()
    }

    // Раз в 6 ч: публичные IP из подписанного справочника и резолв имён нод.
    suspend fun refreshNodes(now: Long) {
        // 21,600,000 ms is 6 hours. The timestamp is saved before any work, so a failed refresh
        // also waits a full interval.
        if (now - lastNodeRefresh < 21_600_000L) return
        lastNodeRefresh = now
        val seeds = defaultNodeHosts()
        val urls = runCatching { NodeDirectory(app).helperSignedNodeUrls() }.getOrDefault(emptyList())
        val addrs = LinkedHashMap<String, InetAddress>()
        val ips = LinkedHashSet<InetAddress>()
        for (url in urls) {
            val host = runCatching { URI(url).host }.getOrNull() ?: continue
            val name = host.lowercase(Locale.ROOT).removeSurrounding("[", "]")
            val literal = VolunteerAllowList.literalIp(name)
            if (literal != null) {
                // Public IP literals go to signedIps and are never resolved; other literals are
                // dropped.
                if (VolunteerAllowList.isPublic(literal)) ips.add(literal)
                continue
            }
            // Собственные домены сети не резолвим.
            if (seeds.any { name == it || name.endsWith(".$it") }) continue
            val resolved = runCatching {
                InetAddress.getAllByName(name).firstOrNull { VolunteerAllowList.isPublic(it) }
            }.getOrNull() ?: continue
            addrs[name] = resolved
        }
        // Each set is replaced and saved only when it is non-empty, so a round with no results
        // keeps the earlier cache.
        if (ips.isNotEmpty()) {
            signedIps = ips
            prefs().edit().putString("search_signed_ips", ips.joinToString(",") { it.hostAddress }).apply()
        }
        if (addrs.isEmpty()) return
        nodeAddrs = addrs
        prefs().edit()
            .putString("search_node_addrs", addrs.entries.joinToString(",") { "${it.key}=${it.value.hostAddress}" })
            .apply()
    }

    // Раз в час: обновить конфиг помощника и пополнить кошелёк пропусков.
    suspend fun refreshConfig(now: Long) {
        // 3,600,000 ms is one hour, and the stamp is saved first, as in refreshNodes.
        if (now - lastConfigRefresh < 3_600_000L) return
        lastConfigRefresh = now
        val service = ApiClient.get(app)
        config.refresh(service)
        // Without a current config, the wallet is not topped up.
        val current = config.current() ?: return
        // topUp returns how many passes were added; a log line is written only when that count is
        // above zero.
        val added = wallet.topUp(NodePassApi { ApiClient.get(app) }, current) { HelperConfigLoader() }
        if (added > 0) {
            Log.i(tag, "пропусков добавлено: $added, всего ${wallet.count()}")
        }
    }
}
