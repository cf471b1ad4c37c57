package com.bratenor.messenger.data.entities

/** Модерация участника группы. */
data class GroupModerationEntity(
    val groupId: String,
    val addr: String,
    val banned: Boolean = false,
    val mutedUntil: Long = 0L,
)
