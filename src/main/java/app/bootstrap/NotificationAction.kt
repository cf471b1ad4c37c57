/*
 * Notification callback: if the app is not initialized and keepSync is false it shows a message
 * notification with id and sender, otherwise a sync notification; any throwable is swallowed.
 */
package app.bootstrap

import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.network.IncomingMessage
import app.push.PushNotifier

class NotificationAction(
    private val app: NoraApp,
    private val msg: IncomingMessage,
    private val keepSync: Boolean
) : () -> Unit {
    override fun invoke() { try { if (!NoraApp.initialized && !keepSync) PushNotifier.showNotification(app, msg.messageId, msg.from) else PushNotifier.showSyncNotification(app, msg.messageId) } catch (_: Throwable) {} }
}
