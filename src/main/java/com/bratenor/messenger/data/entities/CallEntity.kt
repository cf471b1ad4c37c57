package com.bratenor.messenger.data.entities

/**
 * Direction, media and result are plain strings, not enums.
 */
data class CallEntity(
    val id: String,
    val peerAddress: String,
    val direction: String,
    val media: String,
    val startedAt: Long,
    val durationSec: Long,
    val result: String,
)
