/*
 * Serializable msgId and deviceId pair; neither has a default, so both are required.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class PushAckRequest(
    val msgId: String,
    val deviceId: String
)
