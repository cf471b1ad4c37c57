package com.bratenor.messenger.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Scheduled message: the plaintext to send to a peer at a specific time.
 */
@Entity(tableName = "scheduled_messages")
data class ScheduledMessageEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "peerAddress") val peerAddress: String,
    val plaintext: String,
    @ColumnInfo(name = "scheduledAt") val scheduledAt: Long,
    @ColumnInfo(name = "createdAt") val createdAt: Long,
)
