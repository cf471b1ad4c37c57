package com.bratenor.messenger.network

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URI
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Chooses how the app reaches the nodes: [Transport.DIRECT], through the NAIVE tunnel (a local
 * sing-box SOCKS5 inbound, see [SingBoxRunner]) or through a volunteer's SOCKS5 proxy. Its probe
 * picks the transport, a user override wins over the probe, a lost tunnel is restored with backoff,
 * and [tunnelEvents] tells the UI what happened.
 */
object TransportSelector {

    enum class Transport { DIRECT, NAIVE, VOLUNTEER }

    enum class TunnelEvent { LOST, NO_CONNECTION, RESTORED }

    /** Why the app left the volunteer transport. */
    enum class VolunteerExit { DIRECT_RECOVERED }

    private const val TAG = "TransportSelector"
    private const val PREFS = "rfm_transport"
    private const val KEY_FORCED = "forced_transport"
    private const val PROBE_TIMEOUT_MS = 5_000L

    /** Pauses between tunnel restarts; the last one repeats. */
    internal val RESTORE_BACKOFF_MS = longArrayOf(2_000L, 5_000L, 15_000L, 30_000L, 60_000L)

    internal val activeTransport = AtomicReference(Transport.DIRECT)
    private val _activeTransportFlow = MutableStateFlow(Transport.DIRECT)
    val activeTransportFlow: StateFlow<Transport> = _activeTransportFlow

    /** The SOCKS5 proxy of the NAIVE tunnel or of the volunteer; null on DIRECT. */
    internal val socks5Proxy_ = AtomicReference<Proxy?>(null)
    internal val restoring = AtomicBoolean(false)

    internal val _tunnelEvents = MutableSharedFlow<TunnelEvent>(extraBufferCapacity = 8)
    val tunnelEvents: SharedFlow<TunnelEvent> = _tunnelEvents
    private val _volunteerExits = MutableSharedFlow<VolunteerExit>(extraBufferCapacity = 8)
    val volunteerExits: SharedFlow<VolunteerExit> = _volunteerExits

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val directCheck = AtomicBoolean(false)
    @Volatile private var app: Context? = null
    private var tunnel: SingBoxRunner? = null
    private var volunteerLoop: Job? = null

    fun init(context: Context) {
        if (app == null) app = context.applicationContext
    }

    fun activeTransport(): Transport = activeTransport.get()

    fun isVolunteer(): Boolean = activeTransport.get() == Transport.VOLUNTEER

    fun socks5Proxy(): Proxy? = socks5Proxy_.get()

    /** REST base URL: every transport keeps the direct address, a proxy carries the traffic. */
    fun baseUrl(directUrl: String): String = directUrl

