package app.notify

import android.app.NotificationManager
import android.content.Context

/**
 * The launcher badge counts the app's message notifications ("rfm_messages", one per message).
 * When messages are deleted by their burn timer, those notifications may show text that no longer
 * exists, so they are taken down and the badge follows.
 */
object BadgeUpdater {
    fun update(context: Context) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        for (sbn in nm.activeNotifications) {
            if (sbn.notification.channelId == "rfm_messages") nm.cancel(sbn.tag, sbn.id)
        }
    }
}
