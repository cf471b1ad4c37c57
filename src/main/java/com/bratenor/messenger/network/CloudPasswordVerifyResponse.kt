/*
 * Serializable response holding an elevated token, its granted scopes and a lifetime in seconds.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding needs all three keys.
 */
@Serializable
data class CloudPasswordVerifyResponse(
    @SerialName("elevated_token") val elevatedToken: String,
    val scopes: List<String>,
    @SerialName("ttl_seconds") val ttlSeconds: Int,
)
