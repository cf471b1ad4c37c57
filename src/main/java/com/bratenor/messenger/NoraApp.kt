/*
 * Brings the process up: onCreate restores key storage, theme, font size, transport and call
 * settings, builds one WebSocketManager and ChatRepository, and starts long-lived jobs on appScope
 * next to per-session jobs on sessionScope. Session jobs capture the manager and repository that
 * are current when startSessionJobs runs. switchProfile cancels sessionScope, closes the database,
 * clears cached key pairs, records the new active id, then rebuilds the manager, repository and
 * scope before starting those jobs again. Both lateinit fields must be assigned before
 * startSessionJobs runs or the volunteer provider reads them.
 */
package com.bratenor.messenger

import app.ai.InFlightDownloads
import app.ai.ModelRepository
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.hardware.usb.UsbManager
import android.os.Build
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import app.bootstrap.AckCollectorJob
import app.bootstrap.AppLifecycleObserver
import app.bootstrap.AvatarReconciler
import app.bootstrap.BackgroundSyncJob
import app.bootstrap.DeliveryJob
import app.bootstrap.MessageFlowCollector
import app.bootstrap.OutboxJob
import app.bootstrap.PresenceJob
import app.bootstrap.ReadReceiptJob
import app.bootstrap.SendErrorJob
import app.bootstrap.SessionRenewJob2
import app.bootstrap.StalePurgeJob
import app.bootstrap.StartupCheckJob
import app.bootstrap.TransportProbe
import app.bootstrap.TransportReprobeLoop
import app.bootstrap.TunnelEventJob
import app.bootstrap.WebSocketConnector
import app.bootstrap.WebSocketMonitor
import app.bootstrap.WsStateObserver
import app.call.CallManager
import app.call.CallManager2
import app.call.CallStateEmitter
import app.call.RuntimeFlags
import app.call.SignalResetJob
import calls.CallBootstrap
import app.chat.LocaleHelper
import app.chat.PaidMessages
import app.chat.ChatRelay as RpcEndpoint
import chat.SessionObserver
import app.chat.observeWebSocketStateBlock
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.NodeFailover
import com.bratenor.messenger.network.NodeQrUtils
import com.bratenor.messenger.network.RpcRelayInterceptor
import com.bratenor.messenger.network.TransportSelector
import com.bratenor.messenger.network.TurnCredentialsManager
import com.bratenor.messenger.network.WebRtcTransport
import com.bratenor.messenger.network.WebSocketManager
import com.bratenor.messenger.network.helper.ForwarderVhApi
import com.bratenor.messenger.network.helper.HelperConfig
import com.bratenor.messenger.network.helper.HelperConfigCache
import com.bratenor.messenger.network.helper.PassWallet
import com.bratenor.messenger.network.helper.PrefsPassStore
import com.bratenor.messenger.network.helper.VolunteerClient
import com.bratenor.messenger.network.helper.VolunteerOfferWebRtc
import com.bratenor.messenger.network.helper.VolunteerSearch
import app.volunteer.ConnectionStarter
import app.core.AccountUtils
import app.core.PushChannelBootstrap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.theme.FontScale as FontSize
import app.theme.FontSizePreference
import app.theme.ThemeMode
import app.theme.ThemePreference
import app.chat2.ChatRepository
import app.chat2.HardwareWalletRepository
import app.volunteer.DependencyProvider
import app.volunteer.HelperUsage
import app.volunteer.NatPoolClassifier
import app.volunteer.SearchPrefsStore
import app.volunteer.VolunteerConnectorAdapter
import app.volunteer.VolunteerExitFollower
import app.volunteer.VolunteerRestarter
import app.volunteer.VolunteerRoute
import app.volunteer.VolunteerSearchHub
import app.volunteer.VolunteerStarter
import app.wallet.Identity
import app.wallet.SecureKeyHelper
import app.wallet.Wallet
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class NoraApp : Application() {
    lateinit var wsManager: WebSocketManager
    lateinit var chatRepository: ChatRepository
    /**
     * Lives for the whole process; the SupervisorJob keeps one failing job from cancelling its
     * siblings.
     */
    @JvmField val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * A var because switchProfile cancels it, and a cancelled scope starts no new coroutines, so a
     * fresh scope has to replace it.
     */
    var sessionScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * The context returned by LocaleHelper.wrap becomes the application's base context, so
     * resources looked up through it come from that wrapped context.
     */
    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.wrap(base))
    }

    /**
     * Starts the per-session jobs for the current [wsManager] and [chatRepository] on [sessionScope].
     */
    fun startSessionJobs() {
        // Copied into locals so the launched jobs keep this session's instances even after
        // switchProfile reassigns the fields.
        val ws = wsManager
        val repo = chatRepository
        sessionScope.launch { PresenceJob(ws).run() }
        sessionScope.launch { OutboxJob(ws).run() }
        sessionScope.launch { DeliveryJob(ws).run() }
        sessionScope.launch { WebSocketConnector(ws).run() }
        sessionScope.launch { WebSocketMonitor(ws).run() }
        // The first argument is the coroutine's own scope, from the launch receiver; this@NoraApp
        // is the application.
        sessionScope.launch { WsStateObserver(this, ws, this@NoraApp, repo).run() }
        sessionScope.launch { AckCollectorJob(ws, repo).run(this) }
        // Cleared before the observer block launches, so the new session starts without the
        // previous session's last seen state.
        SessionObserver.lastState = null
        sessionScope.launch(block = observeWebSocketStateBlock(this@NoraApp, ws))
        sessionScope.launch { SendErrorJob(ws, this@NoraApp).run(this) }
        sessionScope.launch { ReadReceiptJob(ws, repo).run(this) }
        sessionScope.launch { BackgroundSyncJob(this@NoraApp, repo, ws).run() }
    }

    override fun onCreate() {
        super.onCreate()

        // Warm up the secure key store on a background thread and wait briefly for it.
        val warmup = Thread({ SecureKeyHelper.warmup(this) }, "secure-key-warmup")
        // As a daemon thread it does not keep the JVM alive.
        warmup.isDaemon = true
        warmup.priority = 6
        warmup.start()
        // The main thread blocks only when no master key exists yet, and for at most 1500 ms; a
        // timeout just lets startup go on without the key.
        if (SecureKeyHelper.masterKey == null) {
            try {
                SecureKeyHelper.warmupLatch.await(1500L, TimeUnit.MILLISECONDS)
            } catch (e: InterruptedException) {
                // Restores the interrupt flag that await cleared when it threw.
                Thread.currentThread().interrupt()
            }
        }

        // Any failure of the package lookup leaves the value at 0.
        appFirstInstallMs = runCatching { packageManager.getPackageInfo(packageName, 0).firstInstallTime }.getOrDefault(0L)
        AccountUtils.initAccounts(this)
        // Drop the remembered account so the next poll picks up the active one.
        PaidMessages.appContext = applicationContext
        // Guarded by the same lock that other PaidMessages code is expected to take around
        // loadedAccount.
        synchronized(PaidMessages.lock) {
            PaidMessages.loadedAccount = null
        }
        // Restore the saved theme and font size before the first frame.
        val themeContext: Context? = applicationContext
        ThemePreference.appContext = themeContext
        if (themeContext == null) {
            throw IllegalStateException("ThemePreference.init() not called")
        }
        val savedTheme = themeContext.getSharedPreferences("rf_theme_prefs", Context.MODE_PRIVATE)
            .getString("mode", null)
        // The stored string is matched against the enum names; a missing key or a name matching no
        // entry gives SYSTEM.
        ThemePreference.mode.value = ThemeMode.entries.firstOrNull { it.name == savedTheme } ?: ThemeMode.SYSTEM
        val fontContext: Context? = applicationContext
        FontSizePreference.appContext = fontContext
        if (fontContext == null) {
            throw IllegalStateException("FontSizePreference.init() not called")
        }
        val savedFontScale = fontContext.getSharedPreferences("rf_font_prefs", Context.MODE_PRIVATE)
            .getString("font_scale", null)
        // Same lookup as the theme: an absent or unknown name falls back to NORMAL.
        FontSizePreference.fontScale.value = FontSize.entries.firstOrNull { it.name == savedFontScale } ?: FontSize.NORMAL
        // Initialised before TunnelEventJob and the transport probes launched later in this
        // method.
        TransportSelector.init(this)
        appScope.launch { TunnelEventJob(this@NoraApp).run() }
        // RPC endpoint selection: relay unless another valid endpoint was saved.
        val endpoint = getSharedPreferences("rpc_endpoint", Context.MODE_PRIVATE).getString("selected_endpoint", null)
            ?.let { runCatching { RpcEndpoint.valueOf(it) }.getOrDefault(RpcEndpoint.RELAY) }
            ?: RpcEndpoint.RELAY
        // The relay interceptor is switched on only when the chosen endpoint is RELAY; any other
        // endpoint turns it off.
        RpcRelayInterceptor.enabled.set(endpoint == RpcEndpoint.RELAY)
        // Seed the force-relay debug flag from the persisted preference.
        applicationContext.getSharedPreferences("call_debug", Context.MODE_PRIVATE)
            .getBoolean("force_relay", false)
            .let { RuntimeFlags.forceRelay = it }
        WebRtcTransport.init(this)

        // CallManager2 is initialised and CallManager gets its context before the coroutines on
        // CallManager.scope start.
        CallManager2.init(this)
        CallManager.appContext = applicationContext
        CallManager.scope.launch { SignalResetJob().run() }
        CallManager.scope.launch { CallStateEmitter().run() }
        // Any exception from CallBootstrap.start is logged, not rethrown, and startup
        // continues.
        runCatching { CallBootstrap.start(this) }
            .onFailure { Log.w("NoraApp", "CallBootstrap.start failed: ${it.message}") }
        // Assigned here, before startSessionJobs and the volunteer provider, since reading an
        // unassigned lateinit throws.
        wsManager = WebSocketManager(this)
        chatRepository = ChatRepository(this)

        appScope.launch { StalePurgeJob(this@NoraApp).run() }

        startSessionJobs()

        appScope.launch { MessageFlowCollector(this@NoraApp).collect(this) }

        // USB hotplug and permission receiver for the hardware wallet; a device with
        // vendor id 0x2C97 that is already attached is handled right away.
        registerUsbReceiver()
        val m = getSystemService(Context.USB_SERVICE) as UsbManager
        // Only the first matching device in the map is passed on; others wait for an attach
        // broadcast.
        m.deviceList.values.firstOrNull { it.vendorId == 0x2C97 }?.let {
            HardwareWalletRepository.onUsbAttached(this, it)
        }
        ApiClient.init(this)
        // Stored as a callback, so NodeFailover can ask for a startup check later without holding
        // the application itself.
        NodeFailover.sessionRenewer = { StartupCheckJob(this).run() }
        // The renewal job is launched only while the identity is waiting for authentication.
        if (Identity.isAwaitingAuth(this)) {
            appScope.launch { SessionRenewJob2(this@NoraApp).run() }
        }

        // Volunteer search: set up the shared search and its jobs once per process.
        synchronized(VolunteerSearchHub) {
            // Checked under the lock, so the search and its three follower jobs are created once
            // per process.
            if (VolunteerSearchHub.search == null) {
                VolunteerSearchHub.app = applicationContext
                // The lambda reads the field on each call, so after switchProfile it hands out the
                // new WebSocketManager.
                VolunteerSearchHub.wsManagerProvider = { wsManager }
                // The pass wallet is kept in preferences under the name wallet.
                val w = PassWallet(PrefsPassStore(VolunteerSearchHub.app, "wallet"))
                VolunteerSearchHub.wallet = w
                val cache = HelperConfigCache.forApp(VolunteerSearchHub.app)
                VolunteerSearchHub.configCache = cache
                VolunteerSearchHub.search = VolunteerSearch(
                    VolunteerConnectorAdapter(
                      VolunteerClient(
                        DependencyProvider.configFactory as () -> HelperConfig?,
                        VolunteerSearchHub.wallet,
                        ForwarderVhApi(OkHttpClient()),
                        VolunteerOfferWebRtc(),
                        { NatPoolClassifier() },
                      ),
                    ),
                    VolunteerRoute,
                    SearchPrefsStore.instance,
                    VolunteerSearchHub.scope,
                )
                // The three follower jobs run on VolunteerSearchHub.scope, not appScope.
                VolunteerSearchHub.scope.launch { VolunteerExitFollower() }
                VolunteerSearchHub.scope.launch { VolunteerRestarter() }
                VolunteerSearchHub.scope.launch { VolunteerStarter() }
            }
        }

        // A one-time probe plus a loop that probes again; the loop also gets the coroutine's scope
        // as its first argument.
        appScope.launch { TransportProbe(this@NoraApp).run() }
        appScope.launch { TransportReprobeLoop(this, this@NoraApp).run() }

        // Services that only make sense for a logged-in user.
        if (Identity.isLoggedIn(this)) {
            TurnCredentialsManager.refresh(this)
            PushChannelBootstrap.setupPushChannel(this)
            // A failure here is logged and startup continues, as with CallBootstrap.
            runCatching { ConnectionStarter.startConnection(this) }
                .onFailure { Log.w("NoraApp", "ConnectionService.start failed: ${it.message}") }
            // The helper service runs only when the user has enabled it.
            if (HelperUsage.isEnabled(this)) {
                runCatching { HelperUsage.startHelperService(this) }
                    .onFailure { Log.w("NoraApp", "HelperService.start failed: ${it.message}") }
            }
            appScope.launch { AvatarReconciler(this@NoraApp).run() }
        }

        // Registered last, once every other part of onCreate has run.
        ProcessLifecycleOwner.get().lifecycle
            .addObserver(AppLifecycleObserver(this))
    }

    /**
     * Switches to the profile [profileId]: stops the current session, closes the database,
     * clears cached keys, stores the new active id and starts a new session.
     * Returns false when no account has that id.
     */
    fun switchProfile(profileId: String): Boolean {
        // Rejects an unknown id before anything is torn down, so a bad id leaves the current
        // session untouched.
        if (AccountUtils.accounts(this).none { it.id == profileId }) return false

        // The session jobs are cancelled before the socket and database are closed under them.
        sessionScope.cancel()
        // Errors while disconnecting are swallowed so the switch still goes on.
        runCatching { wsManager.disconnect() }

        runCatching { ModelRepository.release() }
        runCatching { InFlightDownloads.cancelAll() }

        // Closing and clearing the shared instance under the companion's lock lets the next
        // getInstance call open the database for the new profile.
        synchronized(AppDatabase.Companion) {
            AppDatabase.instance?.close()
            AppDatabase.instance = null
        }

        // Drop key material cached for the previous profile.
        Identity.cachedKeyPair = null
        Wallet.cachedKeyPair = null

        // The accounts are checked again after teardown; a false result here returns with the old
        // session stopped and no new one started.
        val allowed = AccountUtils.accounts(this).any { it.id == profileId }
        if (!allowed) return false

        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // reads later in this process see the new id.
        AccountUtils.prefs(this)
            .edit().putString("active_id", profileId)
            .apply()

        wsManager = WebSocketManager(this)
        chatRepository = ChatRepository(this)
        // A new scope replaces the cancelled one before startSessionJobs launches into it.
        sessionScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        startSessionJobs()
        return true
    }

    /** The share link (QR payload) of the relay node this session is connected to, or null. */
    suspend fun ownNodeLink(): String? {
        // Returns null when no node is connected or when that node id is missing from the
        // known-nodes table.
        val id = wsManager.connectedNodeId ?: return null
        val node = AppDatabase.getInstance(this).knownNodeDao().findByNodeId(id) ?: return null
        return NodeQrUtils.encode(node.url, id, node.pubkeyB64)
    }

    /**
     * Registers the hardware wallet receiver for USB attach, detach and permission broadcasts.
     */
    private fun registerUsbReceiver() {
        val action = IntentFilter().apply {
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
            // A custom action, delivered once the user answers a USB permission request.
            addAction("com.bratenor.messenger.USB_PERMISSION")
        }
        // On Android 13 and later a flag must be passed; RECEIVER_NOT_EXPORTED stops other apps
        // from sending to this receiver.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            Context.RECEIVER_NOT_EXPORTED else 0
        val receiver =
            HardwareWalletRepository.usbReceiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Registered on the application context, so it stays registered for the life of the
            // process.
            applicationContext.registerReceiver(receiver, action, flags)
        } else {
            applicationContext.registerReceiver(receiver, action)
        }
    }

    companion object {
        /** True while the app is in the foreground (AppLifecycleObserver sets it). */
        @JvmField @Volatile var initialized = false

        /** When the app was first installed, in ms; set on start. */
        @Volatile var appFirstInstallMs = 0L
    }
}
