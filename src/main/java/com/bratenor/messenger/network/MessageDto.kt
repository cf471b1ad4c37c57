/*
 * Kotlinx-serializable message record whose ephemeralKey and readAt properties map to the
 * snake_case keys ephemeral_key and read_at.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Input without delivered or read_at still decodes, filling in 0 and null.
 */
@Serializable
data class MessageDto(
    val id: String,
    val sender: String,
    val recipient: String,
    @SerialName("ephemeral_key") val ephemeralKey: String,
    val ciphertext: String,
    val nonce: String,
    val timestamp: Long,
    val delivered: Int = 0,
    @SerialName("read_at") val readAt: Long? = null,
)
