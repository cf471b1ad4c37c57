package com.bratenor.messenger.data.entities

/**
 * New groups start unarchived, forwardable, with no pendingFrom and slow mode 0.
 */
data class GroupEntity(
    val id: String,
    val name: String,
    val ownerAddr: String,
    val createdAt: Long,
    val archivedAt: Long? = null,
    val noForward: Boolean = false,
    val pendingFrom: String? = null,
    val slowModeSec: Int = 0,
)
