package com.bratenor.messenger.data.entities

/**
 * Role is a free-form string, not an enum.
 */
data class GroupMemberEntity(
    val groupId: String,
    val addr: String,
    val role: String,
    val joinedAt: Long,
)
