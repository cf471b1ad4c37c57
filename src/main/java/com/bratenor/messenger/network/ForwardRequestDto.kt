/*
 * Kotlinx-serializable request payload holding six string fields plus a Long deadline, all
 * required when decoded.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class ForwardRequestDto(
    val from: String,
    val to: String,
    val value: String,
    val gas: String,
    val deadline: Long,
    val data: String,
    val signature: String
)
