package app.chat2

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.ScheduledMessageEntity
import com.bratenor.messenger.push.ScheduledMessageReceiver
import java.util.UUID

/**
 * Scheduled send: messages wait in scheduled_messages until their time; one alarm, armed for the
 * earliest, wakes [ScheduledMessageReceiver], which sends what is due.
 */
object ScheduledMessageManager {

    suspend fun scheduleMessage(context: Context, chatId: String, text: String, atMillis: Long) {
        val now = System.currentTimeMillis()
        AppDatabase.getInstance(context).scheduledMessageDao()
            .insertScheduled(ScheduledMessageEntity(UUID.randomUUID().toString(), chatId, text, atMillis, now))
        rescheduleNextAlarm(context)
    }

    /** Sends each due message to its chat; a message that fails stays scheduled for the next pass. */
    suspend fun sendDueMessages(context: Context) {
        val app = context.applicationContext as NoraApp
        val dao = AppDatabase.getInstance(context).scheduledMessageDao()
        for (message in dao.getDueMessages(System.currentTimeMillis())) {
            runCatching {
                val repo = app.chatRepository
                if (repo.isGroupConversation(message.peerAddress)) {
                    repo.sendGroupMessage(app.wsManager, message.peerAddress, message.plaintext)
                } else {
                    repo.deliverEnvelope(app.wsManager, message.peerAddress, message.plaintext)
                }
            }.onSuccess { dao.deleteScheduled(message.id) }
        }
        rescheduleNextAlarm(context)
    }

    /** Arms the alarm for the earliest scheduled message, or cancels it when none is left. */
    suspend fun rescheduleNextAlarm(context: Context) {
        val next = AppDatabase.getInstance(context).scheduledMessageDao().getDueMessages(Long.MAX_VALUE)
            .minOfOrNull { it.scheduledAt }
        val alarms = context.getSystemService(AlarmManager::class.java) ?: return
        val intent = PendingIntent.getBroadcast(
            context, 0, Intent(context, ScheduledMessageReceiver::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        if (next == null) {
            alarms.cancel(intent)
            return
        }
        try {
            alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, intent)
        } catch (e: SecurityException) {
            // Without the exact-alarm permission the send may come a little late.
            alarms.set(AlarmManager.RTC_WAKEUP, next, intent)
        }
    }
}
