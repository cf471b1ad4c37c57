package com.bratenor.messenger.data.entities

/**
 * Every timestamp defaults to null, so a new row starts unarchived, unpinned and unmuted.
 */
data class ChatMetaEntity(
    val peerAddress: String,
    val archivedAt: Long? = null,
    val pinnedAt: Long? = null,
    val mutedUntil: Long? = null,
)
