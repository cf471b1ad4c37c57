package com.bratenor.messenger.data.entities

/**
 * Ordering is a plain Int with no default, so callers must supply it.
 */
data class FolderEntity(
    val id: String,
    val name: String,
    val ordering: Int,
    val createdAt: Long,
)