    /** The transport the user forced in settings; null means automatic. */
    fun forcedTransport(ctx: Context): Transport? =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_FORCED, null)
            ?.let { name -> Transport.values().firstOrNull { it.name == name } }

    /** Saves the override (null: automatic) and re-probes, so the choice takes effect now. */
    fun setForcedTransport(ctx: Context, transport: Transport?) {
        val appContext = ctx.applicationContext
        appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_FORCED, transport?.name).apply()
        scope.launch {
            runCatching {
                probe(appContext, ApiClient.getDirectBaseUrl())
                ApiClient.switchTransport(appContext)
            }
        }
    }

    /** Probes the routes from [directUrl] and makes the result the active transport. */
    suspend fun probe(ctx: Context, directUrl: String) {
        init(ctx)
        probeTransport(directUrl, ctx.applicationContext)
    }

    /** The periodic re-probe runs only on the tunnel and only while no override is set. */
    fun shouldReprobePeriodically(active: Transport, forced: Transport?): Boolean =
        forced == null && active == Transport.NAIVE

    /** Every node failed over [transport]: restore the tunnel, heal, or re-probe the direct route. */
    fun reportFailure(transport: Transport, ctx: Context, url: String) {
        init(ctx)
        if (transport != activeTransport.get()) return
        Log.w(TAG, "no node answers over $transport (${NodeLabel.of(url)})")
        when {
            transport == Transport.NAIVE && socks5Proxy_.get() == null -> startRestore(ctx, lost = false)
            transport != Transport.DIRECT -> ApiClient.onConnectionFailure(ctx)
            directCheck.compareAndSet(false, true) -> scope.launch {
                try {
                    probe(ctx, ApiClient.getDirectBaseUrl())
                    if (activeTransport.get() != Transport.DIRECT) ApiClient.switchTransport(ctx.applicationContext)
                } catch (_: Exception) {
                } finally {
                    directCheck.set(false)
                }
            }
        }
    }

    /** Routes everything through the volunteer's SOCKS5 proxy on the local [port]. */
    fun enterVolunteer(ctx: Context, port: Int) {
        init(ctx)
        synchronized(this) {
            stopTunnel()
            socks5Proxy_.set(Proxy(Proxy.Type.SOCKS, InetSocketAddress("127.0.0.1", port)))
            setActive(Transport.VOLUNTEER)
            volunteerLoop?.cancel()
            volunteerLoop = scope.launch { enterVolunteerLoop(ctx.applicationContext) }
        }
    }

    /** Drops the volunteer's proxy and probes for the best remaining transport. */
    fun leaveVolunteer(ctx: Context) {
        synchronized(this) {
            if (activeTransport.get() != Transport.VOLUNTEER) return
            volunteerLoop?.cancel()
            volunteerLoop = null
            socks5Proxy_.set(null)
            setActive(Transport.DIRECT)
        }
        scope.launch { leaveVolunteerProbe(ctx.applicationContext) }
    }

    /** The tunnel process ended on its own. */
    fun onTunnelExited(exitCode: Int) {
        Log.w(TAG, "tunnel exited with code $exitCode")
        val ctx = app ?: return
        if (activeTransport.get() != Transport.NAIVE) return
        socks5Proxy_.set(null)
        _tunnelEvents.tryEmit(TunnelEvent.LOST)
        startRestore(ctx, lost = true)
    }

    internal fun reprobePeriodMs(transport: Transport): Long =
        if (transport == Transport.VOLUNTEER) 300_000L else 1_800_000L

    /** Makes [target] active; the NAIVE tunnel is started here, and restored if it doesn't come up. */
    internal fun promote(ctx: Context, target: Transport) {
        val up = synchronized(this) {
            if (target == Transport.NAIVE) {
                setActive(Transport.NAIVE)
                socks5Proxy_.get() != null || tryStartTunnel(ctx, Transport.NAIVE)
            } else {
                stopTunnel()
                setActive(target)
                true
            }
        }
        if (!up) {
            scope.launch { scheduleRestoreCheck() }
            startRestore(ctx, lost = false)
        }
    }

    /** True when [url] answers over [client] with any HTTP status. */
    internal fun probeUrl(client: OkHttpClient, url: String): Boolean = try {
        client.newCall(Request.Builder().url(url).get().build()).execute().use { true }
    } catch (_: IOException) {
        false
    } catch (_: IllegalArgumentException) {
        false
    }

    /** The first known node other than [directUrl]'s host that answers without a proxy, or null. */
    internal suspend fun anyNodeReachableDirectly(ctx: Context, directUrl: String): String? {
        val frontHost = runCatching { URI(directUrl).host }.getOrNull()
        val urls = runCatching { NodeDirectory(ctx).knownUrls(8) }.getOrDefault(emptyList())
        val client = OkHttpClient.Builder()
            .connectTimeout(PROBE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(PROBE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .proxy(Proxy.NO_PROXY)
            .build()
        return urls.firstOrNull { url ->
            val base = ApiClient.normalizeBase(url) ?: return@firstOrNull false
            runCatching { URI(base).host }.getOrNull() != frontHost && probeUrl(client, base)
        }
    }

    internal fun transportFor(frontOk: Boolean, nodeReachable: Boolean): Transport =
        if (frontOk || nodeReachable) Transport.DIRECT else Transport.NAIVE

    internal fun transportOnVolunteer(reachable: Boolean): Transport =
        if (reachable) Transport.DIRECT else Transport.VOLUNTEER

    /** The direct route answers again: the volunteer search leaves the volunteer. */
    internal fun recoverDirectFromVolunteer() {
        Log.i(TAG, "direct route answers again, leaving the volunteer")
        _volunteerExits.tryEmit(VolunteerExit.DIRECT_RECOVERED)
    }

    /** Starts the NAIVE tunnel to a signed node that offers REALITY; true once its proxy is up. */
    internal fun tryStartTunnel(ctx: Context, transport: Transport): Boolean {
        if (transport != Transport.NAIVE) return false
        val nodes = runBlocking { runCatching { NodeDirectory(ctx).signedNodes() }.getOrDefault(emptyList()) }
        val config = nodes.firstNotNullOfOrNull(SingBoxOutboundConfig::reality) ?: return false
        val runner = tunnel ?: SingBoxRunner(ctx.applicationContext).also {
            it.onExit = TunnelExitCallback
            tunnel = it
        }
        val port = runner.start(config) ?: return false
        socks5Proxy_.set(Proxy(Proxy.Type.SOCKS, InetSocketAddress("127.0.0.1", port)))
        return true
    }

    private fun startRestore(ctx: Context, lost: Boolean) {
        if (restoring.compareAndSet(false, true)) scope.launch { restoreTunnel(ctx.applicationContext, lost) }
    }

    private fun stopTunnel() {
        if (activeTransport.get() == Transport.VOLUNTEER) return
        tunnel?.stop()
        socks5Proxy_.set(null)
    }

    private fun setActive(transport: Transport) {
        val before = activeTransport.getAndSet(transport)
        _activeTransportFlow.value = transport
        if (before != transport) Log.i(TAG, "transport: $before → $transport")
    }
}
