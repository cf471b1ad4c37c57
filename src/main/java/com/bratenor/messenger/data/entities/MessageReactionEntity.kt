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
    primaryKeys = ["message_id", "from_addr"],
)
/**
 * Each sender keeps at most one reaction per message. A second emoji collides on the primary key.
 */
data class MessageReactionEntity(
    @ColumnInfo(name = "message_id") val messageId: String,
    @ColumnInfo(name = "from_addr") val fromAddr: String,
    val emoji: String,
    @ColumnInfo(name = "reacted_at") val reactedAt: Long,
)
