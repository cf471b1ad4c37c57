/*
 * Serializable receipt holding a from string, a list of message ids and a Long readAt, all
 * required.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class ReadReceipt(
    val from: String,
    val messageIds: List<String>,
    val readAt: Long,
)
