package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/** Body of ApiService.syncFriends: the account's key, its binding signature and the contact addresses. */
@Serializable
data class SyncFriendsRequest(
    val publicKey: String,
    val signature: String,
    val entries: List<String>,
)
