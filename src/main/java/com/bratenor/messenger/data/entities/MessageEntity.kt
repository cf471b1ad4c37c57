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
    primaryKeys = ["id"],
    indices = [Index("recipientId", "timestamp"), Index("senderId", "recipientId"), Index("burnTriggerAt"), Index("starred")]
)
/**
 * The primary key is id, as in DatabaseSchema's CREATE TABLE, so a reply_to_id matches one row.
 * Room stores the Boolean columns as 0 and 1. Every nullable column starts as null.
 */
data class MessageEntity(
    val id: String,
    @ColumnInfo(name = "senderId") val senderId: String,
    @ColumnInfo(name = "recipientId") val recipientId: String,
    @ColumnInfo(name = "ephemeralKey") val ephemeralKey: String,
    val ciphertext: String,
    val nonce: String,
    val timestamp: Long,
    val delivered: Boolean = false,
    val readAt: Long? = null,
    val plaintext: String? = null,
    val isOutgoing: Boolean = false,
    @ColumnInfo(name = "replyToId") val replyToId: String? = null,
    @ColumnInfo(name = "editedAt") val editedAt: Long? = null,
    @ColumnInfo(name = "burnAfterSec") val burnAfterSec: Int? = null,
    @ColumnInfo(name = "burnTriggerAt") val burnTriggerAt: Long? = null,
    @ColumnInfo(name = "starred") val starred: Boolean = false,
    @ColumnInfo(name = "starredAt") val starredAt: Long? = null,
    @ColumnInfo(name = "transcript") val transcript: String? = null,
    @ColumnInfo(name = "tags") val tags: String? = null,
    @ColumnInfo(name = "translatedText") val translatedText: String? = null,
    @ColumnInfo(name = "translatedLang") val translatedLang: String? = null,
    @ColumnInfo(name = "viewOnce") val viewOnce: Boolean = false,
    @ColumnInfo(name = "noForward") val noForward: Boolean = false,
    @ColumnInfo(name = "viewedAt") val viewedAt: Long? = null,
    // Spam verdict for the message; null = not yet classified.
    @ColumnInfo(name = "spamVerdict") val spamVerdict: String? = null,
    @ColumnInfo(name = "spamReason") val spamReason: String? = null,
    /** Short summary of a voice memo transcript. */
    @ColumnInfo(name = "voiceSummary") val voiceSummary: String? = null,
    /** Non-null when a send attempt failed. */
    @ColumnInfo(name = "sendError") val sendError: String? = null,
)
