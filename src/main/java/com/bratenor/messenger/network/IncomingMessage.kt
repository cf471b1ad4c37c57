/*
 * Holds one received message for kotlinx.serialization; every field lacks a default, so each must
 * be present when decoding.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class IncomingMessage(
    val messageId: String,
    val from: String,
    val ephemeralKey: String,
    val ciphertext: String,
    val nonce: String,
    val timestamp: Long
)
