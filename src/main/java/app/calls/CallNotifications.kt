/*
 * Posts the incoming-call notification and builds the intents behind it. showCallNotification
 * first makes sure the "rfm_calls" channel exists. It then wraps three intents as PendingIntents:
 * an open intent and an accept intent, both going to CallActivity through buildCallIntent, and a
 * decline broadcast to CallActionReceiver. These feed a call-style notification posted under the
 * fixed id 4041, so a newer call replaces the notification of an older one.
 */
package app.calls

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.ContextCompat
import com.bratenor.messenger.calls.CallActionReceiver
import com.bratenor.messenger.calls.CallActivity
import com.bratenor.messenger.foss.R
import app.call.CallMedia

object CallNotifications {
    @JvmStatic
    fun createCallChannel(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created only once, and Android keeps an existing channel's sound,
        // vibration and importance, so edits below reach only devices where "rfm_calls" does not
        // exist yet.
        if (manager.getNotificationChannel("rfm_calls") != null) return
        val ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        val audio = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        val ch = NotificationChannel(
            "rfm_calls",
            context.getString(R.string.call_channel_name),
            NotificationManager.IMPORTANCE_HIGH,
        ).apply {
            description = context.getString(R.string.call_channel_desc)
            setSound(ringtone, audio)
            enableVibration(true)
            // Times in ms alternate wait and vibrate: no delay, then three 1000 ms pulses
            // separated by 800 ms pauses, 4600 ms in all.
            vibrationPattern = longArrayOf(0, 1000, 800, 1000, 800, 1000)
            lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            setBypassDnd(true)
        }
        manager.createNotificationChannel(ch)
    }

    @JvmStatic
    fun showCallNotification(
        context: Context,
        callId: String,
        from: String,
        media: CallMedia,
        peerName: String,
    ) {
        createCallChannel(context)
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        val openIntent = buildCallIntent(context, callId, from, media, action = null)
        // Request codes come from callId: with hash h, open uses h, accept h + 1 and decline h +
        // 2, so the three PendingIntents of one call stay separate. FLAG_UPDATE_CURRENT lets a
        // repeat with the same code replace the old extras, and the additions wrap silently on Int
        // overflow.
        val openPending = PendingIntent.getActivity(context, callId.hashCode(), openIntent, flags)

        val acceptIntent = buildCallIntent(context, callId, from, media, "com.bratenor.messenger.call.ACCEPT")
        val acceptPending = PendingIntent.getActivity(context, callId.hashCode() + 1, acceptIntent, flags)

        val declinePending = PendingIntent.getBroadcast(
            context,
            callId.hashCode() + 2,
            Intent(context, CallActionReceiver::class.java).setAction("com.bratenor.messenger.call.DECLINE").putExtra("callId", callId),
            flags,
        )

        // A blank or whitespace-only peer name falls back to the generic title string.
        val title = peerName.ifBlank { context.getString(R.string.call_notif_title) }
        val caller = Person.Builder().setName(title).setImportant(true).build()
        // CallStyle takes the decline intent before the accept intent. Ongoing with auto-cancel
        // off, the notification stays until something cancels id 4041, and the full-screen intent
        // can launch CallActivity directly.
        val builder = NotificationCompat.Builder(context, "rfm_calls")
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(Color.parseColor("#7C5CFF"))
            .setContentText(
                context.getString(
                    if (media == CallMedia.VIDEO) R.string.call_notif_text_video
                    else R.string.call_notif_text_audio,
                ),
            )
            .setStyle(
                NotificationCompat.CallStyle.forIncomingCall(caller, declinePending, acceptPending)
                    .setIsVideo(media == CallMedia.VIDEO),
            )
            .addPerson(caller)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOngoing(true)
            .setAutoCancel(false)
            .setFullScreenIntent(openPending, true)
            .setContentIntent(openPending)

        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Before API 33 posting needs no runtime permission; from 33 on, if POST_NOTIFICATIONS is
        // not granted, nothing is posted and no error is raised.
        if (android.os.Build.VERSION.SDK_INT < 33 ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            nm.notify(4041, builder.build())
        }
    }

    @JvmStatic
    fun buildCallIntent(
        context: Context,
        callId: String?,
        from: String?,
        media: CallMedia,
        action: String?,
    ): Intent {
        // A null action means a plain open. The media travels as its enum name string, and
        // CLEAR_TOP reuses a CallActivity already in the task by clearing the activities above it.
        return Intent(context, CallActivity::class.java).apply {
            this.action = action
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("callId", callId)
            putExtra("from", from)
            putExtra("media", media.name)
        }
    }
}
