/*
 * Decides whether a new message raises a system notification, then builds and posts it.
 * showMessageNotification runs its gates in order: muted unless mentioned, quiet hours, a group
 * with pendingFrom set, then AntiSpam. Whenever a gate stops the message, the notification for
 * that message ID is cancelled instead. A message that passes gets the channel, an optional sender
 * label and a preview from buildPreviewText and truncatePreview, plus a tap intent to
 * MainActivity. Posting and cancelNotification derive the same ID from msgId, so a cancel removes
 * the matching post.
 */
package app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import app.chat.AntiSpam
import app.chat.MentionDetector
import app.chat.QuietHoursStore
import app.chat.data.MessageDao2
import app.chat.data.UserDaoImpl
import app.wallet.Identity
import com.bratenor.messenger.MainActivity
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.PaymentMessage
import com.bratenor.messenger.foss.R
import androidx.core.app.NotificationCompat
import androidx.core.content.PermissionChecker
import java.util.Calendar
import java.util.regex.Pattern

internal object PushNotifier {
	@JvmStatic public fun showMessageNotification(ctx: Context, msgId: String, senderAddress: String?) {
		if (senderAddress != null) {
			// Muted chats still notify when the message mentions the user
			val blocked = runCatching {
				val now = System.currentTimeMillis()
				val db = AppDatabase.getInstance(ctx)

				val meta = db.chatMetaDao().getChatMeta(senderAddress)
				val mutedUntil = meta?.mutedUntil
				// A null mutedUntil, or one already in the past, means the chat is not muted.
				val muted = (mutedUntil != null) && (mutedUntil > now)
				val myUsername = Identity.getUsername(ctx)
				val message = (db.messageDao() as MessageDao2).findMessageByIdNow(msgId)
				Pair(muted, MentionDetector.containsMention(message?.plaintext, myUsername))
			}.getOrDefault(Pair(false, false))

			// If the database read fails, the block yields (false, false), so the message counts
			// as unmuted and goes on to the next gates.
			val isMuted = blocked.first
			val isMentioned = blocked.second

			if (isMuted && (!isMentioned)) {
				cancelNotification(ctx, msgId)
				return
			}
		}
		val quietHours = QuietHoursStore.INSTANCE.loadWindow(ctx)
		if (quietHours.enabled) {
			val now = Calendar.getInstance()
			// Minutes since local midnight, from 0 to 1439; for example, 22:30 gives 1350.
			val minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
			val start = quietHours.startMinutes
			val end = quietHours.endMinutes
			// A window with start after end runs past midnight
			val inQuietHours = if (start <= end) minuteOfDay < end && start <= minuteOfDay else minuteOfDay >= start || minuteOfDay < end
			// For example, with start 1320 (22:00) and end 420 (07:00), minutes 1400 and 300 are
			// quiet and 600 is not. Equal start and end take the first branch, which never
			// matches, so such a window never suppresses.
			if (inQuietHours) {
				cancelNotification(ctx, msgId)
				return
			}
		}

		if (senderAddress != null) {
			// A failed lookup counts as not in a call. If the message's recipientId names a group
			// whose pendingFrom is non-null, the notification is suppressed.
			val inGroupCall = runCatching {
				val db = AppDatabase.getInstance(ctx)
				val message = (db.messageDao() as MessageDao2).findMessageByIdNow(msgId)
				var inCall = false
				val group = message?.recipientId
				if (group != null) {
					val circle = db.groupDao().getGroup(group)
					if (circle?.pendingFrom != null) {
						inCall = true
					}
				}
				inCall
			}.getOrDefault(false)
			// The sender must also pass AntiSpam.isAllowedBlocking; a false result cancels any
			// existing notification for this message.
			if (inGroupCall || !AntiSpam.isAllowedBlocking(ctx, senderAddress)) {
				cancelNotification(ctx, msgId)
				return
			}
		}
		val nm = ctx.getSystemService("notification") as NotificationManager
		// The channel is created only when it is missing, so an existing channel is left
		// untouched.
		if (nm.getNotificationChannel("rfm_messages") == null) {
			val ch = NotificationChannel("rfm_messages", ctx.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_HIGH)
			ch.setDescription(ctx.getString(R.string.push_channel_desc))
			ch.enableVibration(true)
			ch.setShowBadge(true)
			nm.createNotificationChannel(ch)
		}
		var title = ctx.getString(R.string.push_new_message_title)
		var body = ctx.getString(R.string.push_new_message_body)
		// The sender label and message text replace the generic strings only when the show_preview
		// preference is true, and it defaults to false. An exception inside the block leaves the
		// generic strings.
		if (senderAddress != null && ctx.getSharedPreferences("rf_push_user_prefs", 0).getBoolean("show_preview", false)) {
			runCatching {
				val db = AppDatabase.getInstance(ctx)
				val user = (db.userDao() as UserDaoImpl).getUserById(senderAddress)
				// The label is chosen in order: a non-blank local nickname, then a non-blank
				// username, then the address itself.
				var label: String? = null
				if (user != null) {
					label = user.localNickname
					if (label != null && label.isBlank()) {
						label = null
					}
				}
				if ((label == null) && (user != null)) {
					val u = user.username
					if (u != null && !u.isBlank()) {
						label = u
					}
				}
				if (label == null) {
					// An address longer than 10 characters keeps its first 6 and last 4 around an
					// ellipsis, so a 42-character address becomes 11 characters.
					label = if (senderAddress.length > 10) senderAddress.take(6) + "…" + senderAddress.takeLast(4) else senderAddress
				}
				val message = (db.messageDao() as MessageDao2).findMessageByIdNow(msgId)
				val preview = buildPreviewText(ctx, message?.plaintext)
				// A blank preview keeps the generic body, but the title still becomes the label.
				if (!preview.isBlank()) {
					body = preview
				}
				title = label
			}
		}
		val openApp = Intent(ctx, MainActivity::class.java)
		openApp.setFlags(872415232)
		openApp.putExtra("open_from_push_msg_id", msgId)
		if (senderAddress != null) {
			openApp.putExtra("open_peer_addr", senderAddress)
		}
		// The request code is the sender's hash, or 0 when there is no sender. With
		// FLAG_UPDATE_CURRENT, each sender shares one PendingIntent whose extras are replaced by
		// the latest message.
		val pi = PendingIntent.getActivity(ctx, senderAddress?.hashCode() ?: 0, openApp, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

		val builder = NotificationCompat.Builder(ctx, "rfm_messages")
		builder.setSmallIcon(R.drawable.ic_notification)
		builder.setColor(Color.parseColor("#7C5CFF"))
		builder.setContentTitle(title)
		builder.setContentText(body)
		builder.setPriority(1)
		builder.setCategory("msg")
		builder.setAutoCancel(true)
		builder.setOnlyAlertOnce(true)
		builder.setContentIntent(pi)
		val n = builder.build()

		val manager = ctx.getSystemService("notification") as NotificationManager
		// On API 33 and later, if POST_NOTIFICATIONS is not granted, the already built
		// notification is dropped without posting.
		if (Build.VERSION.SDK_INT >= 33 && PermissionChecker.checkSelfPermission(ctx, "android.permission.POST_NOTIFICATIONS") != 0) {
			return
		}
		// This ID must match the one in cancelNotification. The remainder keeps the sign of the
		// hash, so IDs fall between -7999 and 11999.
		manager.notify(msgId.hashCode() % 10000 + 2000, n)
	}

	/**
	 * Maps a message's raw text to a short notification line. Prefix checks are case-sensitive and
	 * their order matters: rf-group-msg is tested before rf-group, and both are tested before the
	 * catch-all rf- branch, which gives the generic body. Text starting with { that
	 * PaymentMessage.parse accepts shows the formatted amount, and any other text is truncated.
	 * Null or whitespace-only input returns an empty string.
	 */
	public fun buildPreviewText(ctx: Context, plaintext: String?): String {
		val raw = plaintext?.trim()
		val text = if (raw != null) raw else ""
		if (text.isEmpty()) {
			return ""
		}
		if (text.startsWith("rf-loc", false) || text.startsWith("rf-locshare", false)) {
			return ctx.getString(R.string.push_preview_location)
		}
		if (text.startsWith("rf-attach", false)) {
			return ctx.getString(R.string.push_preview_attachment)
		}
		if (!text.startsWith("rf-group-msg", false)) {
			return if (text.startsWith("rf-group", false)) ctx.getString(R.string.push_preview_group) else (if (text.startsWith("rf-", false)) ctx.getString(R.string.push_new_message_body) else (if (text.startsWith("{", false) && PaymentMessage.parse(text) != null) {
				ctx.getString(R.string.push_preview_payment, PaymentMessage.parse(text)!!.formatAmount())
			} else {
				truncatePreview(text)
			}))
		}
		// Group messages carry the text after the second ':'
		val body = text.substringAfter(':', "").substringAfter(':', "").trim()
		// For example, rf-group-msg:abc:hello there gives hello there. With fewer than two colons
		// the body is empty, and the group label is used instead.
		return (if (body.length > 0) truncatePreview(body) else ctx.getString(R.string.push_preview_group))
	}

	/**
	 * Collapses each run of whitespace to one space and trims the result. Text longer than 120
	 * characters becomes its first 119 plus an ellipsis, so 200 characters become exactly 120.
	 */
	public fun truncatePreview(text: String): String {
		val collapsed = Pattern.compile("\\s+").matcher(text).replaceAll(" ").trim()
		return (if (collapsed.length > 120) collapsed.take(119) + "…" else collapsed)
	}

	/**
	 * Uses the same ID formula as the post in showMessageNotification, and swallows any exception
	 * so a cancel inside a gate never throws.
	 */
	public fun cancelNotification(ctx: Context, msgId: String) {
		runCatching({
			val id = 2000 + msgId.hashCode() % 10000
			val nm = ctx.getSystemService("notification") as NotificationManager
			nm.cancel(id)
		})
	}
}
