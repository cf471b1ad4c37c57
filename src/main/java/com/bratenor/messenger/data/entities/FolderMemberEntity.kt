package com.bratenor.messenger.data.entities

/**
 * Each row links one folder to one peer.
 */
data class FolderMemberEntity(
    val folderId: String,
    val peerAddress: String,
    val addedAt: Long,
)
