/*
 * Runs the foreground service for helper (volunteer) mode. The service builds a
 * VolunteerController on the shared WebSocket manager, starts its frame, session and keep-alive
 * loops, and registers its network and charging listeners. It shares the controller through
 * reasonFlow and HelperUsage.controller, and keeps the last connection state and pause reason so
 * it can redraw its localized notification. A start command either redraws the notification, turns
 * helper mode off, or reconnects and creates the controller once, provided helper mode is enabled
 * and the user is logged in. onDestroy tears down, in order, everything that creation registered,
 * tells the server the helper is unregistering, and flushes the usage data.
 */
package com.bratenor.messenger.service

import app.chat.LocaleHelper
import app.dialog.ChargingListener
import app.response.VolunteerNetworkCallback
import app.volunteer.ActiveStatus
import app.volunteer.ErrorStatus
import app.volunteer.HelperStatus
import app.volunteer.HelperUsage
import app.volunteer.IdleStatus
import app.volunteer.KeepAliveLoop
import app.volunteer.ServiceStateCollector
import app.volunteer.SessionReadyCollector
import app.volunteer.StoppedStatus
import app.volunteer.VolFramesCollector
import app.volunteer.VolunteerController
import app.wallet.Identity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.WsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class HelperService : Service() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The controller is null until a start command finds helper mode enabled and a logged-in user;
     * it is set back to null in onDestroy.
     */
    private var controller: VolunteerController? = null
    private var loopJob: Job? = null
    /**
     * Publishes the current controller, or null, to anything that collects from this service.
     */
    internal val reasonFlow = MutableStateFlow<VolunteerController?>(null)

    // State cached for notifications.
    @Volatile internal var connectionState: WsState = WsState.DISCONNECTED
    /**
     * With the default ErrorStatus, createNotification falls through to the text chosen by the
     * connection state.
     */
    @Volatile internal var pauseReason: HelperStatus = ErrorStatus.instance

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        createChannel()
        startForeground(NOTIFICATION_ID, createNotification(WsState.DISCONNECTED, ErrorStatus.instance))
        Log.i(TAG, "started")
    }

    /**
     * Calling createNotificationChannel again with the same id updates the channel's name and
     * description, so a locale change is shown without creating a new channel.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-create channel and update notification
        createChannel()
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(NOTIFICATION_ID, createNotification(connectionState, pauseReason))
    }

    override fun onDestroy() {
        // Cancelling the service scope first stops the ServiceStateCollector job before the
        // controller is taken apart.
        scope.cancel()
        HelperUsage.controller = null
        controller?.let { ctl ->
            ctl.scope.cancel()
            ctl.sessionScope?.let { cb ->
                runCatching {
                    (ctl.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                        .unregisterNetworkCallback(cb)
                }
            }
            ctl.sessionScope = null
            ctl.listener?.let { receiver ->
                runCatching { ctl.context.unregisterReceiver(receiver) }
            }
            ctl.listener = null
            // The stop flag and the unregister frame are handled under the controller lock, and
            // getAndSet makes sure "vol_unregister" is sent at most once, and only if the
            // controller had registered.
            synchronized(ctl.lock) {
                ctl.stopped = true
                if (ctl.registered.getAndSet(false)) {
                    ctl.webSocketManager.sendVolFrame(buildJsonObject {
                        put("type", "vol_unregister")
                    })
                }
            }
            ctl.relay.shutdown()
            // The generation is reset before usage is flushed, so the flush sees zero sessions.
            HelperUsage.generation = 0
            HelperUsage.flushUsage(ctl.context)
        }
        controller = null
        reasonFlow.value = null
        super.onDestroy()
        Log.i(TAG, "stopped")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A refresh only rebuilds the channel and the notification from the cached state; it does
        // not touch the connection or the controller.
        if (intent?.action == ACTION_REFRESH) {
            createChannel() // re-create with current strings
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.notify(NOTIFICATION_ID, createNotification(connectionState, pauseReason))
            return START_STICKY
        }
        if (intent?.action == ACTION_STOP) {
            Log.i(TAG, "stop from notification")
            // This only stores helper mode as disabled. START_NOT_STICKY means the system will not
            // recreate the service on its own if it is killed.
            HelperUsage.setEnabled(this, false)
            return START_NOT_STICKY
        }
        reconnectIfNeeded()

        // The null check makes the controller a single instance per service lifetime, however many
        // start commands arrive.
        if (controller == null) {
            if (HelperUsage.isEnabled(this) && Identity.isLoggedIn(this)) {
                val app = application as NoraApp
                val ctl = VolunteerController(this, app.wsManager)
                ctl.apply {
                    // All three loops run on the controller's own scope, so cancelling that scope
                    // in onDestroy stops all of them together.
                    scope.launch { VolFramesCollector(this@apply).run() }
                    scope.launch { SessionReadyCollector(this@apply).run() }
                    scope.launch { KeepAliveLoop(this@apply).run(this) }

                    val cb = VolunteerNetworkCallback(this, 1)
                    // The callback is stored in sessionScope only when registration succeeds, and
                    // onDestroy later unregisters exactly what was stored there.
                    runCatching {
                        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                            .registerDefaultNetworkCallback(cb)
                    }.onSuccess { sessionScope = cb }
                        .onFailure { t -> Log.w("VolunteerCtl", "NetworkCallback: $t") }

                    val plug = ChargingListener(this, 4)
                    val pf = IntentFilter().apply {
                        addAction(Intent.ACTION_POWER_CONNECTED)
                        addAction(Intent.ACTION_POWER_DISCONNECTED)
                    }
                    runCatching {
                        // The charging receiver is registered as not exported, so it gets only the
                        // system power connected and disconnected broadcasts. It is stored in
                        // listener only on success.
                        ContextCompat.registerReceiver(context, plug, pf, ContextCompat.RECEIVER_NOT_EXPORTED)
                    }.onSuccess { listener = plug }
                }
                controller = ctl
                reasonFlow.value = ctl
                // Both handles are published only after all the loops and listeners have been
                // attached.
                HelperUsage.controller = controller
            }
        }

        if (loopJob == null) {
            // The null check launches this job at most once, even when the controller could not be
            // created.
            loopJob = scope.launch { ServiceStateCollector() }
        }

        return START_STICKY
    }

    private fun createChannel() {
        // LocaleHelper.wrap supplies the context that the channel's strings are read from.
        val ctx = LocaleHelper.wrap(this)
        val ch = NotificationChannel(
            CHANNEL_ID,
            ctx.getString(R.string.helpersvc_channel_name),
            NotificationManager.IMPORTANCE_LOW,
        ).apply {
            description = ctx.getString(R.string.helpersvc_channel_desc)
            setShowBadge(false)
        }
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(ch)
    }

    internal fun createNotification(state: WsState, reason: HelperStatus): Notification {
        val ctx = LocaleHelper.wrap(this)
        // The pause reasons take priority over the connection state. For example, StoppedStatus
        // while CONNECTED shows the restricted text, and ErrorStatus while CONNECTED shows the
        // connecting text.
        val statusText = when {
            reason is StoppedStatus -> ctx.getString(R.string.helpersvc_paused_restricted)
            reason is IdleStatus -> ctx.getString(R.string.helpersvc_paused_limits)
            state == WsState.CONNECTED && reason is ActiveStatus -> HelperUsage.relayStatusText(ctx, reason.people, reason.monthBytes)
            state == WsState.CONNECTED -> ctx.getString(R.string.helpersvc_connecting)
            state == WsState.CONNECTING -> ctx.getString(R.string.helpersvc_connecting)
            else -> ctx.getString(R.string.helpersvc_status_waiting)
        }
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
        val pi = PendingIntent.getActivity(
            this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE
        )
        val stopIntent = Intent(this, HelperService::class.java).setAction(ACTION_STOP)
        // The two PendingIntents use different request codes, 0 and 1, one for the content tap and
        // one for the stop action, and both are immutable as current Android requires.
        val stopPi = PendingIntent.getService(
            this, 1, stopIntent, PendingIntent.FLAG_IMMUTABLE
        )
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_menu_share)
            .setContentTitle(ctx.getString(R.string.helpersvc_title))
            .setContentText(statusText)
            .setContentIntent(pi)
            .addAction(android.R.drawable.ic_delete, ctx.getString(R.string.helpersvc_action_stop), stopPi)
            .setOngoing(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()
    }

    /**
     * Reconnects the WebSocket when the user is logged in and it is disconnected.
     */
    internal fun reconnectIfNeeded() {
        // When the user is logged out, this returns without stopping the service, which is
        // different from ConnectionService.
        if (!Identity.isLoggedIn(this)) return
        val app = application as NoraApp
        if (app.wsManager.state.value == WsState.DISCONNECTED) {
            app.wsManager.connect()
            Log.i(TAG, "reconnected WebSocket for helper mode")
        }
    }

    companion object {
        private const val CHANNEL_ID = "rfm_helper"
        private const val NOTIFICATION_ID = 1001
        private const val TAG = "HelperService"
        const val ACTION_STOP = "com.bratenor.messenger.helper.STOP"
        const val ACTION_REFRESH = "com.bratenor.messenger.helper.REFRESH"
    }
}
