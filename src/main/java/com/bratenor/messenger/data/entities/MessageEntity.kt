package com.bratenor.messenger.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/**
 * Message row. sender_id and recipient_id are the addresses of the two parties;
 * ephemeral_key/ciphertext/nonce come from the envelope.
 *
 * `reply_to_id` references another MessageEntity.id in the same conversation; null when ordinary.
 * `edited_at` is set when the user edits a sent message; null when unedited.
 */
@Entity(
    tableName = "messages",
    primaryKeys = ["id", "recipient_id"],
    indices = [Index("recipient_id"), Index("reply_to_id"), Index("tags")]
)
/**
 * The primary key is (id, recipient_id), so one id may appear once per recipient, and a
 * reply_to_id can match more than one row unless recipient_id is also compared. Room stores the
 * Boolean columns as 0 and 1; starred, view_once and no_forward declare a SQL default of 0 so that
 * rows inserted without them read back as false. Every nullable column starts as null.
 */
data class MessageEntity(
    val id: String,
    @ColumnInfo(name = "sender_id") val senderId: String,
    @ColumnInfo(name = "recipient_id") val recipientId: String,
    @ColumnInfo(name = "ephemeral_key") val ephemeralKey: String,
    val ciphertext: String,
    val nonce: String,
    val timestamp: Long,
    val delivered: Boolean = false,
    val readAt: Long? = null,
    val plaintext: String? = null,
    val isOutgoing: Boolean = false,
    @ColumnInfo(name = "reply_to_id") val replyToId: String? = null,
    @ColumnInfo(name = "edited_at") val editedAt: Long? = null,
    @ColumnInfo(name = "burn_after_sec") val burnAfterSec: Int? = null,
    @ColumnInfo(name = "burn_trigger_at") val burnTriggerAt: Long? = null,
    @ColumnInfo(name = "starred", defaultValue = "0") val starred: Boolean = false,
    @ColumnInfo(name = "starred_at") val starredAt: Long? = null,
    @ColumnInfo(name = "transcript") val transcript: String? = null,
    @ColumnInfo(name = "tags") val tags: String? = null,
    @ColumnInfo(name = "translated_text") val translatedText: String? = null,
    @ColumnInfo(name = "translated_lang") val translatedLang: String? = null,
    @ColumnInfo(name = "view_once", defaultValue = "0") val viewOnce: Boolean = false,
    @ColumnInfo(name = "no_forward", defaultValue = "0") val noForward: Boolean = false,
    @ColumnInfo(name = "viewed_at") val viewedAt: Long? = null,
    // Spam verdict for the message; null = not yet classified.
    @ColumnInfo(name = "spam_verdict") val spamVerdict: String? = null,
    @ColumnInfo(name = "spam_reason") val spamReason: String? = null,
    /** Short summary of a voice memo transcript. */
    @ColumnInfo(name = "voice_summary") val voiceSummary: String? = null,
    /** Non-null when a send attempt failed. */
    @ColumnInfo(name = "send_error") val sendError: String? = null,
)
