package com.bratenor.messenger.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * One emoji reaction from one sender on a message.
 *
 * Two reactions with the same (messageId, fromAddr) share a primary key.
 */
@Entity(
    tableName = "message_reactions",
    primaryKeys = ["messageId", "fromAddr"],
)
/**
 * Each sender keeps at most one reaction per message. A second emoji collides on the primary key.
 */
data class MessageReactionEntity(
    @ColumnInfo(name = "messageId") val messageId: String,
    @ColumnInfo(name = "fromAddr") val fromAddr: String,
    val emoji: String,
    @ColumnInfo(name = "reactedAt") val reactedAt: Long,
)
