/*
 * Runs a minimal foreground service that keeps the shared app WebSocket connected while a user is
 * logged in, and shows its online, connecting or offline state in a silent ongoing notification.
 * Each start request does three things: it connects if the socket is disconnected, it asks
 * PushRegistrar to register the helper flag when the stored prefs show that this has not happened
 * yet, and it starts one collector on the socket state. That collector redraws the notification on
 * every state change and retries the connection five seconds after each disconnect. Destroying the
 * service cancels the collector through the shared scope.
 */
package com.bratenor.messenger.service

import app.push.PushRegistrar
import app.wallet.Identity
import app.wallet.SecureKeyHelper
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.WsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * ConnectionService — lightweight foreground service that keeps the
 * WebSocket connected.
 *
 * Shows a persistent, minimum-priority notification indicating
 * online/offline status.
 */
class ConnectionService : Service() {

    /**
     * The channel and notification ids differ from the helper service's "rfm_helper" and 1001, so
     * both notifications can be shown at the same time.
     */
    companion object {
        private const val CHANNEL_ID = "rfm_connection"
        private const val NOTIFICATION_ID = 1002
        private const val TAG = "ConnectionService"
        const val ACTION_STOP = "com.bratenor.messenger.connection.STOP"
    }

    /**
     * The SupervisorJob keeps one failed child from cancelling the scope, and onDestroy cancels
     * the whole scope at once.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var watchJob: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        createChannel()
        // The service enters the foreground with the offline text, and the state collector later
        // replaces that notification in place under the same id.
        startForeground(NOTIFICATION_ID, createNotification(WsState.DISCONNECTED))
        Log.i(TAG, "started")
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
        Log.i(TAG, "stopped")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A restart through START_STICKY delivers a null intent, so the action is null and the
        // normal connect-and-watch path runs.
        if (intent?.action == ACTION_STOP) {
            stopSelf()
            return START_NOT_STICKY
        }

        // When the user is logged out, this calls stopSelf, but onStartCommand keeps going, so the
        // watcher is still launched until onDestroy cancels the scope.
        connectIfNeeded()

        // Register the helper flag with the push registrar unless already registered
        val prefs = SecureKeyHelper.openEncryptedPrefsRecovering(this, "rf_push_prefs")
        if (Identity.isLoggedIn(this)) {
            // Registration counts as done only when both values are present; for example, a true
            // flag with no stored device_id still triggers registration.
            val alreadyRegistered = prefs.getBoolean("helper_active_sent", false) &&
                prefs.getString("device_id", null) != null
            if (!alreadyRegistered) {
                // This runs on PushRegistrar's own scope rather than this service's scope, so
                // cancelling the service scope does not cancel it.
                PushRegistrar.scope.launch { PushRegistrar.ensureHelperFlagRegistered(this@ConnectionService) }
            } else {
                Log.d("PushRegistrar", "helper flag already registered — skip")
            }
        } else {
            Log.d("PushRegistrar", "not logged in — skip helper registration")
        }

        watchConnection()

        return START_STICKY
    }

    private fun connectIfNeeded() {
        if (!Identity.isLoggedIn(this)) {
            stopSelf()
            return
        }
        val app = application as NoraApp
        val wsState = app.wsManager.state.value
        if (wsState == WsState.DISCONNECTED) {
            app.wsManager.connect()
        }
    }

    private fun watchConnection() {
        // Repeated start commands reuse the running collector instead of stacking up duplicate
        // collectors.
        if (watchJob?.isActive == true) return
        val app = application as NoraApp
        watchJob = scope.launch {
            app.wsManager.state.collect { state ->
                val notification = createNotification(state)
                val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.notify(NOTIFICATION_ID, notification)

                // When the WebSocket drops, try to reconnect after a delay.
                if (state == WsState.DISCONNECTED) {
                    // The collector is suspended here, so any newer state is handled only after
                    // the wait and the reconnect attempt return.
                    delay(5000)
                    connectIfNeeded()
                }
            }
        }
    }

    private fun createChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            getString(R.string.connsvc_channel_name),
            NotificationManager.IMPORTANCE_MIN,
        ).apply {
            description = getString(R.string.connsvc_channel_desc)
            setShowBadge(false)
            setSound(null, null)
            enableVibration(false)
        }
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)
    }

    /**
     * The three branches cover every WsState value, so the when needs no else branch.
     */
    private fun createNotification(state: WsState): Notification {
        val statusText = when (state) {
            WsState.CONNECTED -> getString(R.string.connsvc_status_online)
            WsState.CONNECTING -> getString(R.string.connsvc_status_connecting)
            WsState.DISCONNECTED -> getString(R.string.connsvc_status_offline)
        }
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
        val pi = PendingIntent.getActivity(
            this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE
        )
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.connsvc_title))
            .setContentText(statusText)
            .setContentIntent(pi)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()
    }
}
