package com.bratenor.messenger.network

/** TURN credentials issued by a discovered node. */
data class NodeTurnCreds(
    val uris: List<String>,
    val username: String,
    val credential: String,
    val ttl: Int,
    val realm: String?,
    val degrade: String?,
)
